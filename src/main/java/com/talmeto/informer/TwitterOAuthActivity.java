package com.talmeto.informer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.feeds.TwitterOAuthTask;

/**
 * Twitter sign-in, started by the twitterAccess setting (request 6). The sign-in is a service
 * that is not rebuilt here: TwitterOAuthTask asks for a request token and reports the outcome,
 * which this screen hands back to the setting (RESULT_OK, or RESULT_CANCELED and the box is
 * unchecked).
 */
public class TwitterOAuthActivity extends AppCompatActivity {

	public TextView statusView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		statusView = new TextView(this);
		statusView.setText(R.string.twitter_oauth_title);
		setContentView(statusView);

		new Thread(new TwitterOAuthTask(this)).start();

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
