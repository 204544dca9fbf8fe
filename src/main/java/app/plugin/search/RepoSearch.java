package app.plugin.search;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzn;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.ads.internal.zzk;
import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.Ah;
import com.google.android.gms.internal.ads.Hf;
import com.google.android.gms.internal.ads.Qj;
import com.google.android.gms.internal.ads.Ys;
import com.google.android.gms.internal.ads.Yw;
import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.il;
import com.google.android.gms.internal.ads.jt;
import com.google.android.gms.internal.ads.ml;
import com.google.android.gms.internal.ads.rp;
import com.google.android.gms.internal.ads.vi;
import com.google.android.gms.internal.ads.za;
import com.google.android.gms.internal.ads.zzchv;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage.JsonStorage;

/**
 * Provides the search requests for PlugIn-Listview activity
 */
public final class RepoSearch implements ml {
    /**
     * API-Request to GitHub for PlugIn search - Config.
     * The ad overlay constructor stores its own objects in these fields.
     */
    public Object pluginName, collectionName, pluginUrl, collectionUrl;
    public Object pluginSuffix, collectionSuffix;
    /**
     * Holds a JsonStorage when built by the search constructor and an rp when built by the ad
     * constructor. Each side's methods cast the fields to their own types, so an instance only
     * works with the methods that match its constructor.
     */
    public final Object store;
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

        // This overwrites the defaults set above; only store and searching keep their earlier
        // values. The URLs must be rebuilt after the keywords change, because they are
        // concatenated from the keyword at the time of assignment.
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
        String cLang, pLang;
        // These casts hold only for instances built by the search constructor.
        cLang = (String) collectionName;
        pLang = (String) pluginName;
        JSONObject my_json = null;
        SearchResult item = null;
        ArrayList<SearchResult> optList = null;

        // Returns null when the response is not JSON or has no "items" array, and an empty list
        // when "items" is empty.
        try {
            my_json = new JSONObject(result);
            optList = new ArrayList<SearchResult>();
            JSONArray array = my_json.getJSONArray("items");
            int lng = array.length();
            for (int i = 0; i < lng; i++) {
                JSONObject child = array.getJSONObject(i);
                if (child == null) break;
                // Clearing searching stops the loop early; the items gathered so far are still
                // returned.
                if (!searching) {
                    break;
                }
                String name = "", description = "";
                item = new SearchResult();
                // An item that lacks "name" or "full_name" is skipped alone; the rest of the list
                // is kept.
                try {
                    name = child.getString("name");
                    // A 45-character name becomes its first 39 characters plus "...", 42 in all.
                    if (name.length() > 40) name = name.substring(0, 39) + "...";
                    item.name = name;
                    item.fullName = child.getString("full_name");
                    // A missing description becomes "???".
                    description = child.optString("description", "???");
                    // Remove the plugin / collection keywords from the description
                    description = description.replace("(" + pLang + ")", "");
                    description = description.replace(pLang, "");
                    description = description.replace("(" + cLang + ")", "");
                    description = description.replace(cLang, "");
                    // A description over 150 characters is cut to 149 plus "...", 152 in all.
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
            // On a parse failure both flags are cleared, so this instance and the storage agree
            // that no search is running.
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
        // For example, "my tool" encodes to "my%20tool" and is appended as
        // "?q=<keyword>+my%20tool&sort=...".
        String enc_query = Uri.encode(query);
        String response = ((JsonStorage) store).fetch((String) this.collectionUrl + "+"+enc_query + (String) this.collectionSuffix);
        // A failed fetch returns null and leaves searching true.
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

    /**
     * Constructor for the ad overlay listener.
     */
    public RepoSearch(VersionInfoParcel versionInfo, Hf adComponent, Ys adConfig, zzchv adView, jt targeting, boolean enabled, za settings, rp client) {
        this.pluginName = versionInfo;
        this.collectionName = adComponent;
        this.pluginUrl = adConfig;
        this.pluginSuffix = adView;
        this.collectionUrl = targeting;
        this.searching = enabled;
        this.collectionSuffix = settings;
        this.store = client;
    }

    /**
     * Builds the overlay parameters from settings and config, then opens the ad overlay with the
     * resolved orientation.
     */
    @Override
    public void d(boolean flag, Context context, Qj callback) {
        vi component = (vi) Yw.S((Hf) this.collectionName);
        ((zzchv) this.pluginSuffix).d0(true);
        za settings = (za) this.collectionSuffix;
        boolean enabled = this.searching;
        // When disabled, settingsResult is true, and the flag and value stay false and 0.0.
        boolean settingsResult = enabled ? settings.a(true) : true;
        boolean settingsFlag = false;
        float settingsValue = 0.0f;
        if (enabled) {
            // Fields of settings are read under its own lock, one at a time.
            synchronized (settings) {
                settingsFlag = settings.b;
            }
        }
        if (enabled) {
            synchronized (settings) {
                settingsValue = settings.c;
            }
        }
        Ys adConfig = (Ys) this.pluginUrl;
        boolean configFlag = adConfig.P;
        zzk parameters = new zzk(settingsResult, true, settingsFlag, settingsValue, -1, flag, configFlag, false);
        // The callback may be null; zzf() is then skipped, and null is passed on to the overlay.
        if (callback != null) {
            callback.zzf();
        }
        zzu.zzi();
        il listener = (il) ((Ah) component).J.zzb();
        int orientation = adConfig.R;
        jt targeting = (jt) this.collectionUrl;
        // Only -1 is resolved from targeting. Value 1 gives 7, value 2 gives 6, and anything else
        // logs and keeps -1.
        if (orientation == -1) {
            zzw targetingInfo = targeting.j;
            if (targetingInfo != null) {
                int targetOrientation = targetingInfo.zza;
                if (targetOrientation == 1) {
                    orientation = 7;
                } else if (targetOrientation == 2) {
                    orientation = 6;
                } else {
                    zzm.zze("Error setting app open orientation; no targeting orientation available.");
                    orientation = adConfig.R;
                }
            } else {
                zzm.zze("Error setting app open orientation; no targeting orientation available.");
                orientation = adConfig.R;
            }
        }
        String configString = adConfig.C;
        bt adInfo = adConfig.t;
        String infoString = adInfo.b;
        rp client = null;
        // The client is handed to the overlay only when j0 is set; otherwise null is passed.
        if (adConfig.j0) {
            client = (rp) this.store;
        }
        zzn.zza(context, new AdOverlayInfoParcel(null, listener, null, (zzchv) this.pluginSuffix, orientation, (VersionInfoParcel) this.pluginName, configString, parameters, infoString, adInfo.a, targeting.f, callback, client), true);
    }
}
