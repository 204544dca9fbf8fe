/*
 * Builds repository search queries for plugins and collections, fetches them through a JsonStorage
 * and turns the JSON reply into SearchResult rows. searchPlugins and searchCollections set the
 * searching flag on both this object and the store, fetch, then pass the body to parseResults. A
 * null return means the fetch or the parse failed, while an empty list means a valid reply with no
 * usable items.
 */
package app.plugin.search;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;


import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.JsonStorage;

/**
 * Provides the search requests for PlugIn-Listview activity
 */
public final class RepoSearch {
    /**
     * API-Request to GitHub for PlugIn search - Config.
     */
    public Object pluginName, collectionName, pluginUrl, collectionUrl;
    /**
     * Held as Object but assigned Strings in the constructor; the search methods cast them back
     * before concatenating.
     */
    public Object pluginSuffix, collectionSuffix;
    /**
     * Holds the JsonStorage that performs the requests; the methods cast it to that type.
     */
    public final Object store;
    /**
     * Checked before each item in parseResults; when false the loop stops and keeps the items read
     * so far. It is cleared on a parse failure.
     */
    public boolean searching;

    /**
     * Creates the search for the given plugin and collection keywords.
     */
    public RepoSearch(Activity activity, String config, String pluginName, String collectionName) {
        this.pluginName = "com.example.app.plugin";
        this.collectionName = "com.example.app.collection";
        this.pluginUrl = "https://api.github.com/search/repositories?q=" + this.pluginName;
        this.pluginSuffix = "&sort=stars&order=desc&per_page=50";
        this.collectionUrl = "https://api.github.com/search/repositories?q=" + this.collectionName;
        this.collectionSuffix = "&sort=stars&order=desc&per_page=50";
        this.searching = true;

        // Helper that performs the requests
        store = new JsonStorage(activity, config);

        // The keywords given here replace the defaults set above and become the q term of both
        // base URLs. Each suffix asks for up to 50 results sorted by stars, highest first.
        this.pluginName = pluginName;
        this.collectionName = collectionName;
        this.pluginUrl = "https://api.github.com/search/repositories?q=" + this.pluginName;
        this.pluginSuffix = "&sort=stars&order=desc&per_page=50";
        this.collectionUrl = "https://api.github.com/search/repositories?q=" + this.collectionName;
        this.collectionSuffix = "&sort=stars&order=desc&per_page=50";
    }

    /**
     * Parse JSON response and look for item name and description - return "null" on error.
     */
    public ArrayList parseResults(String result) {
        String collectionKeyword, pluginKeyword;
        collectionKeyword = (String) collectionName;
        pluginKeyword = (String) pluginName;
        JSONObject my_json = null;
        SearchResult item = null;
        ArrayList<SearchResult> optList = null;

        try {
            my_json = new JSONObject(result);
            optList = new ArrayList<SearchResult>();
            // A reply that is not a JSON object or lacks an items array goes to the outer catch
            // and returns null.
            JSONArray array = my_json.getJSONArray("items");
            int lng = array.length();
            for (int i = 0; i < lng; i++) {
                JSONObject child = array.getJSONObject(i);
                if (child == null) break;
                if (!searching) {
                    break;
                }
                String name = "", description = "";
                item = new SearchResult();
                // An entry lacking name or full_name throws before it is added, so it is skipped
                // and the loop goes on with the next one.
                try {
                    name = child.getString("name");
                    // Long names are cut to 39 characters plus an ellipsis; a 45-character name
                    // becomes 42 characters.
                    if (name.length() > 40) name = name.substring(0, 39) + "...";
                    item.name = name;
                    item.fullName = child.getString("full_name");
                    description = child.optString("description", "???");
                    // Remove the plugin / collection keywords from the description
                    description = description.replace("(" + pluginKeyword + ")", "");
                    description = description.replace(pluginKeyword, "");
                    description = description.replace("(" + collectionKeyword + ")", "");
                    description = description.replace(collectionKeyword, "");
                    if (description.length() > 150) description = description.substring(0,149) + "...";
                    item.description = description;
                    // Store search result item
                    optList.add(item);
                } catch (JSONException ignored) {
                }
            }
        }
        catch (JSONException e) {
            if (JsonStorage.debug) Log.e("HAG","JSON - Search: "+ Log.getStackTraceString(e));
            searching = false;
            ((JsonStorage) store).searching = false;
            return null;
        }
        return optList;
    }

    /**
     * Is used by the collection search thread 
     */
    public ArrayList searchCollections(String query) {
        ArrayList result = null;
        ((JsonStorage) store).searching = true;
        searching = true;
        // The encoded query is joined to the keyword with '+', which the query string reads as a
        // space; query "dark mode" gives q=<keyword>+dark%20mode followed by the suffix.
        String enc_query = Uri.encode(query);
        String response = ((JsonStorage) store).fetch((String) this.collectionUrl + "+"+enc_query + (String) this.collectionSuffix);
        // A missing response skips parsing and leaves both flags set; LoadTask treats the null as
        // a failure.
        if (response == null) {
            return null;
        }
        result = this.parseResults(response);
        return result;
    }

    /**
     * Is used by the plugin search thread 
     */
    public ArrayList searchPlugins(String query) {
        ArrayList result = null;
        ((JsonStorage) store).searching = true;
        searching = true;
        String enc_query = Uri.encode(query);
        String response = ((JsonStorage) store).fetch((String) this.pluginUrl + "+"+enc_query + (String) this.pluginSuffix);
        if (response == null) {
            return null;
        }
        result = this.parseResults(response);
        return result;
    }
}
