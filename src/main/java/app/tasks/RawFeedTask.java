package app.tasks;

import app.feeds.NewsStore;
import app.feeds.TwitterUtils;
import consent.ConsentManager;

/**
 * Kind 4: waits for a Twitter source's fetch, merges its items into the cache's store, or shows
 * the source's error (DispatchRunnable 18) when it failed and the refresh is not silent.
 */
public final class RawFeedTask implements Runnable {

    public final Object holder;
    public final boolean silent;
    public final TwitterUtils utils;
    public final Object source;
    public final NewsStore store;
    public final int kind;

    public RawFeedTask(ConsentManager holder, boolean silent, TwitterUtils utils, String source, NewsStore store, int kind) {
        this.holder = holder;
        this.silent = silent;
        this.utils = utils;
        this.source = source;
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Without a client there is no fetch, and the count was already given back.
        if (store == null) {
            return;
        }
        ConsentManager cache = (ConsentManager) holder;
        try {
            while (!utils.active) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            return;
        }
        if (utils.error != null && !silent) {
            cache.runOnUiThread(new DispatchRunnable(this, 18));
        }
        synchronized ((NewsStore) cache.items) {
            ((NewsStore) cache.items).items.addAll(store.items);
        }
        BoundedQueue.taskFinished();
    }
}
