/*
 * Keeps a store of news items fetched from a configured list of sources and publishes a sorted,
 * optionally filtered view of it on the main thread. init must run before refresh or any fetch,
 * because it sets sources and stats, which those methods cast and dereference. refresh snapshots
 * and clears the store, then calls one fetch method per source; each fetch downloads on the
 * calling thread and hands the text to a parser task on a new thread. A CompletionWaiter thread
 * later runs NewsUpdateTask with the snapshot. Pending work is counted in the static counters of
 * BoundedQueue, which refresh also reads to refuse overlapping runs.
 */
package consent;

import app.tasks.BoundedQueue;
import tasks.CompletionWaiter;
import app.tasks.DownloadSession;
import tasks.TwitterFetchTask;
import app.tasks.RawFeedTask;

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

import geometry.GeoUtils;

import util.FilterPrefs;

import app.messages.ToastMessage;

import app.commuter.ui.ErrorDialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import app.tasks.ArgumentRunnable;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import twitter4j.Twitter;

/**
 * The news cache: sources, the fetched items and the refresh that fills them. Each method casts
 * the slots to the types it expects.
 */
public final class ConsentManager {

    /**
     * A ReentrantLock, taken only with tryLock in refresh, so a second refresh returns at once
     * instead of waiting.
     */
    public Object lock;
    /**
     * The NewsStore shared with the parser threads; readers and writers synchronize on the store
     * object itself.
     */
    public Object items;
    /**
     * Holds the SourceList singleton, assigned only in init.
     */
    public Object sources;
    /**
     * Holds the BoundedQueue singleton, assigned only in init; the counters read through it are
     * static fields of BoundedQueue.
     */
    public Object stats;
    public Object appContext;
    /**
     * A Handler on the main looper, created in the constructor and used by runOnUiThread.
     */
    public Object mainHandler;
    public Object newsAdapter;

    /**
     * Only items, appContext, mainHandler and lock are set here; sources and stats stay null until
     * init is called.
     */
    public ConsentManager(ContextWrapper contextWrapper) {
        this.items = new NewsStore(0);
        this.appContext = contextWrapper;
        this.mainHandler = new Handler(((ContextWrapper) this.appContext).getMainLooper());
        this.lock = new ReentrantLock();
    }

    /**
     * Rebuilds the list in place instead of returning a new store. A null or empty store is left
     * untouched.
     */
    public static void removeExpired(NewsStore newsStore) {
        if (newsStore != null && !newsStore.items.isEmpty()) {
            synchronized (newsStore) {
                ArrayList kept = new ArrayList();
                Iterator it = newsStore.items.iterator();
                while (it.hasNext()) {
                    NewsItem newsItem = (NewsItem) it.next();
                    // Age is truncated to whole hours, so with expireHours 24 an item 24h59m old
                    // gives 24 and is kept, while one 25h old is dropped. An item dated in the
                    // future has a negative age and is always kept.
                    if (TimeUnit.MILLISECONDS.toHours(new Date().getTime() - newsItem.date.getTime()) <= AppConfig.expireHours) {
                        kept.add(newsItem);
                    }
                }
                // Clearing and refilling keeps the same list object, so any holder of
                // newsStore.items sees the pruned contents.
                newsStore.items.clear();
                synchronized (newsStore) {
                    newsStore.items.addAll(kept);
                }
            }
        }
    }

    /**
     * Substitutes the current map settings from AppConfig into a source URI, so a URI containing
     * "#lat#" gets AppConfig.centerLat in that place. A null uri is returned as null.
     */
    public static String fillLocationPlaceholders(String uri) {
        if (uri != null) {
            uri = uri.replace("#lat#", AppConfig.centerLat).replace("#lng#", AppConfig.centerLng).replace("#zoom#", AppConfig.zoom).replace("#zoomD#", AppConfig.zoomDelta);
        }
        return uri;
    }

    /**
     * Returns a new store and leaves this.items unchanged. When all nine filter terms are empty,
     * or the store is null or empty, the result is an empty store, not the unfiltered one.
     */
    public NewsStore filteredItems() {
        NewsStore newsStore = new NewsStore(0);
        // The holder's value is read as an array of at least nine filter strings, three per row.
        ComponentHolder componentHolder = new ComponentHolder((ContextWrapper) this.appContext, 8);
        Boolean allEmpty = Boolean.TRUE;
        for (int i = 0; i < 9; i++) {
            String term = ((String[]) componentHolder.value)[i];
            if (term != null && !term.isEmpty()) {
                allEmpty = Boolean.FALSE;
                break;
            }
        }
        // With at least one non-empty term, the result is built from this.items; otherwise the
        // empty store from the start of the method is returned.
        if (!allEmpty.booleanValue()) {
            NewsStore current = (NewsStore) this.items;
            if (current != null && !current.items.isEmpty()) {
                NewsStore filtered;
                synchronized ((NewsStore) this.items) {
                    filtered = new NewsStore(0);
                    Iterator it = ((NewsStore) this.items).items.iterator();
                    while (it.hasNext()) {
                        NewsItem newsItem = (NewsItem) it.next();
                        boolean matched = false;
                        // Each filter row holds three terms; a row matches only if all its terms match.
                        for (int row = 0; row < 7; row += 3) {
                            String[] terms = (String[]) componentHolder.value;
                            String term = terms[row];
                            // A row is tested only when at least one of its three terms is
                            // non-empty, so an all-empty row never makes an item match.
                            if ((term != null && !term.isEmpty()) || ((term = terms[row + 1]) != null && !term.isEmpty()) || ((term = terms[row + 2]) != null && !term.isEmpty())) {
                                boolean match1 = ComponentHolder.matchesFilter(terms[row], newsItem.title);
                                boolean match2 = ComponentHolder.matchesFilter(terms[row + 1], newsItem.title);
                                boolean match3 = ComponentHolder.matchesFilter(terms[row + 2], newsItem.title);
                                // An item is kept as soon as any single row matches; later rows
                                // cannot clear matched.
                                if (matched || (match1 && match2 && match3)) {
                                    matched = true;
                                }
                            }
                        }
                        if (matched) {
                            filtered.add(newsItem);
                        }
                    }
                }
                return filtered;
            }
        }
        return newsStore;
    }

    /**
     * The download runs on the calling thread and its result is parsed on a new thread. Both
     * counters go up before the download; decrementing them is left to code outside this class.
     */
    public void fetchFeed(String url, boolean silent) {
        ((BoundedQueue) this.stats).getClass();
        BoundedQueue.activeCount.incrementAndGet();
        ((BoundedQueue) this.stats).getClass();
        BoundedQueue.requestCount.incrementAndGet();
        StringBuilder content = new DownloadSession((ContextWrapper) this.appContext).download(url.toString(), (BoundedQueue) this.stats);
        new Thread(new FeedParseTask(this, silent, url, content)).start();
    }

    /**
     * Before requesting incidents, the configured bounding box is checked. If the distance between
     * its corners exceeds 100000, AppConfig.minLat/minLng/maxLat/maxLng are overwritten, and the
     * new values persist for later calls.
     */
    public void fetchTomTomIncidents(boolean silent) {
        ((BoundedQueue) this.stats).getClass();
        BoundedQueue.activeCount.incrementAndGet();
        ((BoundedQueue) this.stats).getClass();
        BoundedQueue.requestCount.incrementAndGet();
        String language = Locale.getDefault().getLanguage();
        LatLng minCorner = new LatLng(Double.valueOf(AppConfig.minLat), Double.valueOf(AppConfig.minLng));
        LatLng maxCorner = new LatLng(Double.valueOf(AppConfig.maxLat), Double.valueOf(AppConfig.maxLng));
        Double distance = Double.valueOf(GeoUtils.distance(minCorner, maxCorner));
        if (AppConfig.debug) {
            Log.i("HAG", "TomTom - Distance: " + distance);
        }
        if (distance.doubleValue() > 100000.0d) {
            Toast.makeText((ContextWrapper) this.appContext, "TomTom-Feeds limited to radius of 50.0km", Toast.LENGTH_LONG).show();
            LatLng center = new LatLng(Double.valueOf(AppConfig.centerLat), Double.valueOf(AppConfig.centerLng));
            // The new corners come from GeoUtils.offset applied to the configured center with 45.0
            // and 225.0.
            LatLng newMin = GeoUtils.offset(center, 45.0d);
            LatLng newMax = GeoUtils.offset(center, 225.0d);
            AppConfig.minLat = String.valueOf(newMin.latitude);
            AppConfig.minLng = String.valueOf(newMin.longitude);
            AppConfig.maxLat = String.valueOf(newMax.latitude);
            AppConfig.maxLng = String.valueOf(newMax.longitude);
        }
        // The URL is built from the four box coordinates, the zoom, the device language from the
        // default Locale and AppConfig.apiKey.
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
        String url = sb.toString();
        StringBuilder content = new DownloadSession((ContextWrapper) this.appContext).download(url, (BoundedQueue) this.stats);
        new Thread(new FeedParseTask(this, silent, content, url)).start();
    }

    /**
     * When a Twitter client is available, a TwitterFetchTask thread fills a fresh store. Otherwise
     * a hint toast is posted and BoundedQueue.taskFinished is called at once, and the store stays
     * null.
     */
    public void fetchTwitter(String screenName, boolean silent) {
        ((BoundedQueue) this.stats).getClass();
        BoundedQueue.requestCount.incrementAndGet();
        ((BoundedQueue) this.stats).getClass();
        BoundedQueue.activeCount.incrementAndGet();
        TwitterUtils twitterUtils = new TwitterUtils();
        twitterUtils.active = false;
        ContextWrapper contextWrapper = (ContextWrapper) this.appContext;
        BoundedQueue boundedQueue = (BoundedQueue) this.stats;
        NewsStore newsStore = null;
        if (TwitterUtils.getTwitter(contextWrapper) != null) {
            Twitter twitter = TwitterUtils.getTwitter(contextWrapper);
            NewsStore fetched = new NewsStore(0);
            new Thread(new TwitterFetchTask(twitterUtils, twitter, screenName, boundedQueue, contextWrapper, fetched)).start();
            newsStore = fetched;
        } else {
            String hint = contextWrapper.getResources().getString(com.talmeto.commuter.R.string.twitter_hint);
            boundedQueue.getClass();
            BoundedQueue.runOnMainThread(contextWrapper, new ToastMessage(16, contextWrapper, hint));
            BoundedQueue.taskFinished();
        }
        // This task runs in both branches. It gets the same twitterUtils and store as the fetch
        // thread, or a null store when no client was available.
        new Thread(new RawFeedTask(this, silent, twitterUtils, screenName, newsStore, 4)).start();
    }

    /**
     * Like fetchFeed, the download runs on the calling thread. The four trigger and tag strings
     * and the DownloadSession are passed on to TextFeedTask for parsing.
     */
    public void fetchWithHeaders(String url, String startTrigger, String endTrigger, String startTag, String endTag, boolean silent) {
        ((BoundedQueue) this.stats).getClass();
        BoundedQueue.requestCount.incrementAndGet();
        ((BoundedQueue) this.stats).getClass();
        BoundedQueue.activeCount.incrementAndGet();
        DownloadSession downloadSession = new DownloadSession((ContextWrapper) this.appContext);
        StringBuilder content = downloadSession.download(url, (BoundedQueue) this.stats);
        new Thread(new TextFeedTask(this, silent, content, startTrigger, endTrigger, startTag, endTag, url, downloadSession)).start();
    }

    /**
     * Copies the stored settings into the static fields of AppConfig, which removeExpired,
     * sortAndShow and the fetch methods read.
     */
    public void loadPreferences() {
        Context context = (ContextWrapper) this.appContext;
        AppConfig.regex = PreferenceManager.getDefaultSharedPreferences(context).getString("regex", "");
        AppConfig.filterOn = context.getSharedPreferences("Filter", Context.MODE_PRIVATE).getBoolean("filter_on", false);
        String expire = PreferenceManager.getDefaultSharedPreferences(context).getString("expire", "");
        Integer expireHours = 24;
        try {
            // An empty or non-numeric value throws, and the catch keeps 24, so "" gives 24 hours
            // while "48" gives 48.
            expireHours = Integer.valueOf(expire);
        } catch (Exception e) {
        }
        AppConfig.expireHours = expireHours.intValue();
        AppConfig.sortMode = context.getSharedPreferences("SortBy", Context.MODE_PRIVATE).getInt("sortby", 3);
        context.getSharedPreferences("Filter", Context.MODE_PRIVATE).getBoolean("auto_onOff", false);
    }

    /**
     * Loads the sources and makes sure the shared BoundedQueue and its static counters exist
     * before any fetch touches them.
     */
    public void init() {
        SourceList sourceList = SourceList.INSTANCE;
        this.sources = sourceList;
        sourceList.loadSources((ContextWrapper) this.appContext);
        // The queue and counters are created only once per process; later calls reuse them.
        if (BoundedQueue.instance == null) {
            BoundedQueue boundedQueue = new BoundedQueue(6);
            BoundedQueue.listener = null;
            BoundedQueue.requestCount = new AtomicInteger();
            BoundedQueue.activeCount = new AtomicInteger();
            BoundedQueue.doneCount = new AtomicInteger();
            BoundedQueue.instance = boundedQueue;
        }
        BoundedQueue queue = BoundedQueue.instance;
        this.stats = queue;
        queue.getClass();
        // Only requestCount is reset on each init; activeCount and doneCount keep their values.
        BoundedQueue.requestCount.set(0);
    }

    /**
     * silent suppresses the user-facing toasts and the no-sources dialog. Two guards stop
     * overlapping refreshes: a pending fetch count above zero, then tryLock, which returns at once
     * instead of blocking a second caller.
     */
    public void refresh(boolean silent) {
        boolean debug = AppConfig.debug;
        if (debug) {
            Log.i("HAG", "Refresh called ...");
        }
        BoundedQueue queue = (BoundedQueue) this.stats;
        queue.getClass();
        // A positive activeCount means earlier fetches are still counted as pending, and this
        // refresh is skipped.
        if (BoundedQueue.activeCount.get() > 0) {
            if (!silent) {
                Context context = (ContextWrapper) this.appContext;
                Toast.makeText(context, context.getString(com.talmeto.commuter.R.string.ActionRefreshing), Toast.LENGTH_SHORT).show();
            }
            if (debug) {
                Log.i("HAG", "Refresh in action - don't start again");
                return;
            }
            return;
        }
        if (!((ReentrantLock) this.lock).tryLock()) {
            if (!silent) {
                Context context = (ContextWrapper) this.appContext;
                Toast.makeText(context, context.getString(com.talmeto.commuter.R.string.ActionRefreshing), Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        try {
            try {
                // The old items are copied into a snapshot before the shared store is cleared in
                // place. The snapshot is handed to NewsUpdateTask once the fetches finish.
                NewsStore previous = new NewsStore(0);
                previous.items.addAll(((NewsStore) this.items).items);
                NewsStore current = (NewsStore) this.items;
                synchronized (current) {
                    ArrayList currentItems = current.items;
                    if (currentItems != null) {
                        currentItems.clear();
                    }
                }
                // Only a non-silent refresh with no sources shows the dialog. A silent one enters
                // the loop, which does nothing, and the completion waiter still starts in both
                // cases.
                if (((SourceList) this.sources).sources.isEmpty() && !silent) {
                    new ErrorDialog((ContextWrapper) this.appContext, ((ContextWrapper) this.appContext).getString(com.talmeto.commuter.R.string.ActionNoSources)).show();
                } else {
                    if (AppConfig.debug) {
                        Log.i("HAG", "Loading source items ...");
                    }
                    ((BoundedQueue) this.stats).getClass();
                    // Reset to zero before the loop so that the count reflects only the fetches
                    // started by this refresh.
                    BoundedQueue.activeCount.set(0);
                    Iterator it = ((SourceList) this.sources).sources.iterator();
                    while (it.hasNext()) {
                        SourceItem sourceItem = (SourceItem) it.next();
                        try {
                            if (AppConfig.debug) {
                                Log.i("HAG", sourceItem.toString());
                            }
                            String uri = fillLocationPlaceholders(sourceItem.uri).replace("http://", "https://");
                            int type = sourceItem.type;
                            // Source types 1 to 4 select a fetch method, and any other type is
                            // skipped. An exception from one source is logged only in debug mode,
                            // and the loop goes on to the next source.
                            if (type == 2) {
                                fetchFeed(uri, silent);
                            } else if (type == 3) {
                                fetchWithHeaders(uri, sourceItem.startTrigger, sourceItem.endTrigger, sourceItem.startTag, sourceItem.endTag, silent);
                            } else if (type == 1) {
                                fetchTwitter(uri, silent);
                            } else if (type == 4) {
                                fetchTomTomIncidents(silent);
                            }
                        } catch (Exception e) {
                            if (AppConfig.debug) {
                                Log.e("HAG", "Error in SourceItem: " + sourceItem.name + " - " + e.toString());
                            }
                        }
                    }
                }
                BoundedQueue waitQueue = (BoundedQueue) this.stats;
                ContextWrapper contextWrapper = (ContextWrapper) this.appContext;
                NewsUpdateTask newsUpdateTask = new NewsUpdateTask(this, previous, silent);
                waitQueue.getClass();
                // The waiter runs on its own thread, so this method returns and releases the lock
                // before the parsing threads finish. From then on, only the activeCount check
                // guards against a new refresh.
                new Thread(new CompletionWaiter(3, waitQueue, contextWrapper, newsUpdateTask, silent)).start();
            } catch (Exception e) {
                if (AppConfig.debug) {
                    Log.e("HAG", e.toString());
                }
            }
        } finally {
            ((ReentrantLock) this.lock).unlock();
        }
    }

    /**
     * Posts to the main looper's queue, so the runnable runs later and never on the calling
     * thread.
     */
    public void runOnUiThread(Runnable runnable) {
        ((Handler) this.mainHandler).post(runnable);
    }

    /**
     * A null store is replaced by an empty one so that the UI always receives a store.
     */
    public void publish(NewsStore newsStore) {
        if (newsStore == null) {
            newsStore = new NewsStore(0);
        }
        synchronized (newsStore) {
            // The runnable only runs after this block has exited, so the monitor does not cover
            // the work it does on the main thread.
            runOnUiThread(new ArgumentRunnable(this, newsStore, 14));
        }
    }

    /**
     * Sorts in place by NewsItem's natural order. A null or empty store is skipped, and a sort
     * failure is reported through ErrorDialog instead of being thrown.
     */
    public void sortItems() {
        if (((NewsStore) this.items) != null && !((NewsStore) this.items).items.isEmpty()) {
            synchronized (((NewsStore) this.items)) {
                try {
                    Collections.sort(((NewsStore) this.items).items);
                } catch (Exception e) {
                    ErrorDialog.report(((ContextWrapper) this.appContext).getString(com.talmeto.commuter.R.string.ActionErrSorting) + e.toString());
                }
            }
        }
    }

    /**
     * Sorting first means the filtered output keeps the sort order, since filteredItems walks the
     * store in order. With filtering off, the store object itself is published, not a copy.
     */
    public void sortAndShow() {
        if (((NewsStore) this.items) == null) {
            return;
        }
        // sortItems and filteredItems lock the same store again, which works because Java monitors
        // are reentrant.
        synchronized (((NewsStore) this.items)) {
            sortItems();
            if (AppConfig.debug) {
                Log.i("HAG", "Execute Filter ...");
            }
            NewsStore shown = new NewsStore(0);
            // When filtering is on, a new filtered store is published. When it is off and the
            // store is empty, a fresh empty store is published.
            if (AppConfig.filterOn) {
                shown = filteredItems();
            } else {
                NewsStore current = (NewsStore) this.items;
                if (current != null && !current.items.isEmpty()) {
                    shown = (NewsStore) this.items;
                }
            }
            publish(shown);
        }
    }

}
