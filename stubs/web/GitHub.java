/*
 * Stands in for the code host's three web hosts, as the app calls them:
 *   api.github.com/search/repositories?q=..&sort=stars&order=desc&per_page=50   (repository search, JSON)
 *   raw.githubusercontent.com/<owner>/<repo>/<branch>/<file>                     (a file of a repository)
 *   github.com/<owner>/<repo>/blob/<branch>/<file>                               (a file shown as a web page)
 * Repositories are data: stubs/web/github/<owner>/<repo>/ holds the repository's files and
 * stubs/web/github/<owner>/<repo>.properties its description, topics, stars and default_branch.
 */
package web;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

final class GitHub {

    private GitHub() {
    }

    /** One repository of the data folder. */
    private static final class Repo {
        String owner, name, description, branch;
        String[] topics;
        int stars;
        File files;

        String fullName() {
            return owner + "/" + name;
        }
    }

    private static File root() {
        return new File(WebStandIn.dataDir(), "github");
    }

    private static List<Repo> repos() throws IOException {
        List<Repo> all = new ArrayList<>();
        File[] owners = root().listFiles(File::isDirectory);
        if (owners == null) return all;
        for (File owner : owners) {
            File[] props = owner.listFiles((dir, n) -> n.endsWith(".properties"));
            if (props == null) continue;
            for (File p : props) {
                Repo r = repo(owner.getName(), p.getName().substring(0, p.getName().length() - ".properties".length()));
                if (r != null) all.add(r);
            }
        }
        return all;
    }

    private static Repo repo(String owner, String name) throws IOException {
        File p = new File(new File(root(), owner), name + ".properties");
        File files = new File(new File(root(), owner), name);
        if (!p.isFile() || !files.isDirectory() || owner.startsWith(".") || name.startsWith(".")) return null;
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(p)) {
            props.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Repo r = new Repo();
        r.owner = owner;
        r.name = name;
        r.files = files;
        r.description = props.getProperty("description");
        r.branch = props.getProperty("default_branch", "master");
        r.stars = Integer.parseInt(props.getProperty("stars", "0").trim());
        String t = props.getProperty("topics", "").trim();
        r.topics = t.isEmpty() ? new String[0] : t.split("\\s*,\\s*");
        return r;
    }

    /** api.github.com: /search/repositories; every other path is 404 as on the host. */
    static WebStandIn.Answer api(WebStandIn.Request request) throws IOException {
        if (!"/search/repositories".equals(request.path)) {
            return WebStandIn.Answer.json(404, "{\"message\":\"Not Found\"}");
        }
        String q = request.params.getOrDefault("q", "").trim();
        if (q.isEmpty()) {
            return WebStandIn.Answer.json(422, "{\"message\":\"Validation Failed\",\"errors\":[{\"resource\":\"Search\",\"field\":\"q\",\"code\":\"missing\"}]}");
        }
        // every term must occur in the name, the description or a topic (case ignored)
        String[] terms = q.toLowerCase(Locale.ROOT).split("\\s+");
        List<Repo> hits = new ArrayList<>();
        // Terms match as plain substrings, so qualifiers such as language:java count as text here,
        // unlike GitHub search, which reads them as filters.
        for (Repo r : repos()) {
            String text = (r.fullName() + " " + (r.description == null ? "" : r.description) + " " + String.join(" ", r.topics)).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String term : terms) all &= text.contains(term);
            if (all) hits.add(r);
        }
        // Any sort but stars falls back to name order here, while GitHub also sorts by forks or
        // updated, and by best match when no sort is given.
        Comparator<Repo> order = "stars".equals(request.params.get("sort"))
                ? Comparator.comparingInt((Repo r) -> r.stars) : Comparator.comparing(Repo::fullName);
        if ("desc".equals(request.params.getOrDefault("order", "desc"))) order = order.reversed();
        hits.sort(order);
        int perPage = Math.min(100, Integer.parseInt(request.params.getOrDefault("per_page", "30")));
        int page = Math.max(1, Integer.parseInt(request.params.getOrDefault("page", "1")));
        StringBuilder json = new StringBuilder("{\"total_count\":").append(hits.size()).append(",\"incomplete_results\":false,\"items\":[");
        for (int i = (page - 1) * perPage; i < Math.min(hits.size(), page * perPage); i++) {
            Repo r = hits.get(i);
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            // Items carry only these fields, while the real API's items also hold id, forks_count,
            // language and more.
            json.append("{\"name\":").append(WebStandIn.quote(r.name))
                    .append(",\"full_name\":").append(WebStandIn.quote(r.fullName()))
                    .append(",\"owner\":{\"login\":").append(WebStandIn.quote(r.owner)).append('}')
                    .append(",\"html_url\":").append(WebStandIn.quote("https://github.com/" + r.fullName()))
                    .append(",\"description\":").append(r.description == null ? "null" : WebStandIn.quote(r.description))
                    .append(",\"stargazers_count\":").append(r.stars)
                    .append(",\"default_branch\":").append(WebStandIn.quote(r.branch))
                    .append(",\"topics\":[");
            for (int t = 0; t < r.topics.length; t++) json.append(t == 0 ? "" : ",").append(WebStandIn.quote(r.topics[t]));
            json.append("]}");
        }
        return WebStandIn.Answer.json(200, json.append("]}").toString());
    }

    /** The file <path> of <owner>/<repo> at <branch>, or null. */
    private static byte[] file(String owner, String name, String branch, String path) throws IOException {
        Repo r = repo(owner, name);
        // Only the default branch is served, while the real raw host also serves other branches,
        // tags and commits.
        if (r == null || !r.branch.equals(branch) || path.isEmpty()) return null;
        File f = new File(r.files, path);
        if (!f.getCanonicalPath().startsWith(r.files.getCanonicalPath() + File.separator) || !f.isFile()) return null;
        return Files.readAllBytes(f.toPath());
    }

    private static String rest(String[] s, int from) {
        return from >= s.length ? "" : String.join("/", java.util.Arrays.copyOfRange(s, from, s.length));
    }

    /** raw.githubusercontent.com/<owner>/<repo>/<branch>/<path> */
    static WebStandIn.Answer raw(WebStandIn.Request request) throws IOException {
        String[] s = request.segments();
        byte[] body = s.length < 4 ? null : file(s[0], s[1], s[2], rest(s, 3));
        if (body == null) return WebStandIn.Answer.text(404, "404: Not Found");
        return new WebStandIn.Answer(200, "text/plain; charset=utf-8", body);
    }

    /** github.com/<owner>/<repo>/blob/<branch>/<path> (and github.com/<owner>/<repo>: its README.md) */
    static WebStandIn.Answer page(WebStandIn.Request request) throws IOException {
        String[] s = request.segments();
        byte[] body = null;
        String title = null;
        // A bare repository address gives its README.md as text, and 404 when there is none,
        // unlike github.com, which shows the repository page either way.
        if (s.length == 2) {
            Repo r = repo(s[0], s[1]);
            if (r != null) {
                body = file(s[0], s[1], r.branch, "README.md");
                title = r.fullName();
            }
        } else if (s.length >= 5 && "blob".equals(s[2])) {
            body = file(s[0], s[1], s[3], rest(s, 4));
            title = s[0] + "/" + s[1] + ": " + rest(s, 4);
        }
        if (body == null) return WebStandIn.Answer.html(404, "<html><body><h1>404</h1><p>Not Found</p></body></html>");
        // The file comes back as escaped text in a pre element, not as the rendered page
        // github.com shows.
        return WebStandIn.Answer.html(200, "<html><head><title>" + WebStandIn.escapeHtml(title) + "</title></head><body><pre>"
                + WebStandIn.escapeHtml(new String(body, StandardCharsets.UTF_8)) + "</pre></body></html>");
    }
}
