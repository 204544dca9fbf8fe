/*
 * Holds one news entry, sorts entries by the global sort mode, and converts an entry to and from
 * JSON. compareTo reads AppConfig.sortMode on each call, so one sort must not span a change of
 * mode.
 */
package app.feeds;

import config.AppConfig;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news item. Equal items have the same title and link. The order follows AppConfig.sortMode:
 * 0 title, 1 date (newest first), 2 source (its link), 3 unread first (then newest first).
 */
public final class NewsItem implements Comparable<NewsItem> {

    public String title;
    public String link;
    public Date date;
    public boolean read;

    public NewsItem(String title, String link, Date date) {
        this.title = title;
        this.link = link;
        this.date = date;
    }

    @Override
    public int compareTo(NewsItem other) {
        // Mode 1 and any unlisted value use the default branch: newest first.
        switch (AppConfig.sortMode) {
            case 0:
                return String.CASE_INSENSITIVE_ORDER.compare(text(title), text(other.title));
            case 2: {
                int bySource = text(link).compareTo(text(other.link));
                return bySource != 0 ? bySource : other.date.compareTo(date);
            }
            case 3:
                // Example: an unread item compared with a read one returns -1, so unread items
                // sort first.
                if (read != other.read) return read ? 1 : -1;
                return other.date.compareTo(date);
            default:
                return other.date.compareTo(date);
        }
    }

    /**
     * Maps a null title or link to "" for sorting, equality and hashing.
     */
    static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NewsItem && text(title).equals(text(((NewsItem) o).title)) && text(link).equals(text(((NewsItem) o).link));
    }

    @Override
    public int hashCode() {
        // equals and hashCode both use text(), so a null and an empty title match and hash alike.
        return text(title).hashCode() * 31 + text(link).hashCode();
    }

    public JSONObject toJson() throws JSONException {
        // The date is stored as epoch milliseconds, which fromJson reads back with optLong.
        return new JSONObject().put("title", title).put("link", link).put("date", date.getTime()).put("read", read);
    }

    public static NewsItem fromJson(JSONObject json) {
        // A missing date becomes the current time, and a missing title or link becomes "".
        NewsItem item = new NewsItem(json.optString("title"), json.optString("link"), new Date(json.optLong("date", System.currentTimeMillis())));
        item.read = json.optBoolean("read");
        return item;
    }
}
