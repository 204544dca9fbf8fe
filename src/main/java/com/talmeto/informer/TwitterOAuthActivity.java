package com.talmeto.informer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.feeds.TwitterOAuthTask;
import app.plugin.search.WebClient;
import config.AppConfig;

/**
 * Twitter sign-in, started by the twitterAccess setting (request 6). It shows Twitter's
 * authorization page in a web view; TwitterOAuthTask runs the sign-in and reports the outcome,
 * which this screen hands back to the setting (RESULT_OK, or RESULT_CANCELED and the box is
 * unchecked).
 */
public class TwitterOAuthActivity extends AppCompatActivity {

	/** The sign-in web view; debug logs the callback it sees. */
	public static final class SignInView extends WebView {
		public final boolean debug = AppConfig.debug;

		public SignInView(Context context) {
			super(context);
		}
	}

	public SignInView view;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		view = new SignInView(this);
		setContentView(view);

		TwitterOAuthTask task = new TwitterOAuthTask(this);
		view.setWebViewClient(new WebClient(task, 1));
		new Thread(task).start();

	}	// onCreate


	/** Called on the UI thread with the access token and secret, or null when sign-in failed. */
	public final void onSignInDone(String token, String secret) {

		SharedPreferences.Editor editor = getSharedPreferences("twitter_prefs", MODE_PRIVATE).edit();
		editor.putBoolean("is_twitter_loggedin", token != null);
		if (token != null) {
			editor.putString("oauth_token", token);
			editor.putString("oauth_token_secret", secret);
		}
		editor.commit();

		setResult(token != null ? RESULT_OK : RESULT_CANCELED);
		finish();

	}	// onSignInDone

}
