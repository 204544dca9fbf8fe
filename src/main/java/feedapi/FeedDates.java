package feedapi;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of feeds: RFC 822 (RSS pubDate) and RFC 3339 (Atom updated).
 */
public final class FeedDates {

    /** The RSS pubDate format. */
    public static final DateFormat fallbackFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    private static final String[] PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss zzz", "dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm Z",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd"};

    private FeedDates() {
    }

    /** The date in the text, or null when no known format reads all of it. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        for (String pattern : PATTERNS) {
            ParsePosition pos = new ParsePosition(0);
            Date date = new SimpleDateFormat(pattern, Locale.US).parse(s, pos);
            if (date != null && pos.getIndex() == s.length()) {
                return date;
            }
        }
        return null;
    }
}
