/*
 * Dispatches clicks on map controls by kind, changing shared flags in Globals and calling back
 * into the owning MapFragment. Kind 0 and the default toggle two tracking modes that share
 * Globals.tracking and Globals.birdView. Kind 0 follows the location with the camera locked and
 * offset, while the default centres once and follows without locking. Kind 1 toggles the scale
 * bar, kind 2 opens the informer screen after a one-time hint dialog, and kinds 3 and 4 zoom out
 * and in. Each tracking toggle ends with updateButtonTints so the button colours match the new
 * flags.
 */
package app.commuter.ui;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talmeto.commuter.model.Globals;
import com.talmeto.informer.InformerActivity;

/**
 * Listener for handling click events on the map fragment's UI elements.
 */
public final class MapClickListener implements View.OnClickListener {
    public final MapFragment fragment;
    /**
     * Selects the branch in onClick; any value other than 0 to 4 falls to the default, which is
     * the plain centring toggle.
     */
    public final int kind;

    public MapClickListener(MapFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                MapFragment fragment = this.fragment;
                fragment.getClass();
                // Only tracking and birdView both true counts as locked following. Any other
                // combination, including the unlocked mode set by the default branch, switches to
                // locked following here.
                if (Globals.tracking && Globals.birdView) {
                    // This part stops following
                    Globals.tracking = false;
                    Globals.birdView = false;
                    fragment.stopLocationUpdates();
                } else {
                    // This part starts following with the camera locked to the location
                    Globals.tracking = true;
                    Globals.birdView = true;
                    // The camera snap below uses Globals.lastLocation, so with no fix yet the
                    // camera does not move here.
                    fragment.startLocationFlow();
                    // Also, snap the camera to the current location immediately
                    if (fragment.centerCalculator != null) {
                        Location location = Globals.lastLocation;
                        if (location != null) {
                            LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            GoogleMap map = fragment.centerCalculator.map;
                            CameraPosition position = map.getCameraPosition();
                            // The offset from centerCalculator is subtracted from the fix to get
                            // the camera target. For example, latitude 52.0 with an offset
                            // latitude of 0.01 gives a target latitude of 51.99. A null offset
                            // skips the snap entirely.
                            LatLng offset = fragment.centerCalculator.getCenterOffset();
                            if (offset != null) {
                                double lat = currentLatLng.latitude - offset.latitude;
                                double lng = currentLatLng.longitude - offset.longitude;
                                LatLng shiftedLatLng = new LatLng(lat, lng);
                                // Uses the fix's bearing when it has one, otherwise the current
                                // bearing; zoom and tilt always carry over from the current
                                // camera.
                                float bearing = location.hasBearing() ? location.getBearing() : position.bearing;
                                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(shiftedLatLng, position.zoom, position.tilt, bearing)));
                            }
                        }
                    }
                }
                fragment.updateButtonTints();
                break;
            case 1:
                MapFragment fragment2 = this.fragment;
                // Flips the shared flag, then asks the fragment to rebuild the scale bar against
                // the host activity.
                Globals.scaleBarEnabled = !Globals.scaleBarEnabled;
                fragment2.addScaleBar(fragment2.getActivity());
                break;
            case 2:
                // Opens the informer screen; the first time an info dialog is shown instead
                Fragment mapFragment = this.fragment;
                FragmentActivity activity = mapFragment.getActivity();
                if (activity != null) {
                    // Globals.newsHintShown is tested again after fetching the activity and is set
                    // only after show() succeeds, so a failed dialog leaves it false and the next
                    // click tries again.
                    if (!Globals.newsHintShown) {
                        FragmentActivity activity2 = mapFragment.getActivity();
                        if (activity2 != null && !activity2.isFinishing() && !Globals.newsHintShown) {
                            try {
                                String infoTitle = activity2.getString(2131886427);
                                // When the title string equals "###", the dialog is skipped and
                                // the informer screen opens directly.
                                if (!"###".equals(infoTitle)) {
                                    // The dialog's button opens InformerActivity through
                                    // HintDialogListener kind 0. The break then leaves the switch
                                    // so the activity is not also launched below.
                                    new MaterialAlertDialogBuilder(activity2).setTitle(infoTitle).setMessage(2131886426).setPositiveButton(17039370, new HintDialogListener(activity2, 0)).setCancelable(false).show();
                                    Globals.newsHintShown = true;
                                    break;
                                }
                            } catch (Exception e) {
                                // Dialog failed, just launch the activity
                            }
                        }
                    }
                    try {
                        mapFragment.startActivity(new Intent(activity, InformerActivity.class));
                    } catch (Exception e2) {
                        // A failed launch shows a short toast instead of crashing.
                        Toast.makeText(activity, 2131886251, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:
                GoogleMap googleMapHandle = this.fragment.googleMap;
                if (googleMapHandle != null) {
                    // The map is null until it is ready, and then the zoom buttons do nothing.
                    googleMapHandle.animateCamera(CameraUpdateFactory.zoomOut());
                }
                break;
            case 4:
                GoogleMap googleMapHandle2 = this.fragment.googleMap;
                if (googleMapHandle2 != null) {
                    googleMapHandle2.animateCamera(CameraUpdateFactory.zoomIn());
                }
                break;
            default:
                MapFragment fragment3 = this.fragment;
                fragment3.getClass();
                // Only unlocked following (tracking on, birdView off) is turned off here. From
                // locked following or from no tracking, this branch switches to unlocked following
                // instead.
                if (Globals.tracking && !Globals.birdView) {
                    // If currently centered on GPS, clicking this stops all location then
                    Globals.birdView = false;
                    Globals.tracking = false;
                    fragment3.stopLocationUpdates();
                } else {
                    // This part centers on GPS, start following, but don't lock the map
                    if (fragment3.googleMap != null) {
                        Location location2 = Globals.lastLocation;
                        if (location2 != null) {
                            // Centres on the last fix without touching zoom, bearing or tilt,
                            // unlike the full camera position set in locked mode.
                            fragment3.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location2.getLatitude(), location2.getLongitude())));
                        }
                    }
                    Globals.tracking = true;
                    Globals.birdView = false;
                    fragment3.startLocationFlow();
                }
                fragment3.updateButtonTints();
                return;
        }
    }
}
