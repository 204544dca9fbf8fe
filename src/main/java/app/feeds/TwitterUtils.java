package app.feeds;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.talmeto.commuter.R;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The Twitter client of the signed-in user (prefs "twitter_prefs": is_twitter_loggedin and the
 * access token the sign-in stored), and the state of one fetch: active once it ended, error when
 * it failed.
 */
public final class TwitterUtils {

    public static final String PREFS = "twitter_prefs";
    public static final String LOGGED_IN = "is_twitter_loggedin";
    public static final String TOKEN = "oauth_token";
    public static final String TOKEN_SECRET = "oauth_token_secret";

    public volatile boolean active;
    public volatile Exception error;

    /** The client, or null while nobody is signed in. */
    public static Twitter getTwitter(ContextWrapper context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN, null);
        String secret = prefs.getString(TOKEN_SECRET, null);
        if (!prefs.getBoolean(LOGGED_IN, false) || token == null || secret == null) {
            return null;
        }
        ConfigurationBuilder config = new ConfigurationBuilder()
                .setOAuthConsumerKey(context.getString(R.string.twitter_consumer_key))
                .setOAuthConsumerSecret(context.getString(R.string.twitter_consumer_secret))
                .setOAuthAccessToken(token)
                .setOAuthAccessTokenSecret(secret);
        return new TwitterFactory(config.build()).getInstance();
    }
}
