/*
 * Shows one message in a dialog window that can appear over the lock screen. The message comes
 * from the Intent's extras: styled text under "spannable" and a plain string under "text".
 * onCreate keeps the launching Intent, and onNewIntent replaces it when the running activity is
 * reused. onResume shows the dialog from whichever Intent is current, and onPause dismisses it, so
 * the dialog is up only while the activity is in front.
 */
package com.talmeto.informer;

import config.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.config.ToolbarUtil;

import app.dialog.DialogHandler;

public class PopUpActivity extends AppCompatActivity {

	public static final int DEFAULT_MODE = 0;

	public DialogHandler popUpDisplay;
	public Intent currentIntent;


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		if (AppConfig.debug) Log.i("HAG", "PopUp Activity: onCreate()");

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.popup_main);

		ToolbarUtil.applyNavigationBarColor(this);

		// A touch on the screen around the popup does not finish the activity.
		setFinishOnTouchOutside(false);

		currentIntent = getIntent();

		// Dialog window showing the current message
		popUpDisplay = new DialogHandler(this);

	}


    @Override
	public final void onDestroy() {

		if (AppConfig.debug) Log.i("HAG", "PopUp Activity: onDestroy()");

		super.onDestroy();

	}


	/**
	 * The flags are added once the window exists. Besides the lock-screen flags, FLAG_FULLSCREEN
	 * hides the status bar while the message is up.
	 */
	@Override
	public final void onAttachedToWindow() {

		// This is to show messages even when the screen is locked
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

	}	// onAttachedToWindow


	@Override
	public final void onNewIntent(Intent newIntent) {

		if (AppConfig.debug) Log.i("HAG", "PopUp Activity: onNewIntent()");

		// Storing the new Intent makes a later onResume redisplay this message instead of the one
		// that first launched the activity.
		currentIntent = newIntent;

		if (popUpDisplay == null)
			popUpDisplay = new DialogHandler(this);

		// A missing "spannable" extra comes back as null, so an empty builder is shown instead.
		// The "text" extra is passed on as it is and may be null.
		CharSequence currentMessage = newIntent.getCharSequenceExtra("spannable");

		popUpDisplay.show( currentMessage != null ? new SpannableStringBuilder(currentMessage) : new SpannableStringBuilder(),
				newIntent.getStringExtra("text") );

	}	// onNewIntent


	@Override
	public final void onPause() {

		if (AppConfig.debug) Log.i("HAG", "PopUp Activity: onPause()");

		super.onPause();

		// Remove dialog window from screen when paused
		popUpDisplay.dismiss();

	}	// onPause


	@Override
	public final void onResume() {

		if (AppConfig.debug) Log.i("HAG", "PopUp Activity: onResume()");

		// onPause dismissed the dialog, so each resume shows the current Intent's message again.
		CharSequence currentMessage = currentIntent.getCharSequenceExtra("spannable");

		popUpDisplay.show( currentMessage != null ? new SpannableStringBuilder(currentMessage) : new SpannableStringBuilder(),
				currentIntent.getStringExtra("text") );

		super.onResume();

	}	// onResume


	@Override
	public final void onStop() {

		if (AppConfig.debug) Log.i("HAG", "PopUp Activity: onStop() ");

		super.onStop();

	}	// onStop

	
}	// PopUpActivity
