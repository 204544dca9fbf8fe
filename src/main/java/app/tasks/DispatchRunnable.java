/*
 * Carries a target object and an integer case id so that one Runnable class can stand for many
 * deferred actions; run() casts the target to the type its case expects and acts on it. The plugin
 * and collection search cases either open the search list screen with the results or hide progress
 * and show an offline message. Collection loading fetches a JSON array, loads a plugin for every
 * entry with a non-empty moduleId, and posts toasts and a finish step to the UI thread. The
 * remaining cases dismiss or show error dialogs, re-sort the news list, refresh the news cache and
 * open the news popup.
 */
package app.tasks;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.talmeto.go4git.PlugSearchListView;
import com.talmeto.go4git.PlugTestActivity;
import com.talmeto.informer.PopUpActivity;
import com.talmeto.informer.RefreshNewsService;
import com.talmeto.informer.Test_PlugInActivity;

import app.commuter.ui.CollectionFragment;
import app.commuter.ui.ErrorDialog;
import app.commuter.ui.PlugInButtonListener;
import config.AppConfig;
import consent.ConsentManager;
import app.feeds.FeedParseTask;
import app.feeds.NewsUpdateTask;
import app.feeds.TextFeedTask;
import app.plugin.search.ClickHandler;
import app.plugin.search.LoadTask;
import app.plugin.search.OfflineNotifier;
import app.plugin.search.ToastRunnable;
import storage.JsonStorage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {

    /**
     * Picks the branch in run(); an id that matches no case makes run() do nothing at all.
     */
    public final int caseId;
    /**
     * The object the chosen case acts on. Its runtime type must match that case's cast or run()
     * throws ClassCastException; for example, case 9 needs an ErrorDialog and case 21 needs a
     * wrapper whose own target is a RefreshNewsService.
     */
    public final Object target;

    public DispatchRunnable(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        // caseId selects which deferred action runs
        switch(caseId) {
            // Searches plugins with an empty query. Any non-null list, even an empty one, opens
            // the search list; only null is treated as a failure and answered with the offline
            // message.
            case 7: {
                PlugInButtonListener plugInButtonListener = (PlugInButtonListener)this.target;
                CollectionFragment collectionFragment = plugInButtonListener.fragment;
                ArrayList plugins = collectionFragment.pluginManager.searchPlugins("");
                if (plugins != null) {
                    // The results of getActivity() and getClass() are unused, but getClass()
                    // throws NullPointerException if plugins is null, so that field must be set
                    // before this runs.
                    collectionFragment.getActivity();
                    collectionFragment.plugins.getClass();
                    // Progress is hidden on both branches, so the indicator goes away whether the
                    // search succeeds or fails.
                    JsonStorage.hideProgress();
                    FragmentActivity activity = collectionFragment.getActivity();
                    Intent intent = new Intent(activity, com.talmeto.go4git.PlugSearchListView.class);
                    intent.putParcelableArrayListExtra("searchList", plugins);
                    // collection=false marks plugin mode; the file name and the two identifiers
                    // are fixed values for this fragment.
                    intent.putExtra("collection", false);
                    intent.putExtra("filename", "collection.js");
                    intent.putExtra("pluginIdentifier", "com.example.commuter.plugin");
                    intent.putExtra("collectionIdentifier", "com.example.commuter.collection");
                    // Request code 101 comes back to the fragment's result callback, which lets it
                    // match the result to this launch.
                    collectionFragment.startActivityForResult(intent, 101);
                } else {
                    collectionFragment.getActivity();
                    collectionFragment.plugins.getClass();
                    JsonStorage.hideProgress();
                    FragmentActivity activity = collectionFragment.getActivity();
                    collectionFragment.plugins.getClass();
                    JsonStorage.showMessage(activity, "No PlugIn found! Be sure you are online.");
                }
                break;
            }
            // Same flow as case 7, but it searches collections, sets collection=true and shows the
            // collection failure text.
            case 8: {
                PlugInButtonListener plugInButtonListener = (PlugInButtonListener)this.target;
                CollectionFragment collectionFragment = plugInButtonListener.fragment;
                ArrayList collections = collectionFragment.pluginManager.searchCollections("");
                if (collections != null) {
                    collectionFragment.getActivity();
                    collectionFragment.plugins.getClass();
                    JsonStorage.hideProgress();
                    FragmentActivity activity = collectionFragment.getActivity();
                    Intent intent = new Intent(activity, com.talmeto.go4git.PlugSearchListView.class);
                    intent.putParcelableArrayListExtra("searchList", collections);
                    intent.putExtra("collection", true);
                    intent.putExtra("filename", "collection.js");
                    intent.putExtra("pluginIdentifier", "com.example.commuter.plugin");
                    intent.putExtra("collectionIdentifier", "com.example.commuter.collection");
                    collectionFragment.startActivityForResult(intent, 101);
                } else {
                    collectionFragment.getActivity();
                    collectionFragment.plugins.getClass();
                    JsonStorage.hideProgress();
                    FragmentActivity activity = collectionFragment.getActivity();
                    collectionFragment.plugins.getClass();
                    JsonStorage.showMessage(activity, "No Collection found! Be sure you are online.");
                }
                break;
            }
            // Cases 9 and 15 do the same thing: they only dismiss the dialog.
            case 9: {
                ErrorDialog errorDialog = (ErrorDialog)this.target;
                errorDialog.dismiss();
                break;
            }
            // Loads the selected repository: in plugin mode a single plugin file, in collection
            // mode a collection file whose entries each name another repository to load a plugin
            // from.
            case 12: {
                ClickHandler clickHandler = (ClickHandler)this.target;
                PlugSearchListView plugSearchListView = clickHandler.searchView;
                String runFinish;

                if(!plugSearchListView.collectionMode) {
                    plugSearchListView.loadPlugIn("https://raw.githubusercontent.com/" + plugSearchListView.selectedRepo + "/master/plugin.js");

                    runFinish = "Finish PlugIn loading !";
                }
                else {

                    final String url = "https://raw.githubusercontent.com/" + plugSearchListView.selectedRepo + "/master/collection.js";
                    Log.i("HAG", "Load Collection from: " + url);

                    // The store is marked active before the fetch. A null response counts as a
                    // failed fetch and only the offline notice is posted.
                    plugSearchListView.store.active = true;
                    String response = plugSearchListView.store.fetch(url);
                    if (response == null) {
                        // Failed to fetch collection - show offline message
                        plugSearchListView.runOnUiThread(new OfflineNotifier(plugSearchListView, 1));
                    } else {
                        try {
                            if (JsonStorage.debug) Log.i("HAG", "Command collection-add:" + '\n' + response);
                            // The response must be a JSON array; an object or malformed text
                            // throws JSONException and ends in the error toast. For example,
                            // [{"moduleId":"a/b"},{},"x"] loads only a/b: {} gives an empty
                            // moduleId, and "x" is not an object, so optJSONObject returns null.
                            JSONArray collectionArray = new JSONArray(response);
                            int addedPlugins = 0;

                            // Process each plugin in the collection sequentially
                            for (int i = 0; i < collectionArray.length(); i++) {
                                JSONObject item = collectionArray.optJSONObject(i);
                                if (item != null) {
                                    String moduleId = item.optString("moduleId");
                                    if (!moduleId.isEmpty()) {
                                        // Load plugin from moduleId - call loadPlugIn directly
                                        String pluginUrl = "https://raw.githubusercontent.com/" + moduleId + "/master/plugin.js";
                                        // Plugins load one after another on the current thread.
                                        // addedPlugins counts load calls, because loadPlugIn's
                                        // outcome is never checked.
                                        plugSearchListView.loadPlugIn(pluginUrl);
                                        addedPlugins++;
                                    }
                                }
                            }

                            // With two usable entries the count is 2 and the success toast is
                            // shown; with zero the empty-collection text is shown instead.
                            final String message = addedPlugins > 0 ?
                                    "Collection processed!" :
                                    "Collection was empty or contained no valid plugins.";
                            plugSearchListView.runOnUiThread(new ToastRunnable(plugSearchListView, message, 2));

                        } catch (JSONException e) {
                            if (JsonStorage.debug) Log.e("HAG", "Error parsing Collection: " + Log.getStackTraceString(e));
                            final String errorMessage = "Error parsing Collection: " + e.getMessage();
                            plugSearchListView.runOnUiThread(new ToastRunnable(plugSearchListView, errorMessage, 3));
                        }
                    }

                    runFinish = "Finish collection loading !";

                }

                // Reached in both modes, including after a failed fetch or a parse error. It hands
                // this task, the finish text and id 13 to an ArgumentRunnable on the UI thread.
                plugSearchListView.runOnUiThread(new ArgumentRunnable(this, runFinish, 13));
                break;
            }
            // Shows the offline message for the view's mode: the collection text when
            // collectionMode is set, the plugin text otherwise.
            case 13: {

                LoadTask loadTask = (LoadTask)this.target;
                PlugSearchListView plugSearchListView = loadTask.searchView;

                String errorMessage;
                if (!plugSearchListView.collectionMode) {
                    errorMessage = "No PlugIn found! Be sure you are online.";
                } else {
                    errorMessage = "No Collection found! Be sure you are online.";
                }
                plugSearchListView.store.getClass();
                JsonStorage.showMessage(plugSearchListView, errorMessage);
                break;
            }
            // Same search-and-open flow as case 7, but launched from the application context. The
            // PlugTestActivity's own fields supply the file name and the identifiers.
            case 14: {
                // PlugTestActivity
                PlugTestActivity activity = (PlugTestActivity)this.target;
                ArrayList results = activity.search.searchPlugins("");
                if (results != null) {
                    activity.store.getClass();
                    JsonStorage.hideProgress();
                    Context context = activity.getApplicationContext();
                    Intent intent = new Intent(context, PlugSearchListView.class);
                    intent.putParcelableArrayListExtra("searchList", results);
                    intent.putExtra("collection", false);
                    intent.putExtra("filename", activity.collectionFile);
                    intent.putExtra("pluginIdentifier", activity.pluginPackage);
                    intent.putExtra("collectionIdentifier", activity.collectionPackage);
                    activity.startActivityForResult(intent, 101);
                } else {
                    activity.store.getClass();
                    JsonStorage.hideProgress();
                    activity.store.getClass();
                    JsonStorage.showMessage(activity, "No Collection found! Be sure you are online.");
                }
                break;
            }
            case 15: {
                // ErrorDialog
                ErrorDialog dialog = (ErrorDialog)this.target;
                dialog.dismiss();
                break;
            }
            // Cases 16 to 18 show an error dialog built from a string resource plus the feed's
            // address. They use the consent manager's appContext, which must be a ContextWrapper
            // or the cast throws.
            case 16: {
                // FeedParseTask
                FeedParseTask task = (FeedParseTask)this.target;
                ConsentManager manager = task.holder;
                String message = ((ContextWrapper)manager.appContext).getString(2131886429) + task.url;
                new ErrorDialog((ContextWrapper)manager.appContext, message).show();
                break;
            }
            case 17: {
                // TextFeedTask
                TextFeedTask task = (TextFeedTask)this.target;
                ConsentManager manager = task.holder;
                String message = ((ContextWrapper)manager.appContext).getString(2131886431) + task.defaultLink;
                new ErrorDialog((ContextWrapper)manager.appContext, message).show();
                break;
            }
            case 18: {
                // RawFeedTask
                RawFeedTask task = (RawFeedTask)this.target;
                ConsentManager manager = (ConsentManager)task.holder;
                String message = ((ContextWrapper)manager.appContext).getString(2131886430) + (String)task.source;
                new ErrorDialog((ContextWrapper)manager.appContext, message).show();
                break;
            }
            case 19: {
                // NewsUpdateTask
                NewsUpdateTask task = (NewsUpdateTask)this.target;
                // Re-sorts and shows the news holder's list; completion is logged only when
                // AppConfig.debug is on.
                task.holder.sortAndShow();
                if (AppConfig.debug) Log.i("HAG", "Sort filter and setAdapter finish");
                break;
            }
            case 20: {
                // RefreshNewsService
                RefreshNewsService service = (RefreshNewsService)this.target;
                // Asks the service's cache to refresh, passing true through unchanged.
                service.cache.refresh(true);
                break;
            }
            case 21: {
                ArgumentRunnable timer = (ArgumentRunnable)this.target;
                RefreshNewsService service = (RefreshNewsService)timer.target;
                // The news service's instance context starts the popup, because the target here is
                // only a wrapper.
                Context context = service.instance;
                SpannableStringBuilder spannable = AppConfig.popupNewsSpan;
                String text = AppConfig.popupNewsText;
                Intent intent = new Intent(context, PopUpActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                // context such as a service; SINGLE_TOP reuses a popup already on top instead of
                // stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The popup content comes from static AppConfig fields, so it shows whatever text
                // and span were stored there last.
                intent.putExtra("spannable", spannable);
                intent.putExtra("text", text);
                context.startActivity(intent);
                break;
            }
            // Same flow as case 14 for Test_PlugInActivity: it searches through collectionStore
            // and sends collectionName as the file name.
            case 22: {
                // Test_PlugInActivity
                Test_PlugInActivity activity = (Test_PlugInActivity)this.target;
                ArrayList results = activity.collectionStore.searchPlugins("");
                if (results != null) {
                    activity.collectionFile.getClass();
                    JsonStorage.hideProgress();
                    Context context = activity.getApplicationContext();
                    Intent intent = new Intent(context, PlugSearchListView.class);
                    intent.putParcelableArrayListExtra("searchList", results);
                    intent.putExtra("collection", false);
                    intent.putExtra("filename", activity.collectionName);
                    intent.putExtra("pluginIdentifier", activity.pluginPackage);
                    intent.putExtra("collectionIdentifier", activity.collectionPackage);
                    activity.startActivityForResult(intent, 101);
                } else {
                    activity.collectionFile.getClass();
                    JsonStorage.hideProgress();
                    activity.collectionFile.getClass();
                    JsonStorage.showMessage(activity, "No Collection found! Be sure you are online.");
                }
                break;
            }
        }
    }
}
