/*
 * Stands in for the geocoding web API on maps.google.com (/maps/api/geocode/json?address=...), the
 * host GeocodeTask asks. Answers from the small gazetteer stubs/web/geocode/gazetteer.tsv: every
 * entry whose name or address matches the address asked for, best match first, in the API's JSON
 * shape (results[].formatted_address, address_components, geometry.location; status).
 */
package web;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Geocode {

    private Geocode() {
    }

    /**
     * Any key parameter is ignored here, while the real Geocoding API answers with status
     * REQUEST_DENIED when no valid key is given.
     */
    public static WebStandIn.Answer json(WebStandIn.Request request) throws IOException {
        if (!"/maps/api/geocode/json".equals(request.path)) {
            return WebStandIn.Answer.text(404, "not found: " + request.path);
        }
        String address = request.params.get("address");
        if (address == null || address.trim().isEmpty()) {
            return WebStandIn.Answer.json(200, "{\"results\":[],\"status\":\"INVALID_REQUEST\"}");
        }
        String q = address.trim().toLowerCase(Locale.ROOT);
        List<String[]> best = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        File file = new File(WebStandIn.dataDir(), "geocode/gazetteer.tsv");
        // Only entries of the gazetteer are found, by plain text matching, unlike the real
        // service.
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] e = line.split("\t");
            int score = score(q, e);
            if (score == 0) continue;
            int at = 0;
            while (at < scores.size() && scores.get(at) >= score) at++;
            scores.add(at, score);
            best.add(at, e);
        }
        StringBuilder json = new StringBuilder("{\"results\":[");
        for (int i = 0; i < best.size(); i++) {
            if (i > 0) json.append(',');
            json.append(result(best.get(i)));
        }
        json.append("],\"status\":\"").append(best.isEmpty() ? "ZERO_RESULTS" : "OK").append("\"}");
        return WebStandIn.Answer.json(200, json.toString());
    }

    /** 3: a name is the query; 2: query and a name begin alike; 1: the address holds the query. */
    private static int score(String q, String[] e) {
        int score = 0;
        for (String name : e[0].split("\\|")) {
            String n = name.toLowerCase(Locale.ROOT);
            if (n.equals(q)) score = Math.max(score, 3);
            else if (n.startsWith(q) || q.startsWith(n + ",") || q.startsWith(n + " ")) score = Math.max(score, 2);
        }
        if (score == 0 && e[1].toLowerCase(Locale.ROOT).contains(q)) score = 1;
        return score;
    }

    /**
     * Results here lack place_id and the viewport and location_type of geometry, which the real
     * API's results carry.
     */
    private static String result(String[] e) {
        return "{\"formatted_address\":" + WebStandIn.quote(e[1])
                + ",\"address_components\":["
                + component(e[2], "locality", "political") + ","
                + component(e[3], "administrative_area_level_1", "political") + ","
                + component(e[4], "country", "political")
                + "],\"geometry\":{\"location\":{\"lat\":" + e[5] + ",\"lng\":" + e[6] + "}}"
                + ",\"types\":[\"" + e[7] + "\"]}";
    }

    private static String component(String name, String type, String type2) {
        return "{\"long_name\":" + WebStandIn.quote(name) + ",\"short_name\":" + WebStandIn.quote(name)
                + ",\"types\":[\"" + type + "\",\"" + type2 + "\"]}";
    }
}
