package app.tasks;

import android.os.SystemClock;

import android.app.Activity;
import android.content.Intent;

import app.feeds.NewsStore;
import app.plugin.search.ClickHandler;
import com.talmeto.go4git.PlugSearchListView;
import storage.JsonStorage;
import com.talmeto.informer.RefreshNewsService;
import config.AppConfig;
import app.plugin.search.ResultAdapter;
import consent.ConsentManager;

/**
 * A runnable with a target and an argument (RefreshNewsService, DispatchRunnable, ConsentManager);
 * kind selects the work.
 * Kind 13: on the UI thread, the plug-in search (target the DispatchRunnable 12 of its add button)
 * hides the progress and returns RESULT_OK with "done" = argument to the screen that opened it.
 * Kind 14: on the UI thread, the news list shows the store's items.
 * Kind 15: RefreshNewsService's timer thread (target the service, argument its refresh).
 */
public final class ArgumentRunnable implements Runnable {

    public final Object target;
    public final Object argument;
    public final int kind;

    public ArgumentRunnable(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                PlugSearchListView view = ((ClickHandler) ((DispatchRunnable) target).target).searchView;
                JsonStorage.hideProgress();
                view.setResult(Activity.RESULT_OK, new Intent().putExtra("done", (String) argument));
                view.finish();
                break;
            }
            case 15: {
                // RefreshNewsService set running when it started this loop, so the alarm's later
                // starts leave this one loop alone. Each round refreshes silently, then until
                // intervalSeconds have passed hands any unread news the refresh found to the
                // pop-up (DispatchRunnable 21).
                RefreshNewsService service = (RefreshNewsService) target;
                while (RefreshNewsService.running) {
                    ((Runnable) argument).run();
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
                ConsentManager cache = (ConsentManager) target;
                ResultAdapter adapter = (ResultAdapter) cache.newsAdapter;
                if (adapter != null) {
                    adapter.items = new java.util.ArrayList(((NewsStore) argument).items);   // a copy the refresh threads do not touch
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
