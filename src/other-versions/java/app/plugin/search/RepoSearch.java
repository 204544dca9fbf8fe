/*
 * Opens an app-open ad overlay when d is called. The constructor stores eight collaborators in
 * Object-typed fields, and d casts them back. It builds a zzk parameter set from the za settings
 * and the Ys config, resolves the screen orientation, and hands a new AdOverlayInfoParcel to
 * zzn.zza. The field names do not describe their contents: pluginName holds the version info,
 * collectionName the Hf component, pluginUrl the config, pluginSuffix the ad view, collectionUrl
 * the targeting, and collectionSuffix the settings. The constructor's assignments are therefore
 * the only map.
 */
package app.plugin.search;

import android.content.Context;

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

/**
 * The ads SDK part of the merged RepoSearch (the app-open ad overlay listener), moved from
 * src/main/java/app/plugin/search/RepoSearch.java: nothing in the program reaches it.
 */
public final class RepoSearch implements ml {
    public Object pluginName, collectionName, pluginUrl, collectionUrl;
    public Object pluginSuffix, collectionSuffix;
    /**
     * Holds the rp client; d passes it to the overlay only when the config's j0 flag is set.
     */
    public final Object store;
    public boolean searching;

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

    @Override
    public void d(boolean flag, Context context, Qj callback) {
        // Yw.S resolves the component from the Hf held in collectionName; the result is cast to Ah
        // further down to obtain the listener.
        vi component = (vi) Yw.S((Hf) this.collectionName);
        ((zzchv) this.pluginSuffix).d0(true);
        za settings = (za) this.collectionSuffix;
        boolean enabled = this.searching;
        // When searching is false, settingsResult defaults to true and the flag and value stay
        // false and 0.0f, so the settings lock is never taken.
        boolean settingsResult = enabled ? settings.a(true) : true;
        boolean settingsFlag = false;
        float settingsValue = 0.0f;
        if (enabled) {
            // Fields b and c are each read under the settings object's monitor, but in separate
            // blocks, so the two reads are not one snapshot.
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
        // The argument order is settingsResult, true, the settings flag, the settings value, -1,
        // the caller's flag, the config's P flag, and false.
        zzk parameters = new zzk(settingsResult, true, settingsFlag, settingsValue, -1, flag, configFlag, false);
        // callback may be null; zzf is called only when a callback is present, and before the
        // overlay is launched.
        if (callback != null) {
            callback.zzf();
        }
        zzu.zzi();
        il listener = (il) ((Ah) component).J.zzb();
        int orientation = adConfig.R;
        jt targeting = (jt) this.collectionUrl;
        // Targeting is consulted only when the config orientation is -1. A targeting zza of 1
        // becomes 7, and 2 becomes 6. Any other value, or missing targeting info, logs an error
        // and keeps the config value, which is still -1.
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
        // Without the j0 flag, the overlay gets a null rp client.
        if (adConfig.j0) {
            client = (rp) this.store;
        }
        // The parcel carries the listener, the ad view, the resolved orientation, the version
        // info, both config strings, the zzk parameters, the targeting's f value and the callback.
        zzn.zza(context, new AdOverlayInfoParcel(null, listener, null, (zzchv) this.pluginSuffix, orientation, (VersionInfoParcel) this.pluginName, configString, parameters, infoString, adInfo.a, targeting.f, callback, client), true);
    }
}
