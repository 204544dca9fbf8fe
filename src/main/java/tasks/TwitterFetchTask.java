/*
 * Runs one source's fetch on a worker thread, turning each status of the account's timeline into a
 * NewsItem made from the status text, a link to the status page and the creation time. A failure
 * stops the loop and is left in utils.error. Either way utils.active is set to true at the end.
 */
package tasks;

import android.content.ContextWrapper;
import android.util.Log;

import app.feeds.NewsItem;
import app.feeds.NewsStore;
import app.feeds.TwitterUtils;
import app.tasks.BoundedQueue;
import config.AppConfig;

import twitter4j.Status;
import twitter4j.Twitter;

/**
 * Reads the timeline of the source's account (its uri is the screen name) into the store; the
 * link of an item is its tweet's page.
 */
public final class TwitterFetchTask implements Runnable {

    public final TwitterUtils utils;
    public final Twitter twitter;
    public final String screenName;
    public final BoundedQueue queue;
    public final ContextWrapper context;
    public final NewsStore store;

    public TwitterFetchTask(TwitterUtils utils, Twitter twitter, String screenName, BoundedQueue queue, ContextWrapper context, NewsStore store) {
        this.utils = utils;
        this.twitter = twitter;
        this.screenName = screenName;
        this.queue = queue;
        this.context = context;
        this.store = store;
    }

    @Override
    public void run() {
        try {
            for (Status status : twitter.getUserTimeline(screenName)) {
                // A status without a user falls back to the source's screen name, so a link is
                // still built: user abc and id 42 give the path abc/status/42 after the site root.
                String user = status.getUser() == null ? screenName : status.getUser().getScreenName();
                store.add(new NewsItem(status.getText(), "https://twitter.com/" + user + "/status/" + status.getId(), status.getCreatedAt()));
            }
        } catch (Exception e) {
            if (AppConfig.debug) Log.e("HAG", "Twitter: " + screenName + " - " + e);
            // Items added before the failure stay in the store, and a later failure on the same
            // utils replaces this one.
            utils.error = e;
        } finally {
            utils.active = true;
        }
    }
}
