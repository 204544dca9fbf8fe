package com.talmeto.informer;

import util.FilterPrefs;

import app.tasks.BoundedQueue;
import app.tasks.MapStore;
import app.tasks.ScanTask;

import app.commuter.ui.ItemClickHandler;

import app.plugin.search.ResultAdapter;

import app.feeds.EmptyListObserver;
import app.feeds.NewsStore;

import config.AppConfig;

import consent.ConsentManager;

import storage.JsonStorage;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import app.ui.config.ToolbarUtil;

import org.json.JSONArray;

/**
 * Informer main activity.
 *
 * Shows the collected news items in a ListView, with buttons to filter and sort them
 * and to refresh the news manually.
 */
public class InformerActivity extends AppCompatActivity {



	public MaterialButton filterButton;

	public ResultAdapter newsAdapter;

	public ListView newsListView;

	// Global single instance - used for all activities
	public static ConsentManager cache;

	/**
	 * Set only when Android recreated this activity from saved state; onResume reads it once and
	 * clears it, so later resumes may refresh again.
	 */
	public boolean restoredState = false;


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		if (AppConfig.debug) Log.i("HAG", "InformerActivity: onCreate()");

		super.onCreate(savedInstanceState);

		// A non-null bundle means a recreation, and the list is kept as is on the following resume
		// instead of being refreshed.
		if (savedInstanceState != null) restoredState = true;

		WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

		setContentView(R.layout.informer_main);

		ToolbarUtil.applyNavigationBarColor(this);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		if (AppConfig.debug) Log.i("HAG", "Application: onCreate() called...");

		AppConfig.appContext = getApplicationContext();
		// Other screens read AppConfig.collectionFile. It is rebuilt on every create from the
		// collectionType string resource.
		AppConfig.collectionFile = FilterPrefs.buildName("source_collection_", getResources().getString(R.string.collectionType), ".js");

		getTitle().toString();

		// Reference to buttons
		filterButton = findViewById(R.id.filterButton);

		// With readAgain false, defaults are written only if they have never been applied, so
		// user-changed values are kept.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		// Initialize all information
		if (cache == null) {
			// Creating news items store
			cache = new ConsentManager(this);
			cache.init();
		}

		// Bind the single, static cache object to this activity
		cache.appContext = this;
		// The handler is bound to the main looper, so work the cache posts runs on the UI thread.
		// It is replaced on each create and resume because the old activity is gone.
		cache.mainHandler = new Handler(getMainLooper());

		ArrayList newsItems = ((NewsStore) cache.items).items;

		newsAdapter = new ResultAdapter(this, R.layout.content_row, newsItems, 1);
		// The adapter's items field is a copy: the refresh threads fill the store's list, and the
		// ListView sees their changes only when the cache publishes them on the UI thread.
		newsAdapter.items = new ArrayList(newsItems);
		newsAdapter.owner = new MapStore(5);

		// Let the cache update the adapter
		cache.newsAdapter = newsAdapter;

		newsAdapter.registerDataSetObserver(new EmptyListObserver(this));

		newsListView = findViewById(R.id.listViewNews);

		newsListView.setAdapter(newsAdapter);

		// Handle clicks on news items
		newsListView.setOnItemClickListener(new ItemClickHandler(this, 2));

	}	// onCreate


	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		// Inflating with the action bar's themed context gives the menu the toolbar's theme.
		Context themedContext = getSupportActionBar().getThemedContext();

	    MenuInflater inflater = new MenuInflater(themedContext);
	    inflater.inflate(R.menu.main_2, menu);

	    return true;
	}


	@Override
	public final void onDestroy() {

		if (AppConfig.debug) Log.i("HAG", "Informer: onDestroy()");

		super.onDestroy();
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {

		int id = menuItem.getItemId();
		Intent intent;

		if (id == R.id.openSettings) {

		    intent = new Intent(this, SourceListGUI.class);
		    startActivity(intent);

			return true;

		}
		else if (id == R.id.filterSettings) {

		    intent = new Intent(this, FilterActivity.class);
		    startActivity(intent);

			return true;

		}
		else if (id == R.id.appSettings) {

		    intent = new Intent(this, InformerSettingsActivity.class);
		    startActivity(intent);

			return true;

		}
		else if (id == R.id.webLink) {

		    String url = getResources().getString(R.string.webLink);
		    intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse(url));
		    startActivity(intent);

		    return true;

		}
		else if (id == R.id.action_delete) {
			// Clear the stored old news, then delete the items in memory
		    synchronized (cache.items) {
				if (AppConfig.debug) Log.i("HAG", "Deleting news ...");

				JSONArray json = new JSONArray();

				JsonStorage collectionFile = new JsonStorage(((ContextWrapper) cache.appContext), "oldnews_collection.js");

				collectionFile.save(json);
		    }

		    ((NewsStore) cache.items).items.clear();
		    cache.publish((NewsStore) cache.items);

		}

		return super.onOptionsItemSelected(menuItem);

	}



	@Override
	public final void onPause() {

		if (AppConfig.debug) Log.i("HAG", "Informer: onPause()");

		super.onPause();

		// Store current Filter Button State - when paused
		boolean filterState = AppConfig.filterOn;
		// commit() writes synchronously, so the filter and sort state are stored before the
		// activity can be killed after pausing.
		SharedPreferences.Editor filterPrefs = getSharedPreferences("Filter", Context.MODE_PRIVATE).edit();
		filterPrefs.putBoolean("filter_on", filterState);
		filterPrefs.commit();

		int sortMode = AppConfig.sortMode;
		SharedPreferences.Editor sortPrefs = getSharedPreferences("SortBy", Context.MODE_PRIVATE).edit();
		sortPrefs.putInt("sortby", sortMode);
		sortPrefs.commit();

		((BoundedQueue) cache.stats).state.set(1);
		((BoundedQueue) cache.stats).runOnMainThread(this, new ScanTask(1));

		// Save news collection when paused ...
		synchronized (cache.items) {
			JSONArray json = ((NewsStore) cache.items).toJson();

			JsonStorage collectionFile = new JsonStorage(((ContextWrapper) cache.appContext), "news_collection.js");

			collectionFile.save(json);
		}

	}	// onPause



	@Override
	public final void onResume() {

		if (AppConfig.debug) Log.i("HAG", "InformerActivity: onResume()");

		super.onResume();

		// Rebind the cache to this activity
		cache.appContext = this;
		cache.mainHandler = new Handler(getMainLooper());

		// Reload preferences with the current context
		cache.loadPreferences();

		// Order matters: a restored activity keeps its list, an empty list triggers a refresh, and
		// otherwise the current items are filtered again.
		if (restoredState) {
			// Settings restored by Android => keep list as is
			cache.sortAndShow();
			restoredState = false;
		}
		else if (((NewsStore) cache.items).items.isEmpty()){

			this.refresh(null);

		}
		else
			cache.sortAndShow();

		// Show the current filter state
		filterButton.setChecked(AppConfig.filterOn);

		updateSortButtons();

		if (AppConfig.debug) Log.i("HAG", "TTS: " + PreferenceManager.getDefaultSharedPreferences(this).getString("tts", "NONE"));

	}	// onResume


	/**
	 * Sort modes: 0 alpha, 1 date, 2 source, 3 unread. Exactly one button is checked for these
	 * values; any other value leaves all four unchecked.
	 */
	public final void updateSortButtons() {

		MaterialButton sortAlphaButton = findViewById(R.id.sortAlphaButton);
		MaterialButton sortDateButton = findViewById(R.id.sortDateButton);
		MaterialButton sortSourceButton = findViewById(R.id.sortSrcButton);
		MaterialButton sortUnreadButton = findViewById(R.id.sortUnreadButton);

		sortAlphaButton.setChecked( AppConfig.sortMode == 0 );

		sortDateButton.setChecked( AppConfig.sortMode == 1 );

		sortSourceButton.setChecked( AppConfig.sortMode == 2 );

		sortUnreadButton.setChecked( AppConfig.sortMode == 3 );

	}


	@Override
	public final void onStop() {

		if (AppConfig.debug) Log.i("HAG", "Informer: onStop()");

		super.onStop();

	}	// onStop



	/**
	 * OnClickButton, designed above at the GUI.
	 * It refreshes the news.
	 */
	public void refresh(View dummy) {

		cache.refresh(false);

	}

	public void sortByDate(View dummy) {

		// Each sort handler sets the mode, updates the buttons, then refilters. The mode is
		// persisted in onPause.
		AppConfig.sortMode = 1;

		updateSortButtons();

		cache.sortAndShow();

	}

	public void sortByAlpha(View dummy) {

		AppConfig.sortMode = 0;

		updateSortButtons();

		cache.sortAndShow();

	}

	public void sortBySource(View dummy) {

		AppConfig.sortMode = 2;

		updateSortButtons();

		cache.sortAndShow();

	}

	public void sortByUnread(View dummy) {

		AppConfig.sortMode = 3;

		updateSortButtons();

		cache.sortAndShow();

	}

    /**
	 * OnClickButton, designed above at the GUI.
	 * It opens the filter settings.
	 */
	public void openFilterSettings(View dummy) {

	    Intent intent = new Intent(this, FilterActivity.class);

	    startActivity(intent);

    }



	/**
	 * OnClickButton, designed above at the GUI for the Filter Button/Switch.
	 * Toggles the filter and publishes the news items to show.
	 */
	public void filterPressed(View filterButton) {

		// Toggle current state
		AppConfig.filterOn = ! AppConfig.filterOn;

		// Activate or cancel Filter Button in UI
		this.filterButton.setChecked( AppConfig.filterOn );

		if (AppConfig.debug) Log.i("HAG", "Execute Filter ...");

		// Filtered items when the filter is on, otherwise all items
		NewsStore shownItems;

		// When the filter is off, a null or empty store is replaced by a new NewsStore(0), so
		// publish never receives null.
		if (AppConfig.filterOn) {
			shownItems = cache.filteredItems();
		}
		else {
			NewsStore emptyItems = new NewsStore(0);
			shownItems = (NewsStore) cache.items;
			if (shownItems == null || shownItems.items.isEmpty()) {
				shownItems = emptyItems;
			}
		}

		cache.publish(shownItems);

	}	// filterPressed

}
