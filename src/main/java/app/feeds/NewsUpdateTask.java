/*
 * Runs after all feed tasks have finished merging into the shared NewsStore and reconciles that
 * store with the news list saved on disk. If the refresh left the shared store empty, it refills
 * it from the copy it was given and, unless silent, publishes it. Otherwise it drops expired
 * items, marks items already present in the saved list as read, appends the rest to that list, and
 * saves it as JSON. Then it either posts dispatch code 19 to the UI thread or, in silent mode,
 * builds the popup text from unread items into AppConfig fields.
 */
package app.feeds;

import app.tasks.DispatchRunnable;
import app.tasks.MapStore;
import config.AppConfig;
import consent.ConsentManager;
import storage.JsonStorage;

import android.content.ContextWrapper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import java.text.DateFormat;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Runs after the feeds have been refreshed: marks news already known as read,
 * stores the old news and either updates the UI or prepares the popup text.
 */
public final class NewsUpdateTask implements Runnable {

    public final ConsentManager holder;
    /**
     * Items to put back into the shared store when the refresh produces none.
     */
    public final NewsStore newsList;
    public final boolean silent;

    public NewsUpdateTask(ConsentManager holder, NewsStore newsList, boolean silent) {
        this.holder = holder;
        this.newsList = newsList;
        this.silent = silent;
    }

    @Override
    public void run() {
        if (AppConfig.debug) Log.i("HAG", "Waiting ended ...");

        // In this branch nothing is marked read or saved, so the stored list stays unchanged.
        if (((NewsStore) holder.items).items.isEmpty()) {
            if (AppConfig.debug) Log.i("HAG", "globalNewsList empty after refresh - better take the copy and do nothing");
            ((NewsStore) holder.items).items.addAll(newsList.items);

            if (!silent) {
                holder.publish((NewsStore) holder.items);
            }
        } else {
            if (AppConfig.debug) Log.i("HAG", "CleanUp News");
            // Remove older/outdated news from newslist
            ConsentManager.removeExpired((NewsStore) holder.items);
            if (AppConfig.debug) Log.i("HAG", "Execute Mark Bold");

            // Set items that are already in the stored old news to read,
            // add the others to the old news and store them again
            synchronized ((NewsStore) holder.items) {
                // Loaded from app storage inside the shared store's lock, so the comparison below
                // sees a stable shared list.
                NewsStore oldNewsList = new NewsStore(0);
                oldNewsList.load((ContextWrapper) holder.appContext);

                // An item counts as known when the saved list contains it; each known item becomes
                // read, each new one is appended to the saved list with its read flag left as it
                // is.
                for (NewsItem n : ((NewsStore) holder.items).items) {
                    if (oldNewsList.items.contains(n)) {
                        n.read = true;
                    } else {
                        oldNewsList.add(n);
                    }
                }

                // Remove outdated
                ConsentManager.removeExpired(oldNewsList);

                // Update old news
                synchronized (oldNewsList) {
                    // Expired entries were removed first, so the file keeps only current items,
                    // new ones included.
                    JSONArray array = oldNewsList.toJson();
                    new JsonStorage((ContextWrapper) holder.appContext, "oldnews_collection.js").save(array);
                }
            }

            if (!silent) {
                if (AppConfig.debug) Log.i("HAG", "Sort filter and setAdapter");
                // Code 19 hands sorting, filtering and adapter setup to the UI thread.
                holder.runOnUiThread(new DispatchRunnable(this, 19));
            } else {
                if (AppConfig.debug) Log.i("HAG", "Silent mode ...");

                NewsStore sortedRefresh;
                // With filtering on, the popup uses the filtered view; otherwise the shared store,
                // replaced by an empty store when it is null or empty.
                if (AppConfig.filterOn) {
                    sortedRefresh = holder.filteredItems();
                } else {
                    NewsStore empty = new NewsStore(0);
                    sortedRefresh = (NewsStore) holder.items;
                    if (sortedRefresh == null || sortedRefresh.items.isEmpty()) {
                        sortedRefresh = empty;
                    }
                }

                // Both popup forms include only unread items: the span uses a title at 1.5x size,
                // then date and link at 0.8x, then a "-----" line; the plain text has one line per
                // item, e.g. titles A and B give "A... \nB... \n".
                if (sortedRefresh.items.size() > 0) {
                    // Show only new items
                    SpannableStringBuilder spn = new SpannableStringBuilder();
                    synchronized (sortedRefresh) {
                        for (NewsItem item : sortedRefresh.items) {
                            if (!item.read) {
                                SpannableString ssNewstitle = MapStore.formatTitle(item.title, item.read);
                                ssNewstitle.setSpan(new RelativeSizeSpan(1.5f), 0, ssNewstitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                String f_date = "" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(item.date);
                                SpannableString ssf_date = new SpannableString(f_date);
                                ssf_date.setSpan(new RelativeSizeSpan(0.8f), 0, ssf_date.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                String linkurl = MapStore.formatLink(item.link);
                                SpannableString ssLink = new SpannableString(linkurl);
                                ssLink.setSpan(new RelativeSizeSpan(0.8f), 0, ssLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spn.append(ssNewstitle).append("\n");
                                spn.append(ssf_date).append("\n");
                                spn.append(ssLink).append("\n");
                                spn.append("-----").append("\n");
                            }
                        }
                    }
                    AppConfig.popupNewsSpan = spn;

                    StringBuilder newstext = new StringBuilder();
                    synchronized (sortedRefresh) {
                        for (NewsItem item : sortedRefresh.items) {
                            if (!item.read) {
                                newstext.append(item.title).append("... \n");
                            }
                        }
                    }
                    AppConfig.popupNewsText = newstext.toString();

                    // Example: if every item is read, the span stays empty, so popupNews is false
                    // while popupNewsSpan holds an empty builder rather than null.
                    AppConfig.popupNews = AppConfig.popupNewsSpan.length() > 0;
                    if (AppConfig.debug) Log.i("HAG", "PopupNews: " + AppConfig.popupNews);
                    if (AppConfig.debug) Log.i("HAG", "PopupNewsSpan: " + AppConfig.popupNewsSpan);
                } else {
                    // With no items at all, both flags are cleared and the span is set to null.
                    AppConfig.popupNews = false;
                    AppConfig.popupNewsSpan = null;
                }
            }
        }
    }
}
