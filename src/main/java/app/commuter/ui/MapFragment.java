/*
 * Shows a map with the user's position, camera following and a set of floating buttons, driven by
 * Android fragment lifecycle callbacks and a fused-location client. onCreate builds the location
 * request and client, onCreateView and onViewCreated create the MapView, ask for the map
 * asynchronously and install window-inset listeners, and onMapReady then wires the map's
 * listeners, the buttons and the helpers. onResume connects the client, and onConnected or
 * startLocationFlow requests updates. Each fix then flows through onLocationChanged to the user
 * marker, the map's my-location layer and followLocation's camera logic. onPause, onStop and the
 * destroy callbacks undo this in reverse and save the camera and settings, with state shared
 * through Globals and AppConfig.
 */
package app.commuter.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import config.AppConfig;
import geometry.GeoUtils;
import app.ads.FlagProvider;
import app.ads.MapCenterCalculator;
import app.ads.PrefsManager;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;


/**
 * Implements the map, camera, API-client, fused-location and LocationSource callbacks itself, so
 * the map and the location client both report back into this one object. Fields are public and are
 * read and written by helper classes that receive the fragment.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, LocationSource {

    public GoogleMap googleMap;
    public FloatingActionButton trackMeButton;
    public FloatingActionButton followButton;
    public FloatingActionButton informerButton;

    /**
     * Built in onCreate only when an activity is present. It is connected in onResume or
     * startLocationFlow and disconnected in onStop, stopLocationUpdates and onDestroy; location
     * updates are only requested while it reports connected.
     */
    public GoogleApiClient m_apiClient;
    /**
     * Created once per fragment instance with a 1000 ms interval and a 250 ms fastest interval,
     * but its priority is set again on every onCreate.
     */
    public LocationRequest m_locationRequest;
    /**
     * Added on the first fix that arrives while tracking. Later fixes move it, and it is hidden
     * rather than removed when tracking stops.
     */
    public Marker userMarker;
    /**
     * Both icons are rasterised lazily from drawables by loadBitmap and dropped in onDestroyView,
     * so they are rebuilt for each new view.
     */
    public Bitmap markerIcon;
    public Bitmap markerIconAlt;
    /**
     * Set true when the marker is created and when removePendingUpdate puts markerIcon back; only
     * a false value makes removePendingUpdate reset the icon.
     */
    public boolean markerIconReady = true;
    /**
     * True from the moment pendingUpdate is posted to mainHandler until removePendingUpdate runs,
     * which keeps more than one pulse from being queued.
     */
    public boolean blinkPending = false;

    /**
     * Created in onViewCreated together with pendingUpdate and nulled in onDestroyView, so the
     * pulse only exists while the view does.
     */
    public Handler mainHandler;
    public MapTimerRunnable pendingUpdate;

    /**
     * Zero means m_pendingCameraFix is not scheduled. onResume sets it to the current time when it
     * posts the runnable, and onPause resets it to zero.
     */
    public long uiTickStart = 0;
    public String defaultZoomText = "";
    public String secondaryText = "";
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    public Projection projection = null;

    /**
     * Zero while a gesture is in progress or after followLocation has waited it out; otherwise the
     * time the camera went idle after the last user gesture.
     */
    public long lastCameraMoveTime = 0;

    /**
     * Built at the end of onMapReady's setup block. If that block throws before reaching it, the
     * field stays null and the bird-view branch of followLocation does nothing.
     */
    public MapCenterCalculator centerCalculator;

    public MapView mapView;

    /** False from a camera move's start until the camera is idle (MapInsetsListener). */
    public boolean cameraIdle = true;

    /** The map's my-location layer, while the map has this fragment as its LocationSource activated. */
    public LocationSource.OnLocationChangedListener locationListener;

    /**
     * When non-null at map delivery, onMapReady turns it into the map's padding after adding the
     * overlay's height to its top.
     */
    public Insets windowInsets = null;

    /**
     * The bird-view branch of followLocation moves the camera only while this is true.
     */
    public boolean followCamera = true;

    /**
     * Set in onAttach and cleared in onDetach. Permission checks in onConnected, startLocationFlow
     * and stopLocationUpdates use it, so they skip their work while it is null.
     */
    public Context appContext;

    public View rootView;

    /**
     * Posted to uiHandler 1000 ms after onResume and removed in onPause.
     */
    public final MapTimerRunnable m_pendingCameraFix = new MapTimerRunnable(this, 1);

    /**
     * Registered as the map's click listener in onMapReady.
     */
    public final MapInsetsListener m_mapReadyListener = new MapInsetsListener(this);
    public RouteMarkers routeMarkers;

    /**
     * Each listener is attached in onMapReady: zoomOut to autoTrackButton, zoomIn to
     * fabZoomControls, trackMe to fabZoomIn, follow to fabZoomOut, informer to fabTrack and
     * scaleBar to scaleBarContainer.
     */
    public final MapClickListener zoomOutClickListener = new MapClickListener(this, 3);
    public final MapClickListener zoomInClickListener = new MapClickListener(this, 4);
    public final MapClickListener trackMeClickListener = new MapClickListener(this, 5);
    public final MapClickListener followClickListener = new MapClickListener(this, 0);
    public final MapClickListener scaleBarClickListener = new MapClickListener(this, 1);
    public final MapClickListener informerClickListener = new MapClickListener(this, 2);

    /**
     * Set by onCameraMoveStarted for gesture-driven moves and cleared by onCameraIdle. While it is
     * true, followLocation leaves the camera alone.
     */
    public boolean isUserInteracting = false;

    /**
     * Makes onMapReady post its MapRunnable once per fragment instance, even if the map is
     * delivered again.
     */
    public boolean postInitDone = false;

    /**
     * Created in onCreate and nulled in onDestroy. FlagProvider.startTimer is only called while it
     * is non-null.
     */
    public FlagProvider mapHelper;
    public MessageHandler primaryHandler;
    public MessageHandler secondaryHandler;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        if (parent == null) return null;
        View view = inflater.inflate(R.layout.fragment_map, parent, false);
        rootView = view;
        MapView mapView = view.findViewById(R.id.map);
        this.mapView = mapView;
        if (mapView != null) {
            // Relax the thread policy while the map view is created
            StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
            // permitAll applies only to mapView.onCreate. The finally block puts the previous
            // policy back even if map creation throws.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy).permitAll().build());
            try {
                mapView.onCreate(bundle);
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }
            // Exceptions from MapsInitializer are ignored, so inflation still succeeds when the
            // maps services cannot be initialised.
            try {
                Context context = getActivity();
                if (context != null) MapsInitializer.initialize(context.getApplicationContext());
            } catch (Exception e1) { }
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.getMapAsync(this);
        }

        // The root view's inset listener is a separate MapInsetsListener from m_mapReadyListener.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new MapInsetsListener(this));

        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ViewPropertyMappers.disableNavigationBarContrastEnforced(window);
            }
        }

        TextView topBar = rootView.findViewById(R.id.frag_map_text);

        if (getActivity() != null && topBar != null) {
            TypedValue topBarPadding = new TypedValue();
            // Adds a theme-defined offset to the top bar's layout margin. For example, a dimension
            // of 16dp on a density-2 screen adds 32 px to whatever margin the freshly inflated
            // layout set.
            if (getActivity().getTheme().resolveAttribute(R.attr.untrackedButtonMarginTop, topBarPadding, true)) {
                int marginSize = TypedValue.complexToDimensionPixelSize(topBarPadding.data, getResources().getDisplayMetrics());
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
                params.topMargin = params.topMargin + marginSize;
                topBar.setLayoutParams(params);
            }
        }

        View informerButton = rootView.findViewById(R.id.fabTrack);
        View trackMeButton = rootView.findViewById(R.id.fabZoomIn);
        View followButton = rootView.findViewById(R.id.fabZoomOut);
        View scaleBar = rootView.findViewById(R.id.scaleBarContainer);
        View zoomInButton = rootView.findViewById(R.id.fabZoomControls);
        View zoomOutButton = rootView.findViewById(R.id.autoTrackButton);

        // Each call captures the view's current margins before its listener is installed. These
        // calls therefore run after the top-bar margin change, so that change becomes part of the
        // base margins.
        applyMarginInsets(topBar);
        applyMarginInsets(informerButton);
        applyMarginInsets(trackMeButton);
        applyMarginInsets(followButton);
        applyMarginInsets(scaleBar);

        // These two controls keep only their left and right margins as the base for their inset
        // listener.
        if (zoomInButton != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) zoomInButton.getLayoutParams();
            int startMargin = params.leftMargin;
            int endMargin = params.rightMargin;
            ViewCompat.setOnApplyWindowInsetsListener(zoomInButton, new MarginInsetsListener(startMargin, endMargin));
        }

        if (zoomOutButton != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) zoomOutButton.getLayoutParams();
            int startMargin = params.leftMargin;
            int endMargin = params.rightMargin;
            ViewCompat.setOnApplyWindowInsetsListener(zoomOutButton, new MarginInsetsListener(startMargin, endMargin));
        }

        rootView.addOnAttachStateChangeListener(new ViewAttachListener());

        // Both handlers run on the main looper, and both are passed to FlagProvider.startTimer.
        // onPause and onDestroyView clear their queues.
        this.primaryHandler = new MessageHandler(this, Looper.getMainLooper(), 0);
        this.secondaryHandler = new MessageHandler(this, Looper.getMainLooper(), 1);

        // mapHelper is already set because onCreate runs before onViewCreated.
        if (this.mapHelper != null) FlagProvider.startTimer(this.secondaryHandler, this.primaryHandler);

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingUpdate = new MapTimerRunnable(this, 0);
    }

    /**
     * Static and given the fragment explicitly. It returns early unless the fragment is added and
     * has a map. With tracking off, it hides the marker and cancels the pulse. A null location
     * while tracking changes nothing.
     */
    public static void updateUserMarker(MapFragment fragment, Location location) {
        if (fragment.isAdded() && fragment.googleMap != null) {
            if (!Globals.tracking) {
                Marker marker = fragment.userMarker;
                if (marker != null) {
                    marker.setVisible(false);
                }
                fragment.removePendingUpdate();
                return;
            }
            if (location != null) {
                LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                Marker marker = fragment.userMarker;
                if (marker == null) {
                    Context context = fragment.getContext();
                    if (context == null) {
                        return;
                    }
                    // Icons are loaded only once per view. Both are needed before a marker is
                    // made: if either fails to load, the method returns with no marker and tries
                    // again on the next fix.
                    if (fragment.markerIcon == null) {
                        fragment.markerIcon = loadBitmap(context, R.drawable.ic_user_location);
                    }
                    if (fragment.markerIconAlt == null) {
                        fragment.markerIconAlt = loadBitmap(context, R.drawable.ic_user_location_alt);
                    }
                    Bitmap icon = fragment.markerIcon;
                    if (icon == null || fragment.markerIconAlt == null) {
                        return;
                    }
                    MarkerOptions spec = new MarkerOptions();
                    spec.position(position);
                    spec.icon(BitmapDescriptorFactory.fromBitmap(icon));
                    // Centre anchoring puts the icon's middle on the fix. flat keeps it drawn on
                    // the map plane as the camera rotates, and zIndex 1 draws it above markers
                    // left at the default z-index of 0.
                    spec.anchor(0.5F, 0.5F);
                    spec.flat(true);
                    spec.zIndex(1.0F);
                    fragment.userMarker = fragment.googleMap.addMarker(spec);
                    fragment.markerIconReady = true;
                } else {
                    marker.setPosition(position);
                }
                Marker current = fragment.userMarker;
                if (current != null && !current.isVisible()) {
                    fragment.userMarker.setVisible(true);
                }
                // With blinking on, each fix tries to queue one pulse. With blinking off, any
                // queued pulse is cancelled and the normal icon is restored.
                if (Globals.blinkCursor) {
                    MapTimerRunnable update = fragment.pendingUpdate;
                    if (update != null) {
                        Handler handler = fragment.mainHandler;
                        // Posts the pulse only if none is queued. blinkPending stays true
                        // until removePendingUpdate clears it.
                        if (handler != null && !fragment.blinkPending) {
                            handler.post(update);
                            fragment.blinkPending = true;
                            return;
                        }
                    }
                } else {
                    fragment.removePendingUpdate();
                }
            }
        }
    }

    /**
     * Records the view's margins as they are now and gives them to a PaddingInsetsListener, so
     * later inset changes start from these originals instead of adding to earlier results. A null
     * view is ignored. The view's layout params must be MarginLayoutParams, or the cast throws
     * ClassCastException.
     */
    public static void applyMarginInsets(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int originalLeft = params.leftMargin;
        int originalTop = params.topMargin;
        int originalRight = params.rightMargin;
        int originalBottom = params.bottomMargin;

        ViewCompat.setOnApplyWindowInsetsListener(view, new PaddingInsetsListener(
            originalLeft,
            originalTop,
            originalRight,
            originalBottom,
            0
        ));
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        if (windowInsets != null && googleMap != null) {
            View overlay = getActivity().findViewById(R.id.overlay);
            if (overlay != null) {
                // The overlay's height is added to the top inset. For example, a 48 px status-bar
                // inset with a 120 px overlay gives top padding 168, so the map's own controls and
                // centre sit below the overlay.
                int extraTopInset = overlay.getHeight();
                Insets insets = windowInsets;
                windowInsets = Insets.of(insets.left, insets.top + extraTopInset, insets.right, insets.bottom);
            }
            Insets insets = windowInsets;
            // Map padding
            this.googleMap.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        }

        GoogleMap currentMap = this.googleMap;
        if (currentMap == null) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                Toast.makeText(activity, R.string.no_map_avail, Toast.LENGTH_LONG).show();
                activity.finish();
            }
            return;
        }
        // These listeners are replaced a few steps later by this fragment's own
        // onCameraMoveStarted and onCameraIdle once rootView is known to be present.
        this.googleMap.setOnCameraMoveStartedListener(new MapInsetsListener(this));
        this.googleMap.setOnCameraIdleListener(new MapInsetsListener(this));

        if (rootView == null) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                Toast.makeText(activity, R.string.error_init_map_ui, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any exception in the setup below shows an error toast and stops the remaining steps
            // of the block. For example, centerCalculator stays unset if an earlier step throws.
            try {
                // Registering this fragment as the location source means the my-location layer
                // receives the fixes this fragment gets, through activate and onLocationChanged.
                currentMap.setLocationSource(this);
                String mapOption = Globals.mapOption;
                this.googleMap.setTrafficEnabled(true);
                UiSettings uiSettings = this.googleMap.getUiSettings();
                uiSettings.setZoomControlsEnabled(false);

                uiSettings.setMyLocationButtonEnabled(false);
                uiSettings.setMapToolbarEnabled(false);
                uiSettings.setCompassEnabled(true);

                MapInsetsListener readyListener = m_mapReadyListener;
                this.googleMap.setOnMapClickListener(readyListener);

                this.googleMap.setOnCameraMoveStartedListener(this);
                this.googleMap.setOnCameraIdleListener(this);

                View zoomOutButton = rootView.findViewById(R.id.autoTrackButton);
                if (zoomOutButton != null) zoomOutButton.setOnClickListener(zoomOutClickListener);

                View zoomInButton = rootView.findViewById(R.id.fabZoomControls);
                if (zoomInButton != null) zoomInButton.setOnClickListener(zoomInClickListener);

                trackMeButton = rootView.findViewById(R.id.fabZoomIn);
                if (trackMeButton != null) {
                    trackMeButton.setOnClickListener(trackMeClickListener);
                }

                followButton = rootView.findViewById(R.id.fabZoomOut);
                if (followButton != null) {
                    followButton.setOnClickListener(followClickListener);
                }

                informerButton = rootView.findViewById(R.id.fabTrack);
                if (informerButton != null) {
                    informerButton.setOnClickListener(informerClickListener);
                }

                LinearLayout scaleBar = rootView.findViewById(R.id.scaleBarContainer);
                if (scaleBar != null) {
                    scaleBar.setOnClickListener(scaleBarClickListener);
                }

                Context context = getContext();
                if (context != null) {
                    this.routeMarkers = new RouteMarkers(this.googleMap, context);
                }

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Preferences are restored before Globals.warning is read.
                    new PrefsManager(activity).loadSettings();
                    if (Globals.warning) {
                        Activity activity2 = getActivity();
                        if (activity2 != null && !activity2.isFinishing()) {
                            try {
                                // Not cancelable, so the user must choose OK or the "don't show
                                // again" button, which is handled by DismissClickListener.
                                // Exceptions from showing the dialog are ignored.
                                new MaterialAlertDialogBuilder(activity2).setTitle(R.string.dialog_precipitation_title).setMessage(R.string.dialog_precipitation_message).setCancelable(false).setPositiveButton(android.R.string.ok, null).setNegativeButton(R.string.dialog_precipitation_dont_show_again, new DismissClickListener(1)).show();
                            } catch (Exception e1) { }
                        }
                    }
                }

                this.centerCalculator = new MapCenterCalculator(this.googleMap, rootView, getActivity());
            } catch (Exception e2) {
                Activity activity2 = getActivity();
                if (activity2 != null && !activity2.isFinishing()) {
                    Toast.makeText(activity2, R.string.error_init_map_ui, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // postInitDone is set even when the runnable could not be posted because the activity was
        // missing or finishing. After that only onResume posts MapRunnable.
        if (!this.postInitDone) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && this.googleMap != null) {
                activity.runOnUiThread(new MapRunnable(this, 0));
            }
            this.postInitDone = true;
        }
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        if (reason == REASON_GESTURE) {
            isUserInteracting = true;
            lastCameraMoveTime = 0;
        }
    }

    @Override
    public final void onCameraIdle() {
        if (isUserInteracting) {
            lastCameraMoveTime = System.currentTimeMillis();
        }
        isUserInteracting = false;
    }

    /**
     * Builds a new ScaleBarView for the current map. The "myScaleBar" tag lets repeated calls from
     * onResume replace the previous bar instead of adding another one. Any exception is ignored.
     */
    public final void addScaleBar(FragmentActivity activity) {
        if (activity != null && this.googleMap != null && this.rootView != null) {
            try {
                View scaleBarView = new ScaleBarView(activity, this.googleMap);
                scaleBarView.setTag("myScaleBar");
                LinearLayout scaleBarContainer = rootView.findViewById(R.id.scaleBarContainer);
                if (scaleBarContainer != null) {
                    View oldScaleBar = scaleBarContainer.findViewWithTag("myScaleBar");
                    if (oldScaleBar != null) {
                        scaleBarContainer.removeView(oldScaleBar);
                    }
                    scaleBarContainer.addView(scaleBarView);
                }
            } catch (Exception e1) { }
        }
    }

    /**
     * With locWifiOnly set, only the network provider counts. Otherwise either provider is enough.
     * For example, GPS on with network off gives false in wifi-only mode and true otherwise. A
     * provider whose check throws is treated as off, and a missing context or LocationManager
     * gives false.
     */
    public final boolean isLocationEnabled() {
        Context context = getContext();
        boolean enabled = false;
        if (context == null) return false;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;

        boolean gpsEnabled = false;
        try { gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); } catch (Exception e1) { }

        boolean networkEnabled = false;
        try { networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); } catch (Exception e2) { }

        if (Globals.locWifiOnly) {
            enabled = networkEnabled;
        } else if (gpsEnabled || networkEnabled) {
            enabled = true;
        }
        return enabled;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    /**
     * Moves the camera toward Globals.lastLocation. Outside bird view it only recentres when the
     * fix leaves the visible view; in bird view it follows with an offset and the heading. It does
     * nothing during a gesture, within one second after one ends, or before the map, view,
     * trackMeButton and a fix exist.
     */
    public final void followLocation() {
        if (isUserInteracting) return;
        if (this.googleMap == null || this.rootView == null || this.trackMeButton == null) return;
        Location location = Globals.lastLocation;
        if (location == null) return;

        // Suppresses following for a short time after a gesture. An idle time 400 ms ago returns
        // here. Once a full second has passed, the timestamp is cleared so later calls skip this
        // check.
        if (lastCameraMoveTime > 0) {
            if (System.currentTimeMillis() - lastCameraMoveTime < 1000) return;
            lastCameraMoveTime = 0;
        }

        LatLng currentLoc = new LatLng(location.getLatitude(), location.getLongitude());

        if (!Globals.birdView) {
            // Compares screen coordinates with rootView's size. For example, with a 1080 by 1920
            // view, a fix projected to (1100, 500) is off screen and the camera animates to it.
            int width = rootView.getWidth();
            int height = rootView.getHeight();
            if (width > 0 && height > 0) {
                Projection projection = this.googleMap.getProjection();
                Point currentPos = projection.toScreenLocation(currentLoc);
                // Leave the camera alone while the location is on screen
                int x = currentPos.x;
                if (x >= 0 && x < width) {
                    int y = currentPos.y;
                    if (y >= 0 && y < height) {
                        return;
                    }
                }
                this.googleMap.animateCamera(CameraUpdateFactory.newLatLng(currentLoc));
                return;
            }
            // Before rootView has been laid out (zero width or height), the visibility test is
            // skipped and the camera always animates to the fix.
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLng(currentLoc));
        } else {
            MapCenterCalculator calculator = this.centerCalculator;
            if (calculator != null && this.followCamera) {
                float speed = location.hasSpeed() ? location.getSpeed() : 0.0f;

                // Smooths the speed. From 2 with speed 5: 0.5 + 1.8 = 2.3, and min(2.3, 5)
                // keeps 2.3. With speed 1 instead: 1.9 is capped to 1. So the value rises slowly
                // but drops at once.
                float smoothed = (0.1f * speed) + (0.9f * calculator.smoothedSpeed);
                calculator.smoothedSpeed = Math.min(smoothed, speed);

                // Location speed is in metres per second, so a smoothed speed under 0.5 counts as
                // standing still.
                boolean isSlow = calculator.smoothedSpeed < 0.5f;

                GoogleMap googleMap = calculator.map;
                CameraPosition oldPos = googleMap.getCameraPosition();
                LatLng offset = calculator.getCenterOffset();

                if (offset != null) {
                    LatLng newPos = new LatLng(location.getLatitude(), location.getLongitude());
                    // The camera target is the fix shifted back by the calculator's offset, so the
                    // user's position lands at the offset point on screen rather than at the
                    // centre.
                    LatLng centerPos = new LatLng(newPos.latitude - offset.latitude, newPos.longitude - offset.longitude);

                    // A fix without a bearing keeps the current camera bearing, so the map does
                    // not snap back to north.
                    float bearing = location.hasBearing() ? location.getBearing() : oldPos.bearing;

                    CameraPosition cameraPosition = new CameraPosition(centerPos, oldPos.zoom, oldPos.tilt, bearing);

                    boolean isNear = GeoUtils.distance(oldPos.target, cameraPosition.target) < 1.0d;

                    // A fast move that lands far from the current target always updates the
                    // camera. A slow or near one updates it only if the previous call did, then
                    // clears the flag, so exactly one final update follows before the camera stops
                    // following small moves.
                    if (!isSlow && !isNear) {
                        calculator.centered = true;
                    } else {
                        if (!calculator.centered) return;
                        calculator.centered = false;
                    }

                    // The first positioning jumps instantly. After that, moved is true and each
                    // update animates.
                    if (!calculator.moved) {
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else {
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                    calculator.moved = true;
                }
            }
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) { }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        FragmentActivity activity = getActivity();
        // With Globals.wakeLock set, the window keeps the screen on while this fragment's activity
        // is shown.
        if (activity != null && Globals.wakeLock) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        this.mapHelper = new FlagProvider(0);

        if (this.m_locationRequest == null) {
            LocationRequest request = new LocationRequest();
            this.m_locationRequest = request;
            request.setInterval(1000);
            request.setFastestInterval(250);
        }

        // Network-only mode stores 104 instead of 100.
        if (!Globals.locWifiOnly) {
            this.m_locationRequest.setPriority(100);
        } else {
            this.m_locationRequest.setPriority(104);
        }

        if (activity == null) return;

        // Builds the location API client
        this.m_apiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    @Override
    public final void onDestroy() {
        GoogleApiClient apiClient = this.m_apiClient;
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                this.m_apiClient.disconnect();
            }
            this.m_apiClient = null;
        }
        this.uiHandler = null;
        this.primaryHandler = null;
        this.secondaryHandler = null;
        this.mapHelper = null;
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        this.googleMap = null;
        this.rootView = null;
        this.trackMeButton = null;
        this.followButton = null;
        this.informerButton = null;
        this.routeMarkers = null;
        this.userMarker = null;
        removePendingUpdate();
        this.mainHandler = null;
        this.pendingUpdate = null;
        this.markerIcon = null;
        this.markerIconAlt = null;

        Handler h = this.uiHandler;
        if (h != null) h.removeCallbacksAndMessages(null);

        Handler hp = this.primaryHandler;
        if (hp != null) hp.removeCallbacksAndMessages(null);

        Handler hs = this.secondaryHandler;
        if (hs != null) hs.removeCallbacksAndMessages(null);

        // Errors are ignored and mapView is still nulled afterwards.
        MapView mapView = this.mapView;
        if (mapView != null) {
            // Errors are ignored so the view teardown still finishes.
            try {
                mapView.onDestroy();
            } catch (Exception e1) { }
            this.mapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.appContext = null;
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onLowMemory();
        }
        System.gc();
    }

    @Override
    public final void onPause() {
        super.onPause();

        Handler handler = this.uiHandler;
        if (handler != null) {
            handler.removeCallbacks(m_pendingCameraFix);
            // Resetting uiTickStart lets the next onResume schedule m_pendingCameraFix again.
            uiTickStart = 0;
        }

        GoogleApiClient api = this.m_apiClient;
        if (api != null && api.isConnected()) {
            try {
                // Failures while removing the location updates are swallowed.
                LocationServices.FusedLocationApi.removeLocationUpdates(this.m_apiClient, this);
            } catch (Exception e1) { }
        }

        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onPause();
        }

        if (this.googleMap != null) {
            FlagProvider.running = false;
            Handler hs = this.secondaryHandler;
            if (hs != null) hs.removeCallbacksAndMessages(null);
            Handler hp = this.primaryHandler;
            if (hp != null) hp.removeCallbacksAndMessages(null);

            FragmentActivity activity = getActivity();
            if (activity != null) {
                MapHelpers.storeCamera(this.googleMap);
                AppConfig.centerLat = Globals.tarLat;
                AppConfig.centerLng = Globals.tarLng;

                // The zoom is rounded to a whole number: "13.6" becomes "14", and a null zoom
                // gives "10". A non-numeric Globals.zoom makes parseFloat throw
                // NumberFormatException out of onPause.
                String zoomText = "10";
                if (Globals.zoom != null) {
                    zoomText = "" + Math.round(Float.parseFloat(Globals.zoom));
                }
                AppConfig.zoom = Formatter.format(zoomText);

                AppConfig.zoomDelta = Globals.zoom;
                AppConfig.minLat = Globals.shownMinLat;
                AppConfig.minLng = Globals.shownMinLng;
                AppConfig.maxLat = Globals.shownMaxLat;
                AppConfig.maxLng = Globals.shownMaxLng;
                AppConfig.apiKey = Globals.informerApiKey;
                PrefsManager prefsManager = new PrefsManager(activity);
                prefsManager.saveSettings();
                prefsManager.saveDefaultRoute();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 99) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // When the permission is granted, startLocationFlow runs again and this time
                // passes its permission check. If location services are off, the GPS dialog is
                // shown instead.
                if (isLocationEnabled()) {
                    startLocationFlow();
                } else {
                    showGpsDisabledDialog();
                    stopLocationUpdates();
                }
            } else {
                // Denial turns tracking and bird view off and stops updates. If no rationale
                // should be shown, the user is offered a dialog that opens settings through
                // SettingsDialogListener.
                Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_LONG).show();
                Globals.tracking = false;
                Globals.birdView = false;
                stopLocationUpdates();

                if (getActivity() != null && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    FragmentActivity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        new AlertDialog.Builder(activity).setTitle(R.string.permission_required_title).setMessage(R.string.permission_denied_message).setPositiveButton(R.string.action_settings, new SettingsDialogListener(this, activity, 1)).setNegativeButton(android.R.string.cancel, null).show();
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onResume();
        }

        GoogleApiClient api = this.m_apiClient;
        if (api != null && !api.isConnected()) {
            if (!this.m_apiClient.isConnecting()) {
                this.m_apiClient.connect();
            }
        }

        if (this.googleMap != null) {
            addScaleBar(getActivity());

            RouteMarkers routeMarkers = this.routeMarkers;
            if (routeMarkers != null) {
                routeMarkers.redraw();
            }

            // Updates are requested here only if the client is already connected. Otherwise
            // onConnected requests them once the connection completes.
            if (Globals.tracking) {
                GoogleApiClient api2 = this.m_apiClient;
                if (api2 != null && api2.isConnected()) {
                    requestLocationUpdates();
                }
            }
        }

        // The uiTickStart check keeps a second resume without a pause from scheduling the timer
        // and starting FlagProvider twice.
        if (this.googleMap != null && this.uiTickStart == 0) {
            this.uiTickStart = System.currentTimeMillis();
            this.uiHandler.removeCallbacks(this.m_pendingCameraFix);
            this.uiHandler.postDelayed(this.m_pendingCameraFix, 1000);
            if (this.mapHelper != null) {
                FlagProvider.startTimer(this.secondaryHandler, this.primaryHandler);
            }
        }

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && this.googleMap != null) {
            activity.runOnUiThread(new MapRunnable(this, 0));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        MapView mapView = this.mapView;
        if (mapView != null) {
            try {
                mapView.onSaveInstanceState(bundle);
            } catch (Exception e1) { }
        }
    }

    @Override
    public final void onStop() {
        GoogleApiClient api = this.m_apiClient;
        // A connect still pending from onResume is ended too; onResume connects again.
        if (api != null && (api.isConnected() || api.isConnecting())) {
            this.m_apiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Shows an alert whose OK button is handled by SettingsDialogListener, unless the activity is
     * missing or finishing. Errors while showing it are ignored.
     */
    public final void showGpsDisabledDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                new AlertDialog.Builder(activity).setTitle(R.string.dialog_gps_disabled_title).setMessage(R.string.dialog_gps_disabled_message).setPositiveButton(android.R.string.ok, new SettingsDialogListener(this, activity, 0)).setNegativeButton(android.R.string.cancel, null).setCancelable(true).show();
            } catch (Exception e1) { }
        }
    }

    /**
     * Hides the marker, cancels the pulse, removes fused updates and disconnects the client, so
     * the next startLocationFlow has to reconnect. Each step guards itself against missing objects
     * and exceptions.
     */
    public final void stopLocationUpdates() {
        Marker marker = this.userMarker;
        if (marker != null) {
            marker.setVisible(false);
        }
        removePendingUpdate();

        GoogleApiClient api = this.m_apiClient;
        if (api != null && api.isConnected()) {
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(this.m_apiClient, this);
            } catch (Exception e1) { }
            try {
                this.m_apiClient.disconnect();
            } catch (Exception e2) { }
        }

        // With fine-location permission granted, the map's own my-location layer is turned off here.
        if (this.googleMap != null) {
            try {
                Context context = this.appContext;
                // The permission is checked first because setMyLocationEnabled needs location
                // permission to be granted.
                if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    this.googleMap.setMyLocationEnabled(false);
                }
            } catch (Exception e1) { }
        }
    }

    /**
     * Starts tracking when it can. With permission and location on, it enables the my-location
     * layer, moves the camera and either connects the client or requests updates now. Any missing
     * piece ends in stopLocationUpdates. Without permission, it asks for it and clears the
     * tracking flags meanwhile.
     */
    public final void startLocationFlow() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            stopLocationUpdates();
            return;
        }

        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null) {
            Context context = this.appContext;
            if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Location services are off, so tracking and bird view are cleared before the
                // dialog can do anything.
                if (!isLocationEnabled()) {
                    showGpsDisabledDialog();
                    Globals.tracking = false;
                    Globals.birdView = false;
                    stopLocationUpdates();
                    return;
                }

                if (this.googleMap != null) {
                    try {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            stopLocationUpdates();
                            return;
                        }
                        this.googleMap.setMyLocationEnabled(true);
                        followLocation();
                    } catch (Exception e1) {
                        stopLocationUpdates();
                        return;
                    }

                    GoogleApiClient api = this.m_apiClient;
                    if (api != null) {
                        // An unconnected client is told to connect and the method returns. The
                        // updates are then requested by onConnected once the connection succeeds.
                        if (!api.isConnected()) {
                            if (!this.m_apiClient.isConnecting()) {
                                this.m_apiClient.connect();
                                return;
                            }
                        }
                        if (this.m_apiClient.isConnected()) {
                            requestLocationUpdates();
                        }
                        return;
                    }
                    stopLocationUpdates();
                    return;
                }
                stopLocationUpdates();
                return;
            }

            // Reached only without permission. The rationale dialog's OK button goes to
            // PermissionDialogListener; otherwise the system request uses code 99, which
            // onRequestPermissionsResult checks.
            if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(currentActivity).setTitle(R.string.dialog_location_permission_title).setMessage(R.string.dialog_location_permission_message).setPositiveButton(R.string.action_ok, new PermissionDialogListener(this, 2)).setNegativeButton(android.R.string.cancel, null).show();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            }
        }
        // Runs only on the no-permission path, so tracking stays off until a grant leads back into
        // startLocationFlow.
        Globals.tracking = false;
        Globals.birdView = false;
        stopLocationUpdates();
    }

    @Override
    public final void onConnected(Bundle bundle) {
        Context context = this.appContext;
        if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates();
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Each fix from the location client is the last known location, moves the user marker and
        // reaches the map's my-location layer.
        Globals.lastLocation = location;
        updateUserMarker(this, location);
        LocationSource.OnLocationChangedListener listener = this.locationListener;
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public final void activate(LocationSource.OnLocationChangedListener listener) {
        this.locationListener = listener;
    }

    @Override
    public final void deactivate() {
        this.locationListener = null;
    }

    /**
     * Does anything only while a pulse is pending. It removes the queued runnable, clears
     * blinkPending and, when markerIconReady is false, puts markerIcon back on the marker. An
     * exception from setIcon leaves markerIconReady false.
     */
    public final void removePendingUpdate() {
        if (this.blinkPending) {
            Handler handler = this.mainHandler;
            if (handler != null && this.pendingUpdate != null) {
                handler.removeCallbacks(this.pendingUpdate);
            }
            this.blinkPending = false;

            Marker marker = this.userMarker;
            if (marker != null && this.markerIcon != null && !this.markerIconReady) {
                try {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(this.markerIcon));
                    this.markerIconReady = true;
                } catch (Exception e1) { }
            }
        }
    }

    /**
     * Needs location permission, the activity and a connected client. IllegalStateException and
     * SecurityException from the request are ignored, leaving the fragment without updates.
     */
    public final void requestLocationUpdates() {
        FragmentActivity activity = getActivity();
        if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                if (this.m_apiClient != null && this.m_apiClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(this.m_apiClient, this.m_locationRequest, this);
                }
            } catch (IllegalStateException | SecurityException e1) { }
        }
    }

    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap, which is how the marker
     * gets a bitmap from a vector resource. A missing drawable gives null. A drawable without an
     * intrinsic size makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, resId);
        if (vectorDrawable == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Colours the two mode buttons from theme attributes. trackMeButton is active only when
     * tracking without bird view, and followButton only when tracking in bird view; with tracking
     * off, both use the inactive tint. informerButton's default tint is only logged.
     */
    public final void updateButtonTints() {
        if (!isAdded() || getContext() == null) return;

        if (this.informerButton != null) {
            ColorStateList tintList = this.informerButton.getBackgroundTintList();
            if (tintList != null) {
                int violetColor = tintList.getDefaultColor();
                Log.d("FAB_DEBUG", "Default Button Tint (The Violet): #" + Integer.toHexString(violetColor));
            }
        }

        TypedValue colorActiveVal = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(R.attr.fabActiveTint, colorActiveVal, true);
        int colorActive = colorActiveVal.data;
        TypedValue colorInactiveVal = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.fabInactiveTint, colorInactiveVal, true);
        int colorInactive = colorInactiveVal.data;

        boolean tracking = Globals.tracking && !Globals.birdView;
        boolean following = Globals.tracking && Globals.birdView;

        if (this.trackMeButton != null) this.trackMeButton.setBackgroundTintList(ColorStateList.valueOf(tracking ? colorActive : colorInactive));
        if (this.followButton != null) this.followButton.setBackgroundTintList(ColorStateList.valueOf(following ? colorActive : colorInactive));
    }
}
