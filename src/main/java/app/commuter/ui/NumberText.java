package app.commuter.ui;

/**
 * Number text as Double.parseDouble reads it: a decimal comma becomes a point.
 */
public final class NumberText {

    public static String normalize(String text) {
        return text.replace(',', '.');
    }
}
