package app.feeds;

import android.util.Log;

import com.talmeto.informer.R;
import com.talmeto.informer.TwitterOAuthActivity;

import config.AppConfig;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The sign-in behind TwitterOAuthActivity, run on its own thread: it asks Twitter for a request
 * token with the app's consumer key. The authorization pages that would follow are a service that
 * is not rebuilt, so no access token is obtained and the outcome reported is "not signed in";
 * the reason is logged.
 */
public final class TwitterOAuthTask implements Runnable {

    public static final String CALLBACK_URL = "oauth://twitter-callback";

    public final TwitterOAuthActivity activity;

    public TwitterOAuthTask(TwitterOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ConfigurationBuilder config = new ConfigurationBuilder()
                    .setOAuthConsumerKey(activity.getString(R.string.twitter_consumer_key))
                    .setOAuthConsumerSecret(activity.getString(R.string.twitter_consumer_secret));
            Twitter twitter = new TwitterFactory(config.build()).getInstance();
            RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
            if (AppConfig.debug) Log.i("HAG", "Twitter authorization: " + requestToken.getAuthorizationURL());
        } catch (Exception e) {
            Log.e("HAG", "Twitter sign-in failed: " + e);
        }
        // No access token: the user is not signed in.
        activity.runOnUiThread(() -> activity.onSignInDone(null, null));
    }
}
