package app.commuter.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.maps.CameraIdleListener;
import app.maps.CameraMoveStartedListener;

/**
 * Listener for map-specific events, used to manage UI state updates based on
 * the map camera movement and system window inset changes.
 */
public final class MapInsetsListener implements CameraMoveStartedListener, CameraIdleListener, OnApplyWindowInsetsListener {
    public final MapFragment owner;

    public MapInsetsListener(MapFragment mapFragment) {
        this.owner = mapFragment;
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // Any camera move clears the flag until the camera is idle again.
        this.owner.cameraIdle = false;
    }

    @Override
    public void onCameraIdle() {
        this.owner.cameraIdle = true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        MapFragment fragment = this.owner;
        fragment.getClass();
        // Stores the system bar insets on the fragment and passes the insets on unchanged.
        fragment.windowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        return insets;
    }
}
