/*
 * Performs the deferred map setup for a MapFragment once its GoogleMap exists; any kind other than
 * 0 does nothing. Setup loads the saved route and settings and restores the camera. It then
 * enables traffic and the scale bar, applies a map style and redraws the route markers. Finally it
 * starts the first-run timers, syncs location updates to Globals.tracking and may show the rating
 * dialog.
 */
package app.commuter.ui;

import android.app.Activity;
import android.content.res.Resources;
import androidx.fragment.app.FragmentActivity;

import app.ads.FlagProvider;
import app.ads.PrefsManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talmeto.commuter.activity.SuperMainActivity;
import com.talmeto.commuter.model.Globals;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.talmeto.commuter.R;

// Runs the task selected by kind; kind 0 finishes the MapFragment's map setup
public final class MapRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public MapRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Activity activity;
        switch (this.kind) {
            case 0:
                MapFragment fragment = (MapFragment) this.target;
                // Stops early if the fragment is detached, its activity is finishing or the map is
                // not ready yet.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.googleMap == null) {
                    return;
                }
                SuperMainActivity.showFullMenu = true;
                PrefsManager preferenceHelper = new PrefsManager(fragment.getActivity());
                preferenceHelper.loadRoute("default_map");
                preferenceHelper.loadSettings();

                fragment.getActivity();
                MapHelpers.restoreCamera(fragment.googleMap);

                GoogleMap mapHandle = fragment.googleMap;
                String option = Globals.mapOption;
                mapHandle.setTrafficEnabled(true);
                fragment.addScaleBar(fragment.getActivity());

                FragmentActivity mapActivity = fragment.getActivity();
                GoogleMap gMap = fragment.googleMap;
                if (gMap != null && mapActivity != null) {
                    // Uses either the bundled raw style or a StyleNames template picked by
                    // Globals.styleNr, with each "#size#" replaced by Globals.styleSize. For
                    // example, styleSize 3 turns every "#size#" into "3". An out-of-range styleNr
                    // throws and is caught, which leaves the current style in place.
                    if (Globals.useResourceStyle) {
                        try {
                            MapStyleOptions styleOptions = MapStyleOptions.loadRawResourceStyle(mapActivity, R.raw.map_style);
                            gMap.setMapStyle(styleOptions);
                        } catch (Resources.NotFoundException e) {
                            // Non-fatal error
                        }
                    } else {
                        try {
                            String stylePath = StyleNames.styles[Globals.styleNr].replace("#size#", String.valueOf(Globals.styleSize));
                            MapStyleOptions styleOptions = new MapStyleOptions(stylePath);
                            gMap.setMapStyle(styleOptions);
                        } catch (Exception e) {
                            // Non-fatal error
                        }
                    }
                }

                RouteMarkers routeMarkers = fragment.routeMarkers;
                if (routeMarkers != null) {
                    routeMarkers.redraw();
                }

                // A uiTickStart of 0 means the countdown has not started, so the timers start only
                // while it is still 0.
                if (fragment.uiTickStart == 0) {
                    fragment.uiTickStart = System.currentTimeMillis();
                    // Removing before posting keeps a second copy of m_pendingCameraFix from being
                    // queued.
                    fragment.uiHandler.removeCallbacks(fragment.m_pendingCameraFix);
                    fragment.uiHandler.postDelayed(fragment.m_pendingCameraFix, 1000);
                    if (fragment.mapHelper != null) {
                        FlagProvider.startTimer(fragment.secondaryHandler, fragment.primaryHandler);
                    }
                }
                // Brings location updates in line with the stored tracking flag before the buttons
                // are tinted.
                if (Globals.tracking) {
                    fragment.startLocationFlow();
                } else {
                    fragment.stopLocationUpdates();
                }
                fragment.updateButtonTints();

                if (fragment.m_apiClient != null && fragment.m_apiClient.isConnected()) {
                    fragment.requestLocationUpdates();
                }

                // The rating prompt needs a non-zero rateInterval, a realStartCounter that is a
                // multiple of it and below rateLimit, no recorded review, and a pending check. For
                // example, interval 5 and limit 30 prompt on counts 0, 5, …, 25. The non-zero test
                // also keeps the modulo from dividing by zero.
                if (Globals.rateInterval != 0 && Globals.realStartCounter % Globals.rateInterval == 0 && Globals.realStartCounter < Globals.rateLimit && !Globals.review && Globals.rateCheckPending) {
                    activity = fragment.getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            new MaterialAlertDialogBuilder(activity).setTitle(2131886519).setMessage(2131886517).setPositiveButton(2131886516, new PermissionDialogListener(fragment, 0)).setNegativeButton(2131886520, new PermissionDialogListener(fragment, 1)).setCancelable(false).show();
                        } catch (Exception e) {
                            // Dialog failed, non-fatal
                        }
                    }
                }
                // Cleared whether or not the dialog was shown, so each pending check is considered
                // only once.
                Globals.rateCheckPending = false;
                break;
        }
    }
}
