package app.feeds;

import android.content.ContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.JsonStorage;

/**
 * A list of news items; the refresh's store, a filtered view of it, or the stored old news
 * (oldnews_collection.js) that marks items read.
 */
public final class NewsStore {

    public final int kind;
    public final ArrayList<NewsItem> items = new ArrayList<>();

    public NewsStore(int kind) {
        this.kind = kind;
    }

    public synchronized void add(NewsItem item) {
        items.add(item);
    }

    /** Adds the old news stored before. */
    public void load(ContextWrapper context) {
        JSONArray array = new JsonStorage(context, "oldnews_collection.js").load();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                add(NewsItem.fromJson(json));
            }
        }
    }

    public synchronized JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (NewsItem item : items) {
            try {
                array.put(item.toJson());
            } catch (JSONException e) {
                // an item without date is not stored
            } catch (NullPointerException e) {
                // an item without date is not stored
            }
        }
        return array;
    }
}
