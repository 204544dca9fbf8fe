package feedsax;

import feedapi.FeedDates;

import java.util.ArrayList;
import java.util.Date;

/**
 * A parsed feed: the RSS channel or the Atom feed element, with its items.
 */
public class XmlFeed extends XmlItem {

    public final ArrayList<XmlItem> items = new ArrayList<>();

    public Date getDate() {
        String date = childText("updated");
        if (date == null) date = childText("lastBuildDate");
        if (date == null) date = childText("pubDate");
        return FeedDates.parse(date);
    }

    public ArrayList getItems() {
        return items;
    }
}
