/*
 * Keeps the app's single in-memory list of SourceItem entries and moves it to and from the JSON
 * file named by AppConfig.collectionFile through JsonStorage. loadSources replaces the list
 * contents with the stored entries, and saveSources writes the whole list back. The dialog
 * listeners change sources directly and reach entries through getSource, so a position handed to
 * the dialogs is an index into this list.
 */
package app.feeds;

import android.content.ContextWrapper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.JsonStorage;
import config.AppConfig;
import util.FilterPrefs;

public final class SourceList {
    public static final SourceList INSTANCE;
    public ArrayList sources;

    /**
     * The raw list element is cast to SourceItem. An index outside the list throws
     * IndexOutOfBoundsException, so callers must rule out position -1 before calling.
     */
    public final SourceItem getSource(int index) {
        return (SourceItem) this.sources.get(index);
    }

    public final void loadSources(ContextWrapper con) {
        if (AppConfig.debug) {
            Log.i("HAG", "Loading source list ...");
        }

        ArrayList sourceList = this.sources;
        // Clearing first means a repeated load does not duplicate entries, and a load that finds
        // nothing leaves the list empty.
        sourceList.clear();

        JsonStorage retriever = new JsonStorage(con, AppConfig.collectionFile);
        JSONArray jArr = retriever.load();
        // When load returns null, a toast is shown and an empty array is parsed instead, so the
        // loop below runs zero times.
        if (jArr == null) {
            Toast.makeText(con, "No news source collection found ...", Toast.LENGTH_LONG).show();
            jArr = JsonStorage.parseArray(" [] ");
        }

        if (AppConfig.debug) {
            Log.i("HAG", "Content: " + jArr.toString());
        }

        int size = jArr.length();
        int listItem = 0;

        // A broken entry is skipped; a failure reading the array ends the loop.
        while (listItem < size) {
            try {
                // A non-object element makes this cast throw, and the outer catch then ends the
                // loop. For example, for [A, "x", B] only A is loaded.
                JSONObject json = (JSONObject) jArr.get(listItem);

                try {
                    // type, name and uri are required. getString throws when one of them is
                    // missing; the inner catch then skips just this entry, and listItem still
                    // advances.
                    String type = json.getString("type");
                    String name = json.getString("name");
                    String uri = json.getString("uri");
                    // The website fields are optional and default to empty strings. This matches
                    // saveSources, which writes them only for type 3.
                    String startTrigger = json.optString("startTrigger", "");
                    String endTrigger = json.optString("endTrigger", "");
                    String startTag = json.optString("startTag", "");
                    String endTag = json.optString("endTag", "");
                    SourceItem item = new SourceItem(FilterPrefs.typeValue(type), name, uri, startTrigger, endTrigger, startTag, endTag);
                    if (AppConfig.debug) {
                        Log.i("HAG", "Added: " + listItem + ":" + name);
                    }

                    sourceList.add(item);
                } catch (Exception e) {
                    if (AppConfig.debug) {
                        Log.e("HAG", "Menu-Generation error: " + Log.getStackTraceString(e));
                    }
                }

                ++listItem;
                continue;
            } catch (Exception e) {
                if (AppConfig.debug) {
                    Log.e("HAG", "Menu-Generation failed: " + Log.getStackTraceString(e));
                }
            }
            break;
        }

    }

    public final void saveSources(AppCompatActivity con) {
        if (AppConfig.debug) {
            Log.i("HAG", "Saving source list ...");
        }

        JSONArray sourceArray = new JSONArray();
        ArrayList sourceList = this.sources;
        int i = 0;

        for(int s = sourceList.size(); i < s; ++i) {
            JSONObject json = new JSONObject();
            SourceItem item = (SourceItem) sourceList.get(i);

            try {
                json.put("type", FilterPrefs.typeName(item.type));
                json.put("name", item.name);
                json.put("uri", item.uri);
                // The four keys are written only for type 3. After a save and load, any other type
                // comes back with empty trigger and tag strings.
                if (item.type == 3) {
                    json.put("startTrigger", item.startTrigger);
                    json.put("endTrigger", item.endTrigger);
                    json.put("startTag", item.startTag);
                    json.put("endTag", item.endTag);
                }

                sourceArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (AppConfig.debug) {
            Log.i("HAG", "JSONArray: " + sourceArray);
        }

        JsonStorage saver = new JsonStorage(con, AppConfig.collectionFile);
        saver.save(sourceArray);
    }

    static {
        // The list is created once when the class loads, so every caller shares this instance and
        // its sources list.
        SourceList list = new SourceList();
        list.sources = new ArrayList();
        INSTANCE = list;
    }
}
