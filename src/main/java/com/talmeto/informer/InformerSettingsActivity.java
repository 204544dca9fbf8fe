/*
 * Hosts the settings screen. onCreate sets the layout and toolbar, then places a
 * PreferencesFragment in the container view, but only on a first creation. The options menu has a
 * help entry that opens a web page.
 */
package com.talmeto.informer;

import app.feeds.PreferencesFragment;

import config.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;

import app.ui.config.ToolbarUtil;

/**
 * Attaches the PreferencesFragment to this activity.
 */
public class InformerSettingsActivity extends AppCompatActivity {

	public static final int DEFAULT_MODE = 0;


	@Override
	public final void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

		setContentView(R.layout.settings_activity);

		ToolbarUtil.applyNavigationBarColor(this);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (AppConfig.debug) Log.i("HAG", "Activity: onCreate called");

		// On a recreation such as a rotation, the fragment manager restores the fragment it
		// already holds. Adding one only when savedInstanceState is null keeps a second copy out
		// of the container.
		if (savedInstanceState == null) {

			PreferencesFragment existingFrag = new PreferencesFragment();
			// replace swaps out whatever the container holds rather than stacking on top of it.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, existingFrag)
					.commit();

		}	// savedInstanceState


	}	// onCreate


	@Override
	public final void onDestroy() {

		super.onDestroy();

		if (AppConfig.debug) Log.i("HAG", "Activity: onDestroy called");

	}	// onDestroy


	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		// Inflating with the action bar's themed context styles the menu items with the toolbar's
		// theme instead of the activity's.
		Context themedContext = getSupportActionBar().getThemedContext();

		MenuInflater inflater = new MenuInflater(themedContext);
		inflater.inflate(R.menu.settings, menu);

		return true;

	}	// onCreateOptionsMenu


	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {

		int id = menuItem.getItemId();

		// The help entry opens the URL from resources with ACTION_VIEW, so whichever installed app
		// handles the link shows it. Returning true marks the item as handled.
		if (id == R.id.settingsHelpLink) {
			String url = getResources().getString(R.string.webSettingsLink);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			return true;
		}		

		// Every other item, including the up button, gets the default handling.
		return super.onOptionsItemSelected(menuItem);

	}	// onOptionsItemSelected


}
