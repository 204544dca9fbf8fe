/*
 * Shows a bundled web page alongside five buttons that manage a plugin list stored in
 * collection.js. onCreate builds the JsonStorage and RepoSearch over that file. onCreateView
 * inflates the layout, loads the page and wires each button to a PlugInButtonListener bound to
 * this fragment, whose mode picks the action. Results from activities started with request codes
 * 101 and 102 show a toast and call loadPlanets on the host SuperMainActivity. onPause stops the
 * search.
 */
package app.commuter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talmeto.commuter.R.id;
import com.talmeto.commuter.R.layout;
import com.talmeto.commuter.R.string;
import com.talmeto.commuter.activity.SuperMainActivity;

import app.plugin.search.RepoSearch;
import app.ui.config.ToolbarUtil;
import util.FilterPrefs;
import storage.JsonStorage;

public class CollectionFragment extends Fragment {

	public JsonStorage plugins;
	public RepoSearch pluginManager;
	public View rootView;
    public WebView webView;
	/**
	 * The number is the mode PlugInButtonListener switches on: 0 empties the list, 1 drops its
	 * last entry, and 2 deletes the file, while 3 and 4 (its default branch) prepare storage and
	 * start a background thread.
	 */
	public final PlugInButtonListener clearListener = new PlugInButtonListener(this, 0);
    public final PlugInButtonListener deleteLastListener = new PlugInButtonListener(this, 1);
    public final PlugInButtonListener resetListener = new PlugInButtonListener(this, 2);
    public final PlugInButtonListener updateListener = new PlugInButtonListener(this, 3);
    public final PlugInButtonListener restoreListener = new PlugInButtonListener(this, 4);

	public CollectionFragment() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes are handled identically. On RESULT_OK the "done" extra is shown, so
		// data must be non-null there, and the host must be a SuperMainActivity for the cast to
		// succeed.
		if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("done");
				Toast.makeText(this.getActivity(), " " + result, Toast.LENGTH_LONG).show();
				((SuperMainActivity) getActivity()).loadPlanets();
			}
			if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this.getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
				}
		} else if (requestCode == 102) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("done");
				Toast.makeText(this.getActivity(), " " + result, Toast.LENGTH_LONG).show();
				((SuperMainActivity) getActivity()).loadPlanets();
			}
			if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this.getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
			}
		}
	}

    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This fragment contributes no options menu
		setHasOptionsMenu(false);
        // This WebView keeps the field non-null until onCreateView replaces it with the one from
        // the layout.
        webView = new WebView(getActivity());
		plugins = new JsonStorage(getActivity(), "collection.js");
		pluginManager = new RepoSearch(getActivity(), "collection.js", "com.example.commuter.plugin", "com.example.commuter.collection");
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated properly
		if (container == null) {
			return null;
		}

        rootView = inflater.inflate(layout.fragment_collection, container, false);

        ToolbarUtil.attachInsetListener(rootView, getActivity());

		String filepath = FilterPrefs.withPrefix("file:///android_asset/", getResources().getString(string.collection_url));
		webView = rootView.findViewById(id.webView1);
        webView.loadUrl(filepath);
        // Button ids don't follow their listeners: clear_button gets update, clear_button2 gets
        // restore and clear_button3 gets clear.
        Button updateButton = rootView.findViewById(id.clear_button);
		updateButton.setOnClickListener(updateListener);
        Button restoreButton = rootView.findViewById(id.clear_button2);
        restoreButton.setOnClickListener(restoreListener);
        Button clearButton = rootView.findViewById(id.clear_button3);
		clearButton.setOnClickListener(clearListener);
		Button deleteLastPlugInButton = rootView.findViewById(id.button1);
        deleteLastPlugInButton.setOnClickListener(deleteLastListener);
		Button resetButton = rootView.findViewById(id.button2);
		resetButton.setOnClickListener(resetListener);
		
		return rootView;
		
	}

	@Override
	public void onPause() {
		// Leaving the screen stops searching and deactivates the search's store, which must be a
		// JsonStorage.
		pluginManager.searching = false;
		((JsonStorage) pluginManager.store).active = false;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume tells the host activity to hide its full menu.
		SuperMainActivity.showFullMenu = false;
	}

}
