/*
 * Carries out a CollectionFragment's plugin-list button actions, chosen by mode. Modes 0 to 2
 * change the list in collection.js directly by emptying it, dropping its last entry or deleting
 * the file. Each of them then calls loadPlanets on the host SuperMainActivity, usually with a
 * toast. Modes 3 and above prepare the storage and start a DispatchRunnable on a new thread.
 */
package app.commuter.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talmeto.commuter.R.string;
import com.talmeto.commuter.activity.SuperMainActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.DispatchRunnable;
import storage.JsonStorage;

public final class PlugInButtonListener implements android.view.View.OnClickListener {
    public final int mode;
    public final CollectionFragment fragment;

    public PlugInButtonListener(CollectionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // This stays null unless mode 1 actually removes an entry, and that decides whether its
        // toast appears.
        JSONObject plugIn = null;
        switch (mode) {
            case 0:
                String statusMessage = fragment.getResources().getString(string.txt_all_plugins_rdeleted_from);
                JsonStorage jsonStorage = fragment.plugins;
                jsonStorage.getClass();
                jsonStorage.save(new JSONArray());
                ((SuperMainActivity) fragment.getActivity()).loadPlanets();
                Toast.makeText(fragment.getActivity(), statusMessage, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                String lastPlugInDeletedMessage = fragment.getResources().getString(string.txt_last_plugin_deleted_from);
            	String moduleId = "";
            	
            	JsonStorage jsonStoragea = fragment.plugins;
                // Example: a stored list of three plugins is copied without index 2 and saved, and
                // the removed object is kept for the message; an empty list is left as is.
                JSONArray succArr = jsonStoragea.load();
                if (succArr.length() != 0) {
                    try {
                        JSONObject lastPlugIn = succArr.getJSONObject(succArr.length() - 1);
                        JSONArray newSuccArr = new JSONArray();
                        for (int i = 0; i < succArr.length() - 1; i++) {
                            newSuccArr.put(succArr.get(i));
                        }
                        jsonStoragea.save(newSuccArr);
                        plugIn = lastPlugIn;
                    } catch (JSONException exception) {
                    	if(JsonStorage.debug) {
                    		Log.e("HAG", "Error delete Last: \n" + Log.getStackTraceString(exception));
                    	}
                    }
                }
                if (plugIn != null) {
                    // An entry without moduleId is announced with the fallback text.
                    moduleId = plugIn.optString("moduleId", "( PlugIn was without moduleId )");
                    Toast.makeText(fragment.getActivity(), lastPlugInDeletedMessage + moduleId, Toast.LENGTH_SHORT).show();
                }
                ((SuperMainActivity) fragment.getActivity()).loadPlanets();
                break;
            case 2:
                Fragment host = fragment;
            	File file = host.getActivity().getFileStreamPath("collection.js");
            	try {
            		// This removes collection.js from app storage; the loadPlanets call after the
            		// try runs even if this throws.
            		file.delete();
            		Toast.makeText(host.getActivity(), "PlugIns reset to inital setup...", Toast.LENGTH_SHORT).show();
            	}catch (Exception e) {
				}
            	((SuperMainActivity) host.getActivity()).loadPlanets();
                break;
            case 3:
                CollectionFragment updateTarget = fragment;
            	// Storage is prepared with the activity on the calling thread before the kind 7
            	// runnable starts on its own thread; the default branch does the same with kind 8.
            	updateTarget.plugins.prepare(updateTarget.getActivity());
                new Thread(new DispatchRunnable(this, 7)).start();
                break;
            default:
                CollectionFragment restoreTarget = fragment;
            	restoreTarget.plugins.prepare(restoreTarget.getActivity());
                new Thread(new DispatchRunnable(this, 8)).start();
                break;
        }
    }
}
