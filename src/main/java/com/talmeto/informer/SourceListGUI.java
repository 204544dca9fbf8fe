/*
 * Lists the news sources held by the shared SourceList.INSTANCE. The adapter's items field is set
 * to the singleton's sources list, not a copy. onResume reloads the sources and notifies the
 * adapter, and onPause saves them back. Clicks on the floating button and on rows go to shared
 * listener classes, and the menu offers a delete-all warning dialog.
 */
package com.talmeto.informer;

import app.commuter.ui.DialogDismissListener;
import app.commuter.ui.ItemClickHandler;
import app.commuter.ui.ActionClickListener;

import app.feeds.NewsAdapter;
import app.feeds.SourceList;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.config.ToolbarUtil;

/**
 * This Activity lists the news sources.
 * 
 */
public class SourceListGUI extends AppCompatActivity {


	/**
	 * Points at this activity, used as the context when onPause saves the sources.
	 */
	public final SourceListGUI self = this;

	public NewsAdapter sourceAdapter;


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

		setContentView(R.layout.source_list);

        ToolbarUtil.applyNavigationBarColor(this);

        FloatingActionButton fab = findViewById(R.id.floatingActionButton);

        fab.setOnClickListener( new ActionClickListener(this, 2) );

		SourceList sourceItems = SourceList.INSTANCE;

		// onResume follows onCreate and loads the sources again, so a fresh start loads them
		// twice.
		sourceItems.loadSources(this);

		sourceAdapter = new NewsAdapter(this, R.layout.source_row, sourceItems.sources );

		// Hand the source list to the adapter
		sourceAdapter.items = sourceItems.sources;

		ListView sourceDisplay = findViewById(R.id.sourceListView);

		sourceDisplay.setAdapter(sourceAdapter);

        sourceDisplay.setOnItemClickListener( new ItemClickHandler(this, 3) );

	}	// onCreate


	@Override
	public final void onPause() {

		super.onPause();

		// Saving on every pause writes the list out whenever another screen or dialog activity
		// comes to the front.
		SourceList.INSTANCE.saveSources(self);

	}	// onPause

	
	@Override
	public final void onResume() {

		super.onResume();

		SourceList.INSTANCE.loadSources(this);
		// After the reload, notifyDataSetChanged makes the ListView read the adapter's rows again.
		sourceAdapter.notifyDataSetChanged();

	}	// onResume


	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inf = getMenuInflater();

		inf.inflate(R.menu.channellist, menu);

		return super.onCreateOptionsMenu(menu);

	}	// onCreateOptionsMenu


	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {

		int id = menuItem.getItemId();

		// The OK button gets only a DialogDismissListener, and nothing in this method touches the
		// source list itself.
		if (id == R.id.deleteAllButton) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			AlertDialog cautionDialog = alertDialogBuilder.create();

			cautionDialog.setTitle( this.getResources().getString(R.string.attention) );
			cautionDialog.setMessage( this.getResources().getString(R.string.deleteAllSources) );

			cautionDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogDismissListener(3) );

			cautionDialog.show();

			return true;

		}
		else {

			return super.onOptionsItemSelected(menuItem);

		}

	}	// onOptionsItemSelected

}
