/*
 * Feeds map and inset callbacks into fields on the owning MapFragment. Camera start and idle keep
 * cameraIdle current, and a map tap may restart the FlagProvider timer and reset uiTickStart.
 * Inset changes store the system-bar insets on the fragment.
 */
package app.commuter.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.ads.FlagProvider;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.talmeto.commuter.model.Globals;

/**
 * Listener for map-specific events, used to manage UI state updates based on
 * the map camera movement and system window inset changes.
 */
public final class MapInsetsListener implements GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener, OnApplyWindowInsetsListener {
    public final MapFragment owner;

    public MapInsetsListener(MapFragment mapFragment) {
        this.owner = mapFragment;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Any camera movement clears the flag, whatever the reason code says.
        this.owner.cameraIdle = false;
    }

    @Override
    public void onCameraIdle() {
        this.owner.cameraIdle = true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        MapFragment b = this.owner;
        if (b.mapHelper != null) {
            FlagProvider.startTimer(b.secondaryHandler, b.primaryHandler);
        }
        if (Globals.recordMapClicks) {
            b.getContext();
            // Resets the start time that MapTimerRunnable counts from, so a tap with
            // recordMapClicks on restarts the 180-second countdown.
            b.uiTickStart = System.currentTimeMillis();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        MapFragment fragment = this.owner;
        fragment.getClass();
        // Returns the insets unconsumed so child views still receive them.
        fragment.windowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        return insets;
    }
}
