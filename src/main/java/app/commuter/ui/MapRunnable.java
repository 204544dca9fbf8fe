package app.commuter.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.fragment.app.FragmentActivity;

import app.ads.MapboxUtil;
import app.ads.PrefsManager;
import com.google.android.gms.internal.ads.rl;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.talmeto.commuter.activity.SuperMainActivity;
import com.talmeto.commuter.activity.TNPAds;
import com.talmeto.commuter.model.Globals;
import executors.TaskExecutor;
import mapcore.GoogleMapHandle;
import mapobjects.MapStyle;
import messaging.IntentRequest;
import prefs.PreferencesQueue;
import tasks.TaskHolder;

import java.net.HttpURLConnection;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;

// Runs the task selected by kind; kind 0 finishes the MapFragment's map setup
public final class MapRunnable implements Runnable {
    /**
     * The type of target depends on kind. A mismatched pair throws ClassCastException in run.
     */
    public final Object target;
    public final int kind;

    public MapRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        Activity activity;
        switch (this.kind) {
            case 0:
                MapFragment fragment = (MapFragment) this.target;
                // Returns when detached, finishing or without a map. Nothing below runs then,
                // including clearing rateCheckPending.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.googleMap == null) {
                    return;
                }
                SuperMainActivity.showFullMenu = true;
                PrefsManager preferenceHelper = new PrefsManager(fragment.getActivity());
                preferenceHelper.load("default_map");
                preferenceHelper.apply();

                fragment.getActivity();
                com.bumptech.glide.c.d(fragment.googleMap);

                GoogleMapHandle mapHandle = fragment.googleMap;
                String option = Globals.mapOption;
                mapHandle.configure();
                fragment.addScaleBar(fragment.getActivity());

                FragmentActivity mapActivity = fragment.getActivity();
                GoogleMapHandle gMap = fragment.googleMap;
                if (gMap != null && mapActivity != null) {
                    // Style errors are swallowed so setup continues without the new style.
                    if (Globals.useResourceStyle) {
                        try {
                            MapStyle styleOptions = MapStyle.loadDefault(mapActivity);
                            gMap.setStyle(styleOptions);
                        } catch (Resources.NotFoundException e) {
                            // Non-fatal error
                        }
                    } else {
                        try {
                            // The "#size#" placeholder takes styleSize; for example,
                            // "tiles_#size#" with 512 gives "tiles_512". An out-of-range
                            // styleIndex is caught and no style is set.
                            String stylePath = StyleNames.names[Globals.styleIndex].replace("#size#", String.valueOf(Globals.styleSize));
                            MapStyle styleOptions = new MapStyle(stylePath);
                            gMap.setStyle(styleOptions);
                        } catch (Exception e) {
                            // Non-fatal error
                        }
                    }
                }

                rl locationOverlayHandle = fragment.locationOverlay;
                if (locationOverlayHandle != null) {
                    locationOverlayHandle.h();
                }

                // uiTickStart 0 marks the first run. It starts the clock the timer counts from and
                // schedules the camera fix 1 s later. removeCallbacks prevents a duplicate post.
                if (fragment.uiTickStart == 0) {
                    fragment.uiTickStart = System.currentTimeMillis();
                    fragment.mainHandler.removeCallbacks(fragment.pendingCameraFix);
                    fragment.mainHandler.postDelayed(fragment.pendingCameraFix, 1000);
                    if (fragment.mapHelper != null) {
                        MapboxUtil.start2(fragment.secondaryHandler, fragment.primaryHandler);
                    }
                }
                // Reapplies the saved tracking flag so location updates match it.
                if (Globals.locationTracking) {
                    fragment.startLocationFlow();
                } else {
                    fragment.stopLocationUpdates();
                }
                fragment.updateButtonTints();

                if (fragment.apiClient != null && fragment.apiClient.isConnected()) {
                    fragment.requestLocationUpdates();
                }

                // rateInterval 0 disables the prompt and avoids a modulo by zero. With interval 5
                // and limit 30, launches 5, 10, 15, 20 and 25 qualify, but not 30.
                if (Globals.rateInterval != 0 && Globals.launchCount % Globals.rateInterval == 0 && Globals.launchCount < Globals.rateLimit && !Globals.rateDialogDone && Globals.rateCheckPending) {
                    activity = fragment.getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            new MaterialAlertDialogBuilder(activity).setTitle(2131886519).setMessage(2131886517).setPositiveButton(2131886516, new PermissionDialogListener(fragment, 0)).setNegativeButton(2131886520, new PermissionDialogListener(fragment, 1)).setCancelable(false).show();
                        } catch (Exception e) {
                            // Dialog failed, non-fatal
                        }
                    }
                }
                // Cleared whether or not the prompt showed, so the check runs once until the flag
                // is set again.
                Globals.rateCheckPending = false;
                break;

            case 1:
                HashMap cache = TNPAds.imageCache;
                HttpURLConnection connection = (HttpURLConnection) this.target;
                // The connection may be null; it is disconnected only when present.
                if (connection != null) {
                    connection.disconnect();
                    break;
                }
                break;

            case 2:
                TNPAds.hideProgressBar((ProgressBar) this.target);
                break;

            case 3:
                TaskHolder holder = (TaskHolder) this.target;
                holder.getClass();
                // Hands the work to the holder's executor as DeferredTask kind 7 instead of
                // running it on this thread.
                DeferredTask task = new DeferredTask(holder, 7);
                ((TaskExecutor) holder.executor).execute(task);
                break;

            case 4:
                Carousel.a((Carousel) this.target);
                break;

            case 5:
                BottomAppBar.a((View) this.target);
                break;

            case 6:
                CarouselLayoutManager.a((CarouselLayoutManager) this.target);
                break;

            case 7:
                DateSelector.a((EditText) this.target);
                break;

            case 8:
                MaterialBackOrchestrator materialBackOrchestrator = (MaterialBackOrchestrator) this.target;
                materialBackOrchestrator.startListeningForBackCallbacksWithPriorityOverlay();
                break;

            case 9:
                PreferencesQueue queue = (PreferencesQueue) this.target;
                ArrayDeque arrayDeque = (ArrayDeque) queue.items;
                // The deque is locked while it is joined. Every item is followed by the separator,
                // including the last: ["a","b"] with "," gives "a,b,". commit() blocks until
                // written.
                synchronized (arrayDeque) {
                    SharedPreferences sharedPreferences = (SharedPreferences) queue.preferences;
                    String str = (String) queue.queueName;
                    StringBuilder sb = new StringBuilder();
                    Iterator it = ((ArrayDeque) queue.items).iterator();
                    while (it.hasNext()) {
                        sb.append((String) it.next()).append((String) queue.separator);
                    }
                    sharedPreferences.edit().putString(str, sb.toString()).commit();
                }
                break;

            default:
                IntentRequest request = (IntentRequest) this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                // trySetResult leaves an already completed task unchanged.
                request.result.trySetResult(null);
                break;
        }
    }
}
