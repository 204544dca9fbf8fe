package consent;

import tasks.ActionRunnable;
import app.tasks.BoundedQueue;
import tasks.CompletionWaiter;
import app.tasks.DownloadSession;
import tasks.TwitterFetchTask;
import tasks.TwitterResultTask;

import app.feeds.FeedParseTask;
import app.feeds.NewsItem;
import app.feeds.NewsStore;
import app.feeds.NewsUpdateTask;
import app.feeds.SourceItem;
import app.feeds.SourceList;
import app.feeds.TextFeedTask;
import app.feeds.TwitterUtils;

import app.version.ComponentHolder;

import config.AppConfig;

import concurrent.HandlerExecutor;

import di.AppContextProvider;

import dialogs.DialogHandler;

import extract.DismissListener;
import extract.TextExtractor;

import geo.GeoUtils;

import helpers.FilterPrefs;

import messages.ToastMessage;

import response.ConsentResponse;

import signals.ClientSettings;
import signals.SignalSources;

import app.commuter.ui.ErrorDialog;

import util.OptionalValue;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.E5;
import com.google.android.gms.internal.ads.Ky;
import com.google.android.gms.internal.ads.My;
import com.google.android.gms.internal.ads.O4;
import com.google.android.gms.internal.ads.Ob;
import com.google.android.gms.internal.ads.Pb;
import com.google.android.gms.internal.ads.Py;
import com.google.android.gms.internal.ads.Rb;
import com.google.android.gms.internal.ads.S_2;
import com.google.android.gms.internal.ads.Ub;
import com.google.android.gms.internal.ads.Ut;
import com.google.android.gms.internal.ads.Wu;
import com.google.android.gms.internal.ads.Xt;
import com.google.android.gms.internal.ads.Yw;
import com.google.android.gms.internal.ads.Za;
import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.b0_2;
import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.cf;
import com.google.android.gms.internal.ads.cv;
import com.google.android.gms.internal.ads.d9;
import com.google.android.gms.internal.ads.jh;
import com.google.android.gms.internal.ads.k8;
import com.google.android.gms.internal.ads.p5;
import com.google.android.gms.internal.ads.ry;
import com.google.android.gms.internal.ads.un;
import com.google.android.gms.internal.ads.vm;
import com.google.android.gms.internal.ads.zzaxx;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;

/**
 * Each method casts the slots to the types it expects, so a method only works on an instance built
 * by the constructor that put those types there. The ContextWrapper constructor serves the news
 * methods, the Application constructor serves handleAction, and the eight-argument one serves the
 * request and signal methods.
 */
public final class ConsentManager implements InsetsListener {

    public static ConsentManager instance;
    // The slots hold different objects depending on the constructor used.
    public Object lock;
    public Object host;
    public Object store;
    public Object sources;
    public Object queue;
    public Object context;
    public Object handler;
    public Object form;

    /**
     * lock is the instance itself here. Dependencies are built in this order because later ones
     * take earlier ones as arguments.
     */
    public ConsentManager(Application application) {
        this.lock = this;
        AppContextProvider appContextProvider = new AppContextProvider(application);
        this.host = appContextProvider;
        ScaleBarView scaleBarView = ScaleBarView.of(new TargetState(appContextProvider, 0));
        this.store = scaleBarView;
        ScaleBarView scaleBarView1 = ScaleBarView.of(PermissionDialogListener.INSTANCE);
        this.sources = scaleBarView1;
        ComponentHolder componentHolder = new ComponentHolder(this, 21);
        ScaleBarView scaleBarView3 = ScaleBarView.of(new ComponentHolder(componentHolder, 23));
        this.queue = scaleBarView3;
        un unVar = new un(appContextProvider, scaleBarView, 24, false);
        ScaleBarView scaleBarView2 = ScaleBarView.of(new SdkInfo(3));
        this.context = scaleBarView2;
        vm vmVar = new vm(27, appContextProvider, scaleBarView);
        this.handler = vmVar;
        DialogHandler dialogHandler = new DialogHandler(scaleBarView2, vmVar, scaleBarView, 21);
        ClientSettings clientSettings = new ClientSettings(appContextProvider, scaleBarView1, scaleBarView, scaleBarView3, unVar, dialogHandler, scaleBarView2);
        this.form = ScaleBarView.of(new DialogHandler(scaleBarView, clientSettings, scaleBarView3, 24));
    }

    /**
     * handler is bound to the main looper, so runOnUiThread runs work on the main thread. The
     * ReentrantLock is the one refresh takes with tryLock.
     */
    public ConsentManager(ContextWrapper contextWrapper) {
        this.store = new NewsStore(0);
        this.context = contextWrapper;
        this.handler = new Handler(((ContextWrapper) this.context).getMainLooper());
        this.lock = new ReentrantLock();
    }

    /**
     * Arguments are stored in declaration order except the last two: obj7 goes to form and obj8 to
     * handler.
     */
    public ConsentManager(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8) {
        this.lock = obj;
        this.host = obj2;
        this.store = obj3;
        this.sources = obj4;
        this.queue = obj5;
        this.context = obj6;
        this.form = obj7;
        this.handler = obj8;
    }

    /**
     * The class lock ensures only one instance is created. Keeping the application context stops
     * the singleton from holding an Activity. getClass() throws NullPointerException if there is
     * no application context.
     */
    public static ConsentManager getInstance(Context context) {
        synchronized (ConsentManager.class) {
            if (instance == null) {
                Context applicationContext = context.getApplicationContext();
                applicationContext.getClass();
                instance = new ConsentManager((Application) applicationContext);
            }
        }
        return instance;
    }

    /**
     * Keeps items whose age, truncated to whole hours, is at most expireHours. With expireHours
     * 24, an item 24h59m old counts as 24 and stays, while one 25h old is dropped. Items dated in
     * the future give a negative age and are always kept.
     */
    public static void removeExpired(NewsStore newsStore) {
        if (newsStore != null && !newsStore.items.isEmpty()) {
            synchronized (newsStore) {
                ArrayList arrayList = new ArrayList();
                Iterator it = newsStore.items.iterator();
                while (it.hasNext()) {
                    NewsItem newsItem = (NewsItem) it.next();
                    if (TimeUnit.MILLISECONDS.toHours(new Date().getTime() - newsItem.date.getTime()) <= AppConfig.expireHours) {
                        try {
                            arrayList.add(newsItem);
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                }
                // Clearing and refilling the same list keeps the store object that other code
                // holds. The inner synchronized re-enters the monitor already held.
                newsStore.items.clear();
                synchronized (newsStore) {
                    newsStore.items.addAll(arrayList);
                }
            }
        }
    }

    /**
     * A null input is returned unchanged; every occurrence of each placeholder takes the current
     * AppConfig value.
     */
    public static String fillLocationPlaceholders(String str) {
        if (str != null) {
            str = str.replace("#lat#", AppConfig.centerLat).replace("#lng#", AppConfig.centerLng).replace("#zoom#", AppConfig.zoom).replace("#zoomD#", AppConfig.zoomDelta);
        }
        return str;
    }

    /**
     * Malformed JSON or a missing key both give "".
     */
    public static final String extractRequestId(String str) {
        try {
            return new JSONObject(str).optString("request_id", "");
        } catch (JSONException unused) {
            return "";
        }
    }

    /**
     * Returns a new store and leaves this.store unchanged. When all nine filter terms are empty,
     * or the store is null or empty, the result is an empty store, not the unfiltered one.
     */
    public NewsStore filterItems() {
        NewsStore newsStore = new NewsStore(0);
        ComponentHolder componentHolder = new ComponentHolder((ContextWrapper) this.context, 8);
        Boolean bool = Boolean.TRUE;
        // The String[] from this holder is read at indices 0 to 8, so it needs at least nine
        // entries.
        for (int i = 0; i < 9; i++) {
            String str = ((String[]) componentHolder.value)[i];
            if (str != null && !str.isEmpty()) {
                bool = Boolean.FALSE;
                break;
            }
        }
        if (!bool.booleanValue()) {
            NewsStore current = (NewsStore) this.store;
            if (current != null && !current.items.isEmpty()) {
                NewsStore newsStore2;
                synchronized ((NewsStore) this.store) {
                    newsStore2 = new NewsStore(0);
                    Iterator it = ((NewsStore) this.store).items.iterator();
                    while (it.hasNext()) {
                        NewsItem newsItem = (NewsItem) it.next();
                        boolean z = false;
                        // Each filter row holds three terms; a row matches only if all its terms match.
                        for (int i2 = 0; i2 < 7; i2 += 3) {
                            String[] strArr = (String[]) componentHolder.value;
                            String str2 = strArr[i2];
                            // A row whose three terms are all empty is skipped; a row with any
                            // non-empty term is tested against the title.
                            if ((str2 != null && !str2.isEmpty()) || ((str2 = strArr[i2 + 1]) != null && !str2.isEmpty()) || ((str2 = strArr[i2 + 2]) != null && !str2.isEmpty())) {
                                boolean b = ComponentHolder.matchesFilter(strArr[i2], newsItem.title);
                                boolean b2 = ComponentHolder.matchesFilter(strArr[i2 + 1], newsItem.title);
                                boolean b3 = ComponentHolder.matchesFilter(strArr[i2 + 2], newsItem.title);
                                // An item is kept as soon as any single row matches; later rows
                                // cannot clear z.
                                if (z || (b && b2 && b3)) {
                                    z = true;
                                }
                            }
                        }
                        if (z) {
                            newsStore2.add(newsItem);
                        }
                    }
                }
                return newsStore2;
            }
        }
        return newsStore;
    }

    /**
     * The counters rise before the download so a waiting CompletionWaiter sees this source as
     * pending. Only parsing moves to a new thread; the download call runs on the caller's thread.
     */
    public void fetchFeed(String str, boolean z) {
        ((BoundedQueue) this.queue).getClass();
        BoundedQueue.activeCount.incrementAndGet();
        ((BoundedQueue) this.queue).getClass();
        BoundedQueue.requestCount.incrementAndGet();
        StringBuilder sbC = new DownloadSession((ContextWrapper) this.context).download(str.toString(), (BoundedQueue) this.queue);
        new Thread(new FeedParseTask(this, z, str, sbC)).start();
    }

    @Override // consent.InsetsListener
    public boolean handleAction(JSONObject jSONObject, String str) {
        int i;
        switch (str) {
            case "load_complete":
                i = 0;
                break;
            case "dismiss":
                i = 1;
                break;
            case "browser":
                i = 2;
                break;
            case "configure_app_assets":
                i = 3;
                break;
            default:
                i = -1;
                break;
        }
        ConsentForm consentForm = (ConsentForm) this.form;
        if (i == 0) {
            // getAndSet(null) makes the load callback fire at most once per form.
            FormLoadListener formLoadListener = (FormLoadListener) consentForm.loadListener.getAndSet(null);
            if (formLoadListener != null) {
                formLoadListener.onFormLoaded(consentForm);
            }
        } else if (i == 1) {
            String strOptString = jSONObject.optString("status");
            char c = 65535;
            switch (strOptString) {
                case "CONSENT_SIGNAL_SUFFICIENT":
                    c = 0;
                    break;
                case "CONSENT_SIGNAL_PERSONALIZED_ADS":
                    c = 1;
                    break;
                case "CONSENT_SIGNAL_NON_PERSONALIZED_ADS":
                    c = 2;
                    break;
                case "non_personalized":
                    c = 3;
                    break;
                case "personalized":
                    c = 4;
                    break;
                default:
                    break;
            }
            // Any of the five known statuses takes the success path; any other value, including a
            // missing status that optString turns into "", takes the error path.
            int i2 = (c == 0 || c == 1 || c == 2 || c == 3 || c == 4) ? 4 : 3;
            if (i2 != 3) {
                consentForm.hide();
                DismissListener dismissListener = (DismissListener) consentForm.dismissListener.getAndSet(null);
                if (dismissListener != null) {
                    // The stored status of 3 is written only when a dismiss listener was still
                    // registered.
                    consentForm.consentInfo.preferences.edit().putInt("consent_status", 3).apply();
                    dismissListener.onDismissed(null);
                }
            } else {
                ConsentException consentException = new ConsentException(1, "We are getting something wrong with the webview.");
                consentForm.hide();
                DismissListener dismissListener2 = (DismissListener) consentForm.dismissListener.getAndSet(null);
                if (dismissListener2 != null) {
                    dismissListener2.onDismissed(consentException.toFormError());
                }
            }
        } else if (i == 2) {
            String strOptString2 = jSONObject.optString("url");
            // An empty url or missing scheme is only logged; opening it is still attempted, and a
            // missing handler is logged rather than thrown.
            if (TextUtils.isEmpty(strOptString2)) {
                Log.d("UserMessagingPlatform", "Action[browser]: empty url.");
            }
            Uri uri = Uri.parse(strOptString2);
            if (uri.getScheme() == null) {
                Log.d("UserMessagingPlatform", "Action[browser]: empty scheme: ".concat(String.valueOf(strOptString2)));
            }
            try {
                ((FormActivity) this.host).startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (ActivityNotFoundException e) {
                Log.d("UserMessagingPlatform", "Action[browser]: can not open url: ".concat(String.valueOf(strOptString2)), e);
            }
        } else {
            if (i != 3) {
                // Unknown actions return false; every recognised action returns true even when its
                // work fails.
                return false;
            }
            AppAssetsTask appAssetsTask = new AppAssetsTask(this, 1);
            ((RationaleDialogListener) this.sources).execute(appAssetsTask);
        }
        return true;
    }

    public void fetchTomTomIncidents(boolean z) {
        ((BoundedQueue) this.queue).getClass();
        BoundedQueue.activeCount.incrementAndGet();
        ((BoundedQueue) this.queue).getClass();
        BoundedQueue.requestCount.incrementAndGet();
        // The incident text is requested in the device's default language.
        String language = Locale.getDefault().getLanguage();
        LatLng latLng = new LatLng(Double.valueOf(AppConfig.minLat), Double.valueOf(AppConfig.minLng));
        LatLng latLng2 = new LatLng(Double.valueOf(AppConfig.maxLat), Double.valueOf(AppConfig.maxLng));
        Double dValueOf = Double.valueOf(GeoUtils.distance(latLng, latLng2));
        if (AppConfig.debug) {
            Log.i("HAG", "TomTom - Distance: " + dValueOf);
        }
        // A bounding box whose diagonal from GeoUtils.distance exceeds 100000 is replaced by a box
        // around the centre built from the 45 and 225 degree offsets. This writes the new bounds
        // back into AppConfig, so later calls and other readers see the reduced box.
        if (dValueOf.doubleValue() > 100000.0d) {
            Toast.makeText((ContextWrapper) this.context, "TomTom-Feeds limited to radius of 50.0km", 1).show();
            LatLng latLng3 = new LatLng(Double.valueOf(AppConfig.centerLat), Double.valueOf(AppConfig.centerLng));
            LatLng latLngB = GeoUtils.offset(latLng3, 45.0d);
            LatLng latLngB2 = GeoUtils.offset(latLng3, 225.0d);
            AppConfig.minLat = String.valueOf(latLngB.latitude);
            AppConfig.minLng = String.valueOf(latLngB.longitude);
            AppConfig.maxLat = String.valueOf(latLngB2.latitude);
            AppConfig.maxLng = String.valueOf(latLngB2.longitude);
        }
        StringBuilder sb = new StringBuilder("https://api.tomtom.com/traffic/services/4/incidentDetails/night/");
        sb.append(AppConfig.minLat);
        sb.append(",");
        sb.append(AppConfig.minLng);
        sb.append(",");
        sb.append(AppConfig.maxLat);
        sb.append(",");
        sb.append(AppConfig.maxLng);
        sb.append("/");
        FilterPrefs.append(sb, AppConfig.zoom, "/-1/json?language=", language, "&projection=EPSG4326&expandCluster=true&key=");
        sb.append(AppConfig.apiKey);
        String string = sb.toString();
        StringBuilder sbC = new DownloadSession((ContextWrapper) this.context).download(string, (BoundedQueue) this.queue);
        new Thread(new FeedParseTask(this, z, sbC, string)).start();
    }

    public void fetchTwitter(String str, boolean z) {
        ((BoundedQueue) this.queue).getClass();
        BoundedQueue.requestCount.incrementAndGet();
        ((BoundedQueue) this.queue).getClass();
        BoundedQueue.activeCount.incrementAndGet();
        TwitterUtils twitterUtils = new TwitterUtils();
        twitterUtils.active = false;
        ContextWrapper contextWrapper = (ContextWrapper) this.context;
        BoundedQueue boundedQueue = (BoundedQueue) this.queue;
        NewsStore newsStore = null;
        // Without a Twitter client, the counters raised above are balanced by taskFinished, and
        // the result task still starts with a null store.
        if (TwitterUtils.getTwitter(contextWrapper) != null) {
            Twitter twitterC = TwitterUtils.getTwitter(contextWrapper);
            NewsStore newsStore2 = new NewsStore(0);
            new Thread(new TwitterFetchTask(twitterUtils, twitterC, str, boundedQueue, contextWrapper, newsStore2)).start();
            newsStore = newsStore2;
        } else {
            String string = contextWrapper.getResources().getString(com.commuter.ccyellow.R.string.twitter_hint);
            boundedQueue.getClass();
            BoundedQueue.runOnMainThread(contextWrapper, new ToastMessage(16, contextWrapper, string));
            BoundedQueue.taskFinished();
        }
        new Thread(new TwitterResultTask(this, z, twitterUtils, str, newsStore, 4)).start();
    }

    public void fetchWithHeaders(String str, String str2, String str3, String str4, String str5, boolean z) {
        ((BoundedQueue) this.queue).getClass();
        BoundedQueue.requestCount.incrementAndGet();
        ((BoundedQueue) this.queue).getClass();
        BoundedQueue.activeCount.incrementAndGet();
        DownloadSession downloadSession = new DownloadSession((ContextWrapper) this.context);
        StringBuilder sbC = downloadSession.download(str, (BoundedQueue) this.queue);
        new Thread(new TextFeedTask(this, z, sbC, str2, str3, str4, str5, str, downloadSession)).start();
    }

    /**
     * Reads the filter, expiry and sort settings into AppConfig; call it before refresh so
     * filtering and expiry use current values.
     */
    public void loadPreferences() {
        Context context = (ContextWrapper) this.context;
        AppConfig.regex = PreferenceManager.getDefaultSharedPreferences(context).getString("regex", "");
        AppConfig.filterEnabled = context.getSharedPreferences("Filter", 0).getBoolean("filter_on", false);
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("expire", "");
        // Expiry falls back to 24 hours when the setting is missing or not a number, since
        // Integer.valueOf("") throws.
        Integer numValueOf = 24;
        try {
            numValueOf = Integer.valueOf(string);
        } catch (Exception unused) {
        }
        AppConfig.expireHours = numValueOf.intValue();
        AppConfig.sortBy = context.getSharedPreferences("SortBy", 0).getInt("sortby", 3);
        context.getSharedPreferences("Filter", 0).getBoolean("auto_onOff", false);
    }

    /**
     * Must run before refresh or any fetch method, which cast sources and queue without null
     * checks. The shared queue and its three counters are created once per process. Only
     * requestCount is reset on each call.
     */
    public void init() {
        SourceList sourceList = SourceList.INSTANCE;
        this.sources = sourceList;
        sourceList.loadSources((ContextWrapper) this.context);
        if (BoundedQueue.instance == null) {
            BoundedQueue boundedQueue = new BoundedQueue(6);
            BoundedQueue.listener = null;
            BoundedQueue.requestCount = new AtomicInteger();
            BoundedQueue.activeCount = new AtomicInteger();
            BoundedQueue.doneCount = new AtomicInteger();
            BoundedQueue.instance = boundedQueue;
        }
        BoundedQueue boundedQueue2 = BoundedQueue.instance;
        this.queue = boundedQueue2;
        boundedQueue2.getClass();
        BoundedQueue.requestCount.set(0);
    }

    /**
     * z set suppresses the user-facing toasts and the no-sources dialog. Two guards stop
     * overlapping refreshes: a pending fetch count above zero, then tryLock, which returns at once
     * instead of blocking a second caller.
     */
    public void refresh(boolean z) {
        boolean z2 = AppConfig.debug;
        if (z2) {
            Log.i("HAG", "Refresh called ...");
        }
        BoundedQueue boundedQueue = (BoundedQueue) this.queue;
        boundedQueue.getClass();
        if (((BoundedQueue.activeCount.get() > 0 ? 1 : 0) != 0) != false) {
            if (!z) {
                Context context = (ContextWrapper) this.context;
                Toast.makeText(context, context.getString(com.commuter.ccyellow.R.string.ActionRefreshing), 0).show();
            }
            if (z2) {
                Log.i("HAG", "Refresh in action - don't start again");
                return;
            }
            return;
        }
        if (!((ReentrantLock) this.lock).tryLock()) {
            if (!z) {
                Context context2 = (ContextWrapper) this.context;
                Toast.makeText(context2, context2.getString(com.commuter.ccyellow.R.string.ActionRefreshing), 0).show();
                return;
            }
            return;
        }
        try {
            try {
                // The previous items are copied out before the store is cleared, so NewsUpdateTask
                // still gets the old list once the new fetches finish.
                NewsStore newsStore = new NewsStore(0);
                newsStore.items.addAll(((NewsStore) this.store).items);
                NewsStore newsStore2 = (NewsStore) this.store;
                synchronized (newsStore2) {
                    ArrayList arrayList = newsStore2.items;
                    if (arrayList != null) {
                        arrayList.clear();
                    }
                }
                if (((SourceList) this.sources).sources.isEmpty() && !z) {
                    new ErrorDialog((ContextWrapper) this.context, ((ContextWrapper) this.context).getString(com.commuter.ccyellow.R.string.ActionNoSources)).show();
                } else {
                    if (AppConfig.debug) {
                        Log.i("HAG", "Loading source items ...");
                    }
                    ((BoundedQueue) this.queue).getClass();
                    // The counter is zeroed before the fetches are issued; each fetch increments
                    // it again, which is what the guard at the top of this method checks.
                    BoundedQueue.activeCount.set(0);
                    Iterator it = ((SourceList) this.sources).sources.iterator();
                    while (it.hasNext()) {
                        SourceItem sourceItem = (SourceItem) it.next();
                        try {
                            if (AppConfig.debug) {
                                Log.i("HAG", sourceItem.toString());
                            }
                            String strReplace = fillLocationPlaceholders(sourceItem.uri).replace("http://", "https://");
                            int i = sourceItem.type;
                            if (i == 2) {
                                fetchFeed(strReplace, z);
                            } else if (i == 3) {
                                fetchWithHeaders(strReplace, sourceItem.startTrigger, sourceItem.endTrigger, sourceItem.startTag, sourceItem.endTag, z);
                            } else if (i == 1) {
                                fetchTwitter(strReplace, z);
                            } else if (i == 4) {
                                fetchTomTomIncidents(z);
                            }
                        } catch (Exception e) {
                            if (AppConfig.debug) {
                                Log.e("HAG", "Error in SourceItem: " + sourceItem.name + " - " + e.toString());
                            }
                        }
                    }
                }
                BoundedQueue boundedQueue2 = (BoundedQueue) this.queue;
                ContextWrapper contextWrapper = (ContextWrapper) this.context;
                NewsUpdateTask newsUpdateTask = new NewsUpdateTask(this, newsStore, z);
                boundedQueue2.getClass();
                // The waiter starts even when no source was fetched, so NewsUpdateTask always runs
                // once per accepted refresh.
                new Thread(new CompletionWaiter(3, boundedQueue2, contextWrapper, newsUpdateTask, z)).start();
            } catch (Exception e2) {
                if (AppConfig.debug) {
                    Log.e("HAG", e2.toString());
                }
            }
        } finally {
            ((ReentrantLock) this.lock).unlock();
        }
    }

    public void runOnUiThread(Runnable runnable) {
        ((Handler) this.handler).post(runnable);
    }

    /**
     * A null store is published as an empty one. The monitor is held only while posting; the
     * runnable runs later on the main thread without it.
     */
    public void publish(NewsStore newsStore) {
        if (newsStore == null) {
            newsStore = new NewsStore(0);
        }
        synchronized (newsStore) {
            runOnUiThread(new Ky(this, newsStore, 14, false));
        }
    }

    public void sortItems() {
        if (((NewsStore) this.store) != null && !((NewsStore) this.store).items.isEmpty()) {
            synchronized (((NewsStore) this.store)) {
                try {
                    Collections.sort(((NewsStore) this.store).items);
                } catch (Exception e) {
                    ErrorDialog.report(((ContextWrapper) this.context).getString(com.commuter.ccyellow.R.string.ActionErrSorting) + e.toString());
                }
            }
        }
    }

    /**
     * Sorting first means the filtered output keeps the sort order, since filterItems walks the
     * store in order. With filtering off, the store object itself is published, not a copy.
     */
    public void applyFilter() {
        if (((NewsStore) this.store) == null) {
            return;
        }
        synchronized (((NewsStore) this.store)) {
            sortItems();
            if (AppConfig.debug) {
                Log.i("HAG", "Execute Filter ...");
            }
            NewsStore newsStore = new NewsStore(0);
            if (AppConfig.filterEnabled) {
                newsStore = filterItems();
            } else {
                NewsStore newsStore2 = (NewsStore) this.store;
                if (newsStore2 != null && !newsStore2.items.isEmpty()) {
                    newsStore = (NewsStore) this.store;
                }
            }
            publish(newsStore);
        }
    }

    public HashMap buildSignalMap() {
        Wu wu = (Wu) this.lock;
        SignalSources signalSources = (SignalSources) this.host;
        HashMap mapBuildBaseParams = buildBaseParams();
        OptionalValue optionalValue = (OptionalValue) signalSources.deviceSignals;
        O4 o4 = bv.a;
        if (optionalValue.isPresent()) {
            o4 = (O4) optionalValue.get();
        }
        mapBuildBaseParams.put("gai", wu.b);
        mapBuildBaseParams.put("did", o4.v0());
        mapBuildBaseParams.put("dst", o4.r0().n);
        mapBuildBaseParams.put("doo", o4.o0());
        p5 p5Var = (p5) this.queue;
        if (p5Var != null) {
            long networkType;
            synchronized (p5.class) {
                networkType = -1L;
                NetworkCapabilities networkCapabilities = (NetworkCapabilities) p5Var.o;
                if (networkCapabilities != null) {
                    // Transport constants 4, 1 and 0 are VPN, Wi-Fi and cellular. VPN wins over
                    // Wi-Fi, and Wi-Fi over cellular; -1 means no capabilities or another
                    // transport.
                    if (networkCapabilities.hasTransport(4)) {
                        networkType = 2L;
                    } else if (((NetworkCapabilities) p5Var.o).hasTransport(1)) {
                        networkType = 1L;
                    } else if (((NetworkCapabilities) p5Var.o).hasTransport(0)) {
                        networkType = 0L;
                    }
                }
            }
            mapBuildBaseParams.put("nt", Long.valueOf(networkType));
        }
        E5 e5 = (E5) this.context;
        if (e5 != null) {
            // Reported as -1 unless the d flag is set.
            mapBuildBaseParams.put("vs", e5.d ? e5.b - e5.a : -1L);
            E5 e52 = (E5) this.context;
            long j = e52.c;
            // The value is reset to -1 after being read, so each value is reported only once.
            e52.c = -1L;
            mapBuildBaseParams.put("vf", Long.valueOf(j));
        }
        return mapBuildBaseParams;
    }

    public ry requestAdResponse(String str, String str2) {
        au auVar = au.CUI_NAME_ADREQUEST_PARSERESPONSE;
        Context hostContext = (Context) this.host;
        Ut utG = b0_2.g(hostContext, auVar);
        utG.zzj();
        Pb pb = zzu.zzf().a(hostContext, (VersionInfoParcel) this.store, ((jh) this.lock).c());
        d9 d9Var = Ob.b;
        Rb rb = pb.a("google.afma.response.normalize", d9Var, d9Var);
        My myM = Yw.M("");
        Ub ub = new Ub(6, str, str2);
        Py py = (Py) this.queue;
        // Three transforms run in sequence on the executor from queue; the resulting future is
        // also passed to S_2.d0 with form before being returned.
        ry ryVarP = Yw.P(Yw.P(Yw.P(myM, ub, py), new Za(rb, 10), py), new Za(this, 11), py);
        S_2.d0(ryVarP, (Xt) this.form, utG, false);
        return ryVarP;
    }

    public ConsentResponse postConsentRequest(k8 k8Var) {
        try {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://fundingchoicesmessages.google.com/a/consent").openConnection();
                // lock must hold an Application on this path.
                httpURLConnection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent((Application) this.lock));
                // Waits up to 10 s to connect and up to 30 s for each read.
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(30000);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream(), "UTF-8");
                     JsonWriter jsonWriter = new JsonWriter(outputStreamWriter)) {
                    jsonWriter.beginObject();
                    String str = (String) k8Var.d;
                    if (str != null) {
                        jsonWriter.name("admob_app_id");
                        jsonWriter.value(str);
                    }
                    TextExtractor textExtractor = (TextExtractor) k8Var.a;
                    if (textExtractor != null) {
                        jsonWriter.name("device_info");
                        jsonWriter.beginObject();
                        int i = textExtractor.count;
                        // A count of 1 omits os_type; 2 writes UNKNOWN and 3 writes ANDROID.
                        if (i != 1) {
                            jsonWriter.name("os_type");
                            int i2 = i - 1;
                            if (i2 == 0) {
                                jsonWriter.value("UNKNOWN");
                            } else if (i2 == 1) {
                                jsonWriter.value("ANDROID");
                            }
                        }
                        String str2 = (String) textExtractor.payload;
                        if (str2 != null) {
                            jsonWriter.name("model");
                            jsonWriter.value(str2);
                        }
                        Integer num = (Integer) textExtractor.extra;
                        jsonWriter.name("android_api_level");
                        jsonWriter.value(num);
                        jsonWriter.endObject();
                    }
                    String str3 = (String) k8Var.e;
                    if (str3 != null) {
                        jsonWriter.name("language_code");
                        jsonWriter.value(str3);
                    }
                    Boolean bool = (Boolean) k8Var.b;
                    if (bool != null) {
                        jsonWriter.name("tag_for_under_age_of_consent");
                        jsonWriter.value(bool.booleanValue());
                    }
                    Map map = (Map) k8Var.c;
                    // The map and the lists below must be non-null; when empty, their keys are
                    // left out of the request.
                    if (!map.isEmpty()) {
                        jsonWriter.name("stored_infos_map");
                        jsonWriter.beginObject();
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            jsonWriter.name((String) entry.getKey());
                            jsonWriter.value((String) entry.getValue());
                        }
                        jsonWriter.endObject();
                    }
                    cf cfVar = (cf) k8Var.f;
                    if (cfVar != null) {
                        jsonWriter.name("screen_info");
                        jsonWriter.beginObject();
                        Integer num2 = (Integer) cfVar.n;
                        if (num2 != null) {
                            jsonWriter.name("width");
                            jsonWriter.value(num2);
                        }
                        Integer num3 = (Integer) cfVar.o;
                        if (num3 != null) {
                            jsonWriter.name("height");
                            jsonWriter.value(num3);
                        }
                        Double d = (Double) cfVar.p;
                        if (d != null) {
                            jsonWriter.name("density");
                            jsonWriter.value(d);
                        }
                        List list = (List) cfVar.q;
                        if (!list.isEmpty()) {
                            jsonWriter.name("screen_insets");
                            jsonWriter.beginArray();
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                ScreenInset screenInset = (ScreenInset) it.next();
                                jsonWriter.beginObject();
                                Integer num4 = screenInset.top;
                                if (num4 != null) {
                                    jsonWriter.name("top");
                                    jsonWriter.value(num4);
                                }
                                Integer num5 = screenInset.left;
                                if (num5 != null) {
                                    jsonWriter.name("left");
                                    jsonWriter.value(num5);
                                }
                                Integer num6 = screenInset.right;
                                if (num6 != null) {
                                    jsonWriter.name("right");
                                    jsonWriter.value(num6);
                                }
                                Integer num7 = screenInset.bottom;
                                if (num7 != null) {
                                    jsonWriter.name("bottom");
                                    jsonWriter.value(num7);
                                }
                                jsonWriter.endObject();
                            }
                            jsonWriter.endArray();
                        }
                        jsonWriter.endObject();
                    }
                    DialogHandler dialogHandler = (DialogHandler) k8Var.g;
                    if (dialogHandler != null) {
                        jsonWriter.name("app_info");
                        jsonWriter.beginObject();
                        String str4 = (String) dialogHandler.packageName;
                        if (str4 != null) {
                            jsonWriter.name("package_name");
                            jsonWriter.value(str4);
                        }
                        String str5 = (String) dialogHandler.publisherName;
                        if (str5 != null) {
                            jsonWriter.name("publisher_display_name");
                            jsonWriter.value(str5);
                        }
                        String str6 = (String) dialogHandler.version;
                        if (str6 != null) {
                            jsonWriter.name("version");
                            jsonWriter.value(str6);
                        }
                        jsonWriter.endObject();
                    }
                    if (((SdkInfo) k8Var.h) != null) {
                        jsonWriter.name("sdk_info");
                        jsonWriter.beginObject();
                        jsonWriter.name("version");
                        jsonWriter.value("2.2.0");
                        jsonWriter.endObject();
                    }
                    List list2 = (List) k8Var.i;
                    if (!list2.isEmpty()) {
                        jsonWriter.name("debug_params");
                        jsonWriter.beginArray();
                        Iterator it2 = list2.iterator();
                        while (it2.hasNext()) {
                            // Ordinal 1 is ALWAYS_SHOW; the other ordinals map to names in order.
                            int iOrdinal = ((DebugParam) it2.next()).ordinal();
                            if (iOrdinal == 0) {
                                jsonWriter.value("DEBUG_PARAM_UNKNOWN");
                            } else if (iOrdinal != 1) {
                                if (iOrdinal == 2) {
                                    jsonWriter.value("GEO_OVERRIDE_EEA");
                                } else if (iOrdinal == 3) {
                                    jsonWriter.value("GEO_OVERRIDE_NON_EEA");
                                } else if (iOrdinal == 4) {
                                    jsonWriter.value("PREVIEWING_DEBUG_MESSAGES");
                                }
                            } else {
                                jsonWriter.value("ALWAYS_SHOW");
                            }
                        }
                        jsonWriter.endArray();
                    }
                    jsonWriter.endObject();
                }
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode != 200) {
                    // Scanner with the \A delimiter returns the whole stream as one token; an
                    // empty error stream makes next() throw NoSuchElementException, which is
                    // rethrown unchanged.
                    throw new IOException("Http error code - " + responseCode + ".\n" + new Scanner(httpURLConnection.getErrorStream()).useDelimiter("\\A").next());
                }
                String headerField = httpURLConnection.getHeaderField("x-ump-using-header");
                // When this header is present, the response fields are parsed from the header's
                // JSON and the whole body is kept as raw text in body instead of being parsed.
                if (headerField != null) {
                    ConsentResponse consentResponse = ConsentResponse.parse(new JsonReader(new StringReader(headerField)));
                    consentResponse.body = new Scanner(httpURLConnection.getInputStream()).useDelimiter("\\A").next();
                    return consentResponse;
                }
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"))) {
                    bufferedReader.readLine();
                    // The first line of the body is read and dropped before JSON parsing starts,
                    // so the parser only ever sees the text after the first line break.
                    try (JsonReader jsonReader = new JsonReader(bufferedReader)) {
                        return ConsentResponse.parse(jsonReader);
                    }
                }
            } catch (SocketTimeoutException e) {
                throw new ConsentException(4, e, "The server timed out.");
            } catch (IOException e2) {
                throw new ConsentException(2, e2, "Error making request.");
            }
        } catch (Throwable th) {
            // Rethrows the ConsentException from above, or any other throwable, without wrapping
            // it.
            throw rethrow(th);
        }
    }

    public String updateAdTypes(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONArray jSONArray = jSONObject.getJSONArray("ad_types");
            if (jSONArray != null) {
                // An empty array or a missing ad_types key throws JSONException, and the input
                // comes back unchanged. Example: {"ad_types":["unknown"]} with context "X" becomes
                // {"ad_types":["X"]}.
                if ("unknown".equals(jSONArray.getString(0))) {
                    jSONObject.put("ad_types", new JSONArray().put((String) this.context));
                }
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            zzm.zzj("Failed to update the ad types for rendering. ".concat(e.toString()));
            return str;
        }
    }

    public HashMap buildBaseParams() {
        HashMap map = new HashMap();
        OptionalValue optionalValue = (OptionalValue) ((SignalSources) this.host).clientSignals;
        O4 o4Default = cv.a;
        // Falls back to the default from cv when no client signals are present.
        O4 o4 = optionalValue.isPresent() ? (O4) optionalValue.get() : o4Default;
        Wu wu = (Wu) this.lock;
        map.put("v", wu.a);
        map.put("gms", wu.c);
        map.put("int", o4.w0());
        map.put("up", ((zzaxx) this.sources).a);
        // A fresh Throwable records the caller's stack at the time the map is built.
        map.put("t", new Throwable());
        com.google.android.gms.internal.ads.N n = (com.google.android.gms.internal.ads.N) this.form;
        // The eight t-prefixed keys are added only when form is non-null.
        if (n != null) {
            map.put("tcq", n.a);
            map.put("tpq", n.b);
            map.put("tcv", n.c);
            map.put("tpv", n.d);
            map.put("tchv", n.e);
            map.put("tphv", n.f);
            map.put("tcc", n.g);
            map.put("tpc", n.h);
        }
        return map;
    }

    /**
     * A missing action or args parameter gives null from getQueryParameter. Handling moves off the
     * calling thread to the dispatcher's executor, with this and the DialogHandler in context as
     * the listeners.
     */
    public void onConsentAction(String str) {
        Log.d("UserMessagingPlatform", "Receive consent action: ".concat(String.valueOf(str)));
        Uri uri = Uri.parse(str);
        String queryParameter = uri.getQueryParameter("action");
        String queryParameter2 = uri.getQueryParameter("args");
        InsetsListener[] insetsListenerArr = {this, (DialogHandler) this.context};
        ActionDispatcher actionDispatcher = (ActionDispatcher) this.queue;
        actionDispatcher.getClass();
        actionDispatcher.executor.execute(new ActionRunnable(queryParameter, queryParameter2, insetsListenerArr, 12));
    }

    @Override // consent.InsetsListener
    public Executor getExecutor() {
        // store must hold a Handler here; requireNonNull fails at once instead of at first use.
        // Each call returns a new executor.
        Handler handler = (Handler) this.store;
        Objects.requireNonNull(handler);
        return new HandlerExecutor(1, handler);
    }

    /**
     * All slots stay null until set directly.
     */
    public ConsentManager() {
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased, so checked exceptions pass through unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) th;
    }
}
