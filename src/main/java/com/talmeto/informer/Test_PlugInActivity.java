/*
 * Test screen built around test_collection.js. It creates a JsonStorage and a RepoSearch for that
 * file, logs the file's loaded content, and prepares it. It then starts a DispatchRunnable on its
 * own thread. onPause clears the search flags, and onActivityResult shows the "done" extra for
 * request 101 as a toast.
 */
package com.talmeto.informer;

import app.tasks.DispatchRunnable;

import app.plugin.search.RepoSearch;

import storage.JsonStorage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class Test_PlugInActivity extends Activity {

	public JsonStorage collectionFile;
	public RepoSearch collectionStore;

	public final String pluginPackage = "com.example.commuter.plugin";
	public final String collectionPackage = "com.example.commuter.collection";
	public final String collectionName = "test_collection.js";


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.testpage);

		Log.i("HAG", "TestActivity started!");

        collectionFile = new JsonStorage(this, collectionName);

		collectionStore = new RepoSearch(this, collectionName, pluginPackage, collectionPackage);

        // load() runs on the UI thread before prepare, and its whole text is logged.
        Log.i("HAG", "Content: \n" + collectionFile.load().toString());

        collectionFile.prepare(this);

		new Thread(new DispatchRunnable(this, 22)).start();

	}	// onCreate


    @Override
    public final void onPause() {

        // Same pause handling as the source definition screen: both flags are set to false.
        collectionStore.searching = false;

        ((JsonStorage) collectionStore.store).active = false;

        super.onPause();

    }


	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Only request 101 with RESULT_OK produces a toast; every other result is ignored.
		if (requestCode == 101 && resultCode == RESULT_OK) {

			CharSequence currentMessage = intent.getStringExtra("done");

			Toast.makeText(this, "onActivityResult(): " + currentMessage, Toast.LENGTH_LONG).show();

		}

	}	// onActivityResult


}
