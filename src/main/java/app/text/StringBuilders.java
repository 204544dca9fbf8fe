package app.text;

/**
 * StringBuilder helper: a builder holding a, b and c in that order.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder of(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
