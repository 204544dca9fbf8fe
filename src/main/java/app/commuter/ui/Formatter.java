package app.commuter.ui;

/**
 * Number text for the informer's map-area placeholders: a decimal comma, as some locales write it,
 * becomes a point.
 */
public final class Formatter {

    private Formatter() {
    }

    public static String format(String number) {
        return number.trim().replace(',', '.');
    }
}
