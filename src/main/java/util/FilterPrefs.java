package util;

/**
 * String helpers: the names and texts the app puts together, and the source types' names.
 */
public final class FilterPrefs {

    /** Source types: 1 Twitter, 2 RSS/Atom feed, 3 website text, 4 TomTom incidents. */
    static final String[] TYPE_NAMES = {"", "twitter", "rss", "website", "tomtom"};

    private FilterPrefs() {
    }

    public static String buildName(String prefix, String name, String suffix) {
        return prefix + name + suffix;
    }

    public static String withPrefix(String base, String path) {
        return base + path;
    }

    public static String indexedKey(int index, String prefix) {
        return prefix + index;
    }

    public static void append(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static String concat(StringBuilder sb, String text, String tail) {
        return sb.append(text).append(tail).toString();
    }

    public static String typeName(int type) {
        return type > 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : String.valueOf(type);
    }

    /** The type of a name (any case; "atom", "feed", "web", "text" too) or number; 0 when unknown. */
    public static int typeValue(String name) {
        String n = name.trim().toLowerCase();
        for (int i = 1; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(n)) return i;
        }
        if (n.equals("atom") || n.equals("feed")) return 2;
        if (n.equals("web") || n.equals("text")) return 3;
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
