package app.feeds;

import android.util.Log;

import com.talmeto.informer.R;
import com.talmeto.informer.TwitterOAuthActivity;

import config.AppConfig;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The sign-in behind TwitterOAuthActivity, run on its own thread: it asks Twitter for a request
 * token with the app's consumer key, loads the authorization page into the screen's web view and
 * waits until that view's client (WebClient kind 1) sees the callback URL or a load error. With
 * the oauth_verifier of the callback it gets the access token; the outcome goes to onSignInDone
 * (no token: not signed in, the reason is logged).
 */
public final class TwitterOAuthTask implements Runnable {

    public final String callbackUrl = "oauth://twitter-callback";
    /** The callback URL is not loaded by the web view. */
    public final boolean interceptCallback = true;
    public String oauthVerifier;
    private boolean authorized;

    public final TwitterOAuthActivity activity;
    public final TwitterOAuthActivity.SignInView view;

    public TwitterOAuthTask(TwitterOAuthActivity activity) {
        this.activity = activity;
        this.view = activity.view;
    }

    /** Ends the wait for the authorization page, with or without a verifier. */
    public static void notifyAuthorized(TwitterOAuthTask task) {
        synchronized (task) {
            task.authorized = true;
            task.notifyAll();
        }
    }

    @Override
    public void run() {
        String token = null, secret = null;
        try {
            ConfigurationBuilder config = new ConfigurationBuilder()
                    .setOAuthConsumerKey(activity.getString(R.string.twitter_consumer_key))
                    .setOAuthConsumerSecret(activity.getString(R.string.twitter_consumer_secret));
            Twitter twitter = new TwitterFactory(config.build()).getInstance();
            RequestToken requestToken = twitter.getOAuthRequestToken(callbackUrl);
            if (AppConfig.debug) Log.i("HAG", "Twitter authorization: " + requestToken.getAuthorizationURL());
            activity.runOnUiThread(() -> view.loadUrl(requestToken.getAuthorizationURL()));
            synchronized (this) {
                while (!authorized) wait();
            }
            if (oauthVerifier != null) {
                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
                token = accessToken.getToken();
                secret = accessToken.getTokenSecret();
            }
        } catch (Exception e) {
            Log.e("HAG", "Twitter sign-in failed: " + e);
        }
        String accessToken = token, accessSecret = secret;
        activity.runOnUiThread(() -> activity.onSignInDone(accessToken, accessSecret));
    }
}
