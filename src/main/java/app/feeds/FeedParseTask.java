/*
 * Parses one downloaded document on a worker thread and appends the resulting NewsItem objects to
 * the shared NewsStore held by the ConsentManager. The constructor used fixes the mode: JSON
 * traffic entries from the tm.poi array, or an RSS/Atom document read through a SAX FeedHandler.
 * Each run reports a status through the shared BoundedQueue, collects its items in a local list,
 * merges them while holding the shared store's lock, and only then decrements
 * BoundedQueue.activeCount. A failed XML parse merges nothing and, unless silent, posts dispatch
 * code 16 to the UI thread.
 */
package app.feeds;

import app.tasks.BoundedQueue;
import app.tasks.DispatchRunnable;
import com.talmeto.informer.R;
import config.AppConfig;
import consent.ConsentManager;
import feedapi.FeedDates;
import feedapi.FeedException;
import feedapi.FeedNode;
import feedsax.FeedHandler;
import feedsax.XmlElement;
import feedsax.XmlFeed;
import feedsax.XmlItem;

import android.content.ContextWrapper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * Background task that parses a downloaded TomTom JSON or RSS/Atom XML document
 * and merges the result into the shared news collection.
 */
public final class FeedParseTask implements Runnable {

    /**
     * Modes are private; callers pick one only through the constructor overload.
     */
    private static final int MODE_TOMTOM = 0;
    private static final int MODE_RSS = 1;

    public final int mode;
    public final ConsentManager holder;
    public final boolean silent;
    public final String url;
    public final StringBuilder content;

    /** TomTom-style JSON parser. */
    public FeedParseTask(ConsentManager holder, boolean silent, StringBuilder content, String url) {
        // The two constructors differ only in parameter order: content before url selects the JSON
        // mode.
        this.mode = MODE_TOMTOM;
        this.holder = holder;
        this.silent = silent;
        this.content = content;
        this.url = url;
    }

    /** RSS/Atom parser. */
    public FeedParseTask(ConsentManager holder, boolean silent, String url, StringBuilder content) {
        // url before content selects the RSS/Atom mode.
        this.mode = MODE_RSS;
        this.holder = holder;
        this.silent = silent;
        this.url = url;
        this.content = content;
    }

    @Override
    public void run() {
        // Any other mode value would run nothing and leave activeCount undecremented, but only the
        // two constants can be assigned.
        switch (mode) {
            case MODE_TOMTOM: runTomTom(); break;
            case MODE_RSS: runRss(); break;
        }
    }

    /**
     * The JSON text must hold an object tm with an array poi; otherwise a JSONException ends
     * parsing and an empty list is merged.
     */
    private void runTomTom() {
        ((BoundedQueue) holder.stats).showStatus((ContextWrapper) holder.appContext, "Loading TomTom-Feeds ...", silent);

        if (AppConfig.debug) Log.i("HAG ", "TomTom-Feeds: " + content);

        if (AppConfig.debug)
            Log.i("HAG", url.toString() + " ### Length: " + content.toString().length());

        String text = content.toString();

        if (AppConfig.debug)
            Log.i("HAG", "TomTom-String:" + text);

        ArrayList<NewsItem> tomtomList = new ArrayList<>();

        try {
            // Any JSON error is caught below, but entries already added to tomtomList are still
            // merged.
            JSONObject json = new JSONObject(text);

            // tomtom.com
            JSONArray jArr = json.getJSONObject("tm").getJSONArray("poi");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);

                // Example: r "A1", f "X", t "Y", d "Jam", l "1200" and no dl give the title "A1\nX
                // - Y\nJam\n1200 m"; absent f, t, d or l fields become empty strings through
                // optString.
                String title = "";
                if (obj.has("r"))
                    title += obj.getString("r") + "\n";
                title += obj.optString("f") + " - " + obj.optString("t") + "\n";

                title += obj.optString("d") + "\n";

                title += obj.optString("l") + " m";

                // Integer division: a "dl" of "150" seconds appends "; 2 min".
                if (obj.has("dl") )
                    title +=  "; " + (Integer.valueOf(obj.getString("dl")) / 60) + " min";

                // Every entry gets the same link, built from the map center and zoom in AppConfig,
                // not from the entry itself.
                String link = "https://trafficmap.example/tomtom3.html?lat=" + AppConfig.centerLat + "&lng=" + AppConfig.centerLng + "&zoom=" + AppConfig.zoom;

                // The feed has no timestamps here, so each item is dated at parse time.
                Date date = new Date();

                NewsItem item = new NewsItem(title, link, date);

                tomtomList.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Synchronize on the object before updating
        synchronized ((NewsStore) holder.items) {
            ((NewsStore) holder.items).items.addAll(tomtomList);
        }

        // Decremented only after the merge, so a dropped count means these items are already in
        // the shared store.
        BoundedQueue.activeCount.decrementAndGet();
    }

    /**
     * Unlike the JSON mode, a parse failure here is reported to the user unless silent, and any
     * partial result is discarded.
     */
    private void runRss() {
        ContextWrapper appContext = (ContextWrapper) holder.appContext;
        ((BoundedQueue) holder.stats).showStatus(appContext, appContext.getString(R.string.txt_loading_rss_2), silent);

        if (AppConfig.debug) Log.i("HAG", url + " ### Length: " + content.toString().length());

        String xml = content.toString();

        if (AppConfig.debug) Log.i("HAG", "RSS String:" + xml);

        // news also serves as the failure flag. It is set to null when parsing throws, which skips
        // item processing and triggers the error dispatch.
        NewsStore news = new NewsStore(0);
        HtmlTextExtractor ext = new HtmlTextExtractor();
        // getBytes uses the platform default charset, so the parser decodes bytes produced from
        // the Java string, not the original download.
        ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());

        XmlElement parsedFeed = null;
        try {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            // Namespace processing on and prefix reporting off make the SAX handler receive
            // namespace URIs and local names without xmlns attributes.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // Do not resolve external entities of downloaded documents (where the parser supports it)
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            FeedHandler handler = new FeedHandler();
            parser.parse(stream, handler);
            // The handler's result is kept only when parse returns normally.
            parsedFeed = handler.feed;
        } catch (Exception e) {
            // Any exception, from parser setup or from malformed XML, sets news to null and so
            // discards the whole document.
            new FeedException(e).printStackTrace();
            news = null;
        }

        if (news != null) {
            XmlFeed feed = (XmlFeed) parsedFeed;

            if (AppConfig.debug) Log.i("HAG", "Processing feed: " + feed.getTitle());
            if (AppConfig.debug) Log.i("HAG", "Processing feed (time): " + feed.getDate());
            if (AppConfig.debug) Log.i("HAG", "Processing link: " + feed.getLink());

            // Items without their own usable date inherit the feed date, or the current time when
            // the feed has none.
            Date feedDate = feed.getDate();
            if (feedDate == null) {
                feedDate = new Date();
            }
            String feedLink = feed.getLink();

            ArrayList feedItems = feed.getItems();
            for (Object entry : feedItems) {
                XmlItem item = (XmlItem) entry;
                String title = item.getTitle();
                String description = item.getDescription();
                String link = item.getLink();

                Date itemDate;
                // Type 0 reads the updated element and type 1 pubDate, both through
                // FeedDates.parse; any other type reads pubDate with the trimmed text and
                // FeedDates.fallbackFormat, where a ParseException leaves the date null.
                switch (item.type) {
                    case 0: {
                        FeedNode node = item.getChild("updated");
                        if (node != null) {
                            itemDate = FeedDates.parse(((XmlElement) node).text);
                            break;
                        }
                        itemDate = null;
                        break;
                    }
                    case 1: {
                        FeedNode node = item.getChild("pubDate");
                        if (node != null) {
                            itemDate = FeedDates.parse(((XmlElement) node).text);
                            break;
                        }
                        itemDate = null;
                        break;
                    }
                    default: {
                        FeedNode node = item.getChild("pubDate");
                        itemDate = null;
                        if (node != null) {
                            try {
                                itemDate = FeedDates.fallbackFormat.parse(((XmlElement) node).text.trim());
                            } catch (ParseException e) {
                                // unparsable date: the feed date is used below
                            }
                        }
                        break;
                    }
                }

                // Fallbacks: a missing link takes the feed link, a missing date the feed date, and
                // a null or empty title or description becomes "N/A".
                if (link == null) {
                    link = feedLink;
                }
                if (itemDate == null) {
                    itemDate = feedDate;
                }
                if (description == null) {
                    description = "N/A";
                }
                if (title == null) {
                    title = "N/A";
                }
                if (title.isEmpty()) {
                    title = "N/A";
                }
                if (description.isEmpty()) {
                    description = "N/A";
                }

                if (AppConfig.debug) Log.i("HAG", "Item title: ".concat(title));
                if (AppConfig.debug) Log.i("HAG", "Item desc: ".concat(description));
                if (AppConfig.debug) Log.i("HAG", "Item time: " + ("" + itemDate));

                // Title and description are stripped of markup separately with no triggers or
                // tags, and joined by one line break, e.g. "Storm" and "<p>Rain</p>" become
                // roughly "Storm\nRain".
                String text = ext.extractText(title, null, null, null, null) + "\n" + ext.extractText(description, null, null, null, null);
                news.add(new NewsItem(text, link, itemDate));
            }
        }

        // Code 16 goes through DispatchRunnable on the UI thread, since this method runs on a
        // worker.
        if (news == null && !silent) {
            holder.runOnUiThread(new DispatchRunnable(this, 16));
        }

        // Synchronize on the object before updating
        synchronized ((NewsStore) holder.items) {
            // The lock is taken even after a failure; only a successful parse appends items.
            if (news != null) {
                ((NewsStore) holder.items).items.addAll(news.items);
            }
        }

        // Decremented last, whether or not parsing succeeded.
        BoundedQueue.activeCount.decrementAndGet();
    }
}
