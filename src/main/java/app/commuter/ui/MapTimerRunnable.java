/*
 * Runs two self-rescheduling ticks for a MapFragment, and each loop stops simply by not posting
 * itself again. Kind 0 alternates the user marker between two bitmaps every 750 ms. Any other kind
 * is a 500 ms loop that shows a 180-second countdown in the title and periodically restarts the
 * FlagProvider timer. Each tick of that loop also refreshes following, the marker and the scale
 * bar. Without a purchase, it switches the main activity to item 1 once time runs out.
 */
package app.commuter.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.ads.FlagProvider;
import com.talmeto.commuter.activity.SuperMainActivity;
import com.talmeto.commuter.model.Globals;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Runnable for UI-related tasks, including blinking the user marker and
 * updating the map's action bar with the remaining time.
 */
public final class MapTimerRunnable implements Runnable {
    public final MapFragment owner;
    public final int kind;

    public MapTimerRunnable(MapFragment mapFragment, int type) {
        this.kind = type;
        this.owner = mapFragment;
    }

    @Override
    public final void run() {
        FragmentActivity activity;
        switch (this.kind) {
            case 0:
                MapFragment mapFragment = this.owner;
                Marker marker = mapFragment.userMarker;
                // A missing or hidden marker ends the blink loop because the repost below is
                // skipped, and the runnable must be posted again to restart it.
                if (marker == null || !marker.isVisible()) {
                    return;
                }
                Bitmap bitmap = mapFragment.markerIcon;
                if (bitmap == null || mapFragment.markerIconAlt == null) {
                    return;
                }
                // markerIconReady decides which bitmap shows next: true picks markerIconAlt and
                // false picks markerIcon, after which the flag flips.
                Bitmap bitmapToUse = mapFragment.markerIconReady ? mapFragment.markerIconAlt : bitmap;
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapToUse));
                mapFragment.markerIconReady = !mapFragment.markerIconReady;
                Handler blinkHandler = mapFragment.mainHandler;
                blinkHandler.postDelayed(this, 750L);
                break;
            default:
                MapFragment mapFragment2 = this.owner;
                // Ends the loop when the fragment is detached, has no root view, or its activity
                // is gone or finishing.
                if (!mapFragment2.isAdded() || mapFragment2.rootView == null || (activity = mapFragment2.getActivity()) == null || activity.isFinishing()) {
                    return;
                }
                try {
                    long currentTime = System.currentTimeMillis() - mapFragment2.uiTickStart;
                    long elapsedSeconds = currentTime / 1000;
                    // Counts down from 180 seconds and clamps at zero; for example, 65 s elapsed
                    // leaves 115 s, shown as "1:55".
                    long remainingSeconds = Math.max(0L, 180L - elapsedSeconds);
                    mapFragment2.secondaryText = String.format(Locale.getDefault(), "%d:%02d", TimeUnit.SECONDS.toMinutes(remainingSeconds), Long.valueOf(remainingSeconds % 60));

                    Resources resources = mapFragment2.getResources();
                    if (resources != null) {
                        String twoSpaces = "  ";
                        // The title is two spaces, a string resource and then the countdown. The
                        // support action bar gets it when present, otherwise the activity title
                        // does.
                        mapFragment2.defaultZoomText = twoSpaces + resources.getString(2131886318) + mapFragment2.secondaryText;
                        if (activity instanceof AppCompatActivity) {
                            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
                            if (supportActionBar != null) {
                                supportActionBar.setTitle((CharSequence) mapFragment2.defaultZoomText);
                            } else {
                                activity.setTitle(mapFragment2.defaultZoomText);
                            }
                        } else {
                            activity.setTitle(mapFragment2.defaultZoomText);
                        }
                    }

                    long currentStep = elapsedSeconds;
                    // The timer restarts when elapsed seconds sit one below a multiple of the
                    // interval: at 14, 29, 44 with 15, or at 169 with 170. With ticks 500 ms
                    // apart, the same second usually matches on two ticks.
                    int interval = !Globals.purchased ? 170 : 15;
                    long inner = currentStep % interval;
                    long outer = currentStep;
                    if (inner == interval - 1 && mapFragment2.mapHelper != null) {
                        MessageHandler primary = mapFragment2.primaryHandler;
                        if (primary != null) {
                            MessageHandler secondary = mapFragment2.secondaryHandler;
                            if (secondary != null) {
                                FlagProvider.startTimer(secondary, primary);
                            }
                        }
                    }
                    // Past 180 elapsed seconds without a purchase, the loop ends with no repost,
                    // the pending rate check is cleared, and a SuperMainActivity host is moved to
                    // item 1. With a purchase the loop keeps running with the countdown held at
                    // 0:00.
                    if (outer > 180 && !Globals.purchased) {
                        Globals.rateCheckPending = false;
                        FragmentActivity mainActivity = mapFragment2.getActivity();
                        if (mainActivity instanceof SuperMainActivity) {
                            ((SuperMainActivity) mainActivity).selectItem(1);
                        }
                    } else {
                        if (Globals.tracking && mapFragment2.googleMap != null) {
                            mapFragment2.followLocation();
                        }
                        MapFragment.updateUserMarker(mapFragment2, Globals.lastLocation);
                        mapFragment2.addScaleBar(activity);
                        Handler h = mapFragment2.uiHandler;
                        if (h != null) {
                            h.postDelayed(this, 500L);
                        }
                    }
                    break;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
