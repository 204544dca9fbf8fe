/*
 * Stands in for the informer's news hosts: feed and web-page hosts (feeds.informer.example,
 * pages.informer.example: the file of the path under informer/feeds or informer/pages), TomTom's
 * traffic incidents (api.tomtom.com: the incidents of informer/tomtom/incidents.json inside the
 * requested box) and Twitter's REST API as twitter4j calls it (api.twitter.com
 * /1.1/statuses/user_timeline.json: informer/twitter/<screen_name>.json, OAuth header required),
 * with Twitter's OAuth sign-in (api.twitter.com/oauth/..., a sign-in service answered plainly).
 * Dates in the data files are written relative to the time of the request: {{rfc:-2h}} (RFC 822),
 * {{iso:-30m}} (RFC 3339), {{tw:-1h}} (Twitter's created_at).
 */
package web;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Informer {

    private Informer() {
    }

    static File dir(String name) {
        return new File(new File(WebStandIn.dataDir(), "informer"), name);
    }

    /** A file of the folder by the request's path, with its relative dates filled in. */
    static WebStandIn.Answer file(String folder, WebStandIn.Request r) throws IOException {
        String name = r.path.replaceFirst("^/", "");
        File f = new File(dir(folder), name);
        if (name.isEmpty() || name.contains("..") || !f.isFile()) {
            return WebStandIn.Answer.text(404, "Not found: " + r.path);
        }
        String body = dates(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        if (name.endsWith(".html")) return WebStandIn.Answer.html(200, body);
        return new WebStandIn.Answer(200, name.endsWith(".xml") ? "application/xml; charset=utf-8" : "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static WebStandIn.Answer feeds(WebStandIn.Request r) throws IOException {
        return file("feeds", r);
    }

    static WebStandIn.Answer pages(WebStandIn.Request r) throws IOException {
        return file("pages", r);
    }

    private static final Pattern DATE = Pattern.compile("\\{\\{(rfc|iso|tw):-(\\d+)([hm])\\}\\}");

    static String dates(String text) {
        Matcher m = DATE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long ago = Long.parseLong(m.group(2)) * (m.group(3).equals("h") ? 3600000L : 60000L);
            String pattern = m.group(1).equals("rfc") ? "EEE, dd MMM yyyy HH:mm:ss Z" : m.group(1).equals("iso") ? "yyyy-MM-dd'T'HH:mm:ssXXX" : "EEE MMM dd HH:mm:ss Z yyyy";
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            m.appendReplacement(out, Matcher.quoteReplacement(format.format(new Date(System.currentTimeMillis() - ago))));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * /traffic/services/4/incidentDetails/{style}/{minLat},{minLng},{maxLat},{maxLng}/{zoom}/-1/json:
     * the incidents (one JSON object per line in incidents.json, with "lat" and "lng") inside the box.
     */
    static WebStandIn.Answer tomtom(WebStandIn.Request r) throws IOException {
        String[] s = r.segments();
        if (s.length < 9 || !s[0].equals("traffic") || !s[3].equals("incidentDetails") || !s[8].equals("json")) {
            return WebStandIn.Answer.text(404, "Not found: " + r.path);
        }
        String[] box = s[5].split(",");
        if (box.length != 4) {
            return WebStandIn.Answer.json(400, "{\"error\":\"bad bounding box\"}");
        }
        double lat1 = Double.parseDouble(box[0]), lng1 = Double.parseDouble(box[1]), lat2 = Double.parseDouble(box[2]), lng2 = Double.parseDouble(box[3]);
        double minLat = Math.min(lat1, lat2), maxLat = Math.max(lat1, lat2), minLng = Math.min(lng1, lng2), maxLng = Math.max(lng1, lng2);
        List<String> inside = new ArrayList<>();
        Pattern lat = Pattern.compile("\"lat\"\\s*:\\s*(-?[0-9.]+)"), lng = Pattern.compile("\"lng\"\\s*:\\s*(-?[0-9.]+)");
        for (String line : Files.readAllLines(new File(dir("tomtom"), "incidents.json").toPath(), StandardCharsets.UTF_8)) {
            Matcher a = lat.matcher(line), b = lng.matcher(line);
            if (!a.find() || !b.find()) continue;
            double y = Double.parseDouble(a.group(1)), x = Double.parseDouble(b.group(1));
            if (y >= minLat && y <= maxLat && x >= minLng && x <= maxLng) inside.add(line.trim());
        }
        return WebStandIn.Answer.json(200, "{\"tm\":{\"@id\":\"" + System.currentTimeMillis() + "\",\"poi\":[" + String.join(",", inside) + "]}}");
    }

    /** /1.1/statuses/user_timeline.json?screen_name=X: the account's tweets, newest first. */
    static WebStandIn.Answer twitter(WebStandIn.Request r) throws IOException {
        if (r.path.startsWith("/oauth/")) return oauth(r);
        List<String> auth = r.headers.get("Authorization");
        if (auth == null || auth.isEmpty() || !auth.get(0).startsWith("OAuth ")) {
            return WebStandIn.Answer.json(401, "{\"errors\":[{\"code\":215,\"message\":\"Bad Authentication data.\"}]}");
        }
        if (!r.path.equals("/1.1/statuses/user_timeline.json")) {
            return WebStandIn.Answer.json(404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
        }
        String name = r.params.getOrDefault("screen_name", "").replaceFirst("^@", "").toLowerCase(Locale.ROOT);
        File f = new File(dir("twitter"), name + ".json");
        if (name.isEmpty() || !name.matches("[a-z0-9_]+") || !f.isFile()) {
            return WebStandIn.Answer.json(404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
        }
        return WebStandIn.Answer.json(200, dates(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
    }

    /** The callback URL of each request token given out, until its access token is fetched. */
    private static final Map<String, String> CALLBACKS = new ConcurrentHashMap<>();

    /**
     * OAuth 1.0a sign-in as twitter4j calls it; signatures are not checked.
     * POST /oauth/request_token (oauth_callback): a request token made from the consumer key and nonce.
     * GET /oauth/authorize?oauth_token=T: a page with a link to the callback URL with T and its verifier.
     * POST /oauth/access_token (oauth_token T, oauth_verifier): an access token, secret and screen name.
     */
    static WebStandIn.Answer oauth(WebStandIn.Request r) {
        Map<String, String> p = oauthParams(r);
        String token = p.getOrDefault("oauth_token", r.params.get("oauth_token"));
        switch (r.path) {
            case "/oauth/request_token": {
                String callback = p.get("oauth_callback"), key = p.get("oauth_consumer_key");
                if (callback == null || key == null) return WebStandIn.Answer.text(401, "Missing oauth_callback or oauth_consumer_key.");
                String requestToken = hash(key, p.get("oauth_nonce"));
                CALLBACKS.put(requestToken, callback);
                return WebStandIn.Answer.text(200, "oauth_token=" + requestToken + "&oauth_token_secret=" + hash(requestToken, "secret") + "&oauth_callback_confirmed=true");
            }
            case "/oauth/authorize": {
                String callback = token == null ? null : CALLBACKS.get(token);
                if (callback == null) return WebStandIn.Answer.html(401, "<p>Invalid request token.</p>");
                String link = callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + hash(token, "verifier");
                return WebStandIn.Answer.html(200, "<html><body><a href=\"" + WebStandIn.escapeHtml(link) + "\">Authorize app</a></body></html>");
            }
            case "/oauth/access_token": {
                if (token == null || !CALLBACKS.containsKey(token) || !hash(token, "verifier").equals(p.get("oauth_verifier"))) {
                    return WebStandIn.Answer.text(401, "Invalid request token or verifier.");
                }
                CALLBACKS.remove(token);
                long user = Long.parseLong(hash(token, "user").substring(0, 8), 16);
                String access = user + "-" + hash(token, p.get("oauth_verifier"));
                return WebStandIn.Answer.text(200, "oauth_token=" + access + "&oauth_token_secret=" + hash(access, "secret") + "&user_id=" + user + "&screen_name=reader" + user);
            }
            default:
                return WebStandIn.Answer.text(404, "Not found: " + r.path);
        }
    }

    /** The parameters of the request's OAuth header and of its form body, decoded. */
    static Map<String, String> oauthParams(WebStandIn.Request r) {
        List<String> auth = r.headers.get("Authorization");
        String header = auth == null || auth.isEmpty() ? "" : auth.get(0).replaceFirst("^OAuth ", "").replace("\"", "").replaceAll(",\\s*", "&");
        Map<String, String> p = new HashMap<>();
        WebStandIn.Request.decodePairs(header + "&" + new String(r.body, StandardCharsets.UTF_8), p);
        return p;
    }

    /** 20 hex digits of the SHA-256 of the parts. */
    static String hash(String... parts) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.join("\n", parts).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 10; i++) b.append(String.format("%02x", d[i]));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
