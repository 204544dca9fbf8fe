package com.google.android.gms.internal.ads;

import android.os.SystemClock;

import android.app.Activity;
import android.content.Intent;

import app.feeds.NewsStore;
import app.plugin.search.ClickHandler;
import app.tasks.DispatchRunnable;
import com.talmeto.go4git.PlugSearchListView;
import storage.JsonStorage;
import com.talmeto.informer.RefreshNewsService;
import config.AppConfig;
import app.plugin.search.ResultAdapter;
import consent.ConsentManager;

/**
 * The app's own runnable that its callers name under this package (RefreshNewsService,
 * DispatchRunnable, ConsentManager): p and q are its two arguments, kind selects the work.
 * Kind 13: on the UI thread, the plug-in search (p the DispatchRunnable 12 of its add button) hides
 * the progress and returns RESULT_OK with "done" = q to the screen that opened it.
 * Kind 14: on the UI thread, the news list shows the store's items.
 * Kind 15: RefreshNewsService's timer thread (p the service, q its refresh).
 */
public final class Ky implements Runnable {

    public final Object p;
    public final Object q;
    public final int kind;

    public Ky(Object p, Object q, int kind, boolean flag) {
        this.p = p;
        this.q = q;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                PlugSearchListView view = ((ClickHandler) ((DispatchRunnable) p).target).searchView;
                JsonStorage.hideProgress();
                view.setResult(Activity.RESULT_OK, new Intent().putExtra("done", (String) q));
                view.finish();
                break;
            }
            case 15: {
                // RefreshNewsService set running when it started this loop, so the alarm's later
                // starts leave this one loop alone. Each round refreshes silently, then until
                // intervalSeconds have passed hands any unread news the refresh found to the
                // pop-up (DispatchRunnable 21).
                RefreshNewsService service = (RefreshNewsService) p;
                while (RefreshNewsService.running) {
                    ((Runnable) q).run();
                    long next = SystemClock.elapsedRealtime() + service.intervalSeconds * 1000;
                    while (RefreshNewsService.running && SystemClock.elapsedRealtime() < next) {
                        if (AppConfig.popupNews) {
                            AppConfig.popupNews = false;
                            service.handler.post(new DispatchRunnable(this, 21));
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                break;
            }
            case 14: {
                ConsentManager cache = (ConsentManager) p;
                ResultAdapter adapter = (ResultAdapter) cache.consentForm;
                if (adapter != null) {
                    adapter.items = new java.util.ArrayList(((NewsStore) q).items);   // a copy the refresh threads do not touch
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
