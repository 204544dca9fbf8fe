// Not built. The blocks of app/commuter/ui/MapFragment.java that were inlined play-services internals
// (MapView lifecycle holder, binder transactions, the GoogleApiClient.Builder, LocationRequest fields),
// moved here verbatim when each was written as the one public call it stands for.
import apibuilder.ClientBuilder;
import app.api.ApiClient;
import app.api.ClientRegistry;
import app.api.ConnectionCallbacks;
import app.api.ConnectionKey;
import app.api.OnConnectionFailedListener;
import apiinternal.ClientManager;
import apiinternal.ConnectionState;
import apiinternal.GoogleApiClient_Impl;
import camera.CameraUpdates;
import common.ApiAvailability;
import common.ConnectionResult;
import config.AppConfig;
import dynamic.CreateOperation;
import dynamic.MapCameraHandle;
import dynamic.MapViewCallbackResume;
import dynamic.MapViewHolder;
import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperBinder;
import fused.FusedLocationHandler;
import geometry.GeoUtils;
import app.ads.FlagProvider;
import app.ads.MapCenterCalculator;
import app.ads.PrefsManager;
import location.CameraListener;
import location.LocationServices;
import location.Priorities;
import mapbinder.IconFactory;
import mapbinder.MapDelegate;
import mapbinder.ProjectionDelegate;
import mapbinder.UiSettingsDelegate;
import mapcore.DisconnectCallback;
import mapcore.GoogleMapHandle;
import mapcore.UiSettingsHandle;
import mapmodel.MarkerHandle;
import mapmodel.MarkerSpec;
import mapsapi.CallbackWrapper;
import mapsapi.LifecycleListener;
import mapsapi.MapViewDelegate;
import mapsapi.MapViewDelegateHolder;
import mapsapi.MapsInitializer;
import app.maps.OnMapReadyCallback;
import mapsapi.StateListener;
import parcelutil.ParcelCodec;
import consent.Projection;
import remote.WrappedRemoteException;
import settings.ClientSettings;
import app.signin.SignIn;
import signin.SignInClientBuilder;
import signin.SignInOptions;
import text.StringUtils;

import com.google.android.gms.internal.ads.rl;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapView;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

                /**
                 * Creation goes through holder.execute with the saved bundle; if no delegate
                 * exists once it returns, attachPlaceholder is called on the MapView instead.
                 */
                holder.execute(bundle, new CreateOperation(holder, bundle));
                if (holder.delegate == null) {
                    MapViewHolder.attachPlaceholder(mapView);
                }

            com.google.android.gms.common.internal.J_2.e("getMapAsync() must be called on the main thread");
            /**
             * With a delegate the map is requested at once; without one, this fragment is only
             * added to holder.pendingCallbacks, and nothing in this block requests the map later.
             */
            MapViewDelegateHolder holder = mapView.n;
            MapCameraHandle delegate = holder.delegate;
            if (delegate != null) {
                ((MapViewDelegate) delegate).getMapAsync(this);
            } else {
                holder.pendingCallbacks.add(this);
            }

                    /**
                     * Anchor 0.5, 0.5 puts the centre of the icon on position; flat and zIndex 1.0
                     * are fixed for every marker built here.
                     */
                    MarkerSpec spec = new MarkerSpec();
                    spec.position = position;
                    spec.icon = IconFactory.fromBitmap(icon);
                    spec.anchorU = 0.5F;
                    spec.anchorV = 0.5F;
                    spec.flat = true;
                    spec.zIndex = 1.0F;

            // Map padding, written straight to the map delegate
            try {
                // left, top, right and bottom are written in that order into one parcel and sent
                // with code 39; the receiving side reads a parcel by position, so this order must
                // stay.
                com.google.android.gms.internal.measurement.x_2 delegate = (MapDelegate) paddedMap.delegate;
                Parcel parcel = delegate.I1();
                parcel.writeInt(left);
                parcel.writeInt(top);
                parcel.writeInt(right);
                parcel.writeInt(bottom);
                delegate.K1(39, parcel);
            } catch (RemoteException e1) {
                // Every RemoteException in these blocks is rethrown wrapped in
                // WrappedRemoteException, so callers see that type and not the RemoteException
                // itself.
                throw new WrappedRemoteException(e1);
            }

                com.google.android.gms.internal.measurement.x_2 mapDelegate = (MapDelegate) currentMap.delegate;
                try {
                    // This fragment itself is wrapped in a CallbackWrapper, written as a strong
                    // binder and sent with code 24.
                    CallbackWrapper wrapper = new CallbackWrapper(this);
                    Parcel parcel = mapDelegate.I1();
                    ParcelCodec.writeStrongBinder(parcel, wrapper);
                    mapDelegate.K1(24, parcel);
                } catch (RemoteException e1) {
                    throw new WrappedRemoteException(e1);
                }

                /**
                 * applySettings runs before getUiSettings, and the returned handle is refreshed
                 * before its delegate is used below.
                 */
                this.googleMap.applySettings();
                UiSettingsHandle uiSettings = this.googleMap.getUiSettings();
                uiSettings.refresh();

                // UI settings are written straight to the settings delegate
                com.google.android.gms.internal.measurement.x_2 uiDelegate = (UiSettingsDelegate) uiSettings.delegate;
                /**
                 * Three settings are sent one per parcel: 0 with code 3, 0 with code 18, then 1
                 * with code 2; a failure in one throws before the later ones are sent.
                 */
                try {
                    Parcel parcel = uiDelegate.I1();
                    parcel.writeInt(0);
                    uiDelegate.K1(3, parcel);
                } catch (RemoteException e1) {
                    throw new WrappedRemoteException(e1);
                }
                try {
                    Parcel parcel = uiDelegate.I1();
                    parcel.writeInt(0);
                    uiDelegate.K1(18, parcel);
                } catch (RemoteException e1) {
                    throw new WrappedRemoteException(e1);
                }
                try {
                    Parcel parcel = uiDelegate.I1();
                    parcel.writeInt(1);
                    uiDelegate.K1(2, parcel);
                } catch (RemoteException e1) {
                    throw new WrappedRemoteException(e1);
                }

                MapReadyCallback readyListener = m_mapReadyListener;
                com.google.android.gms.internal.measurement.x_2 listenerDelegate = (MapDelegate) this.googleMap.delegate;
                try {
                    // A null listener is written as a null binder rather than wrapped, so no
                    // CallbackWrapper is built around null; both paths send with code 28.
                    if (readyListener == null) {
                        Parcel parcel = listenerDelegate.I1();
                        ParcelCodec.writeStrongBinder(parcel, null);
                        listenerDelegate.K1(28, parcel);
                    } else {
                        CallbackWrapper wrapper = new CallbackWrapper(readyListener);
                        Parcel parcel = listenerDelegate.I1();
                        ParcelCodec.writeStrongBinder(parcel, wrapper);
                        listenerDelegate.K1(28, parcel);
                    }
                } catch (RemoteException e1) {
                    throw new WrappedRemoteException(e1);
                }

                /**
                 * The camera move and idle listeners are both set to this fragment, after the
                 * delegate calls above.
                 */
                this.googleMap.setCameraMoveListener(this);
                this.googleMap.setCameraIdleListener(this);

                Point currentPos;
                /**
                 * currentLoc goes in as a Parcelable and the reply's binder comes back as an
                 * ObjectWrapper; the reply is recycled once the binder is read, and the unwrapped
                 * object is cast to Point.
                 */
                try {
                    com.google.android.gms.internal.measurement.x_2 delegate = (ProjectionDelegate) projection.delegate;
                    Parcel parcel = delegate.I1();
                    ParcelCodec.writeParcelable(parcel, currentLoc);
                    Parcel reply = delegate.r(2, parcel);
                    ObjectWrapperBinder wrapped = ObjectWrapper.asInterface(reply.readStrongBinder());
                    reply.recycle();
                    currentPos = (Point) ObjectWrapper.unwrap(wrapped);
                } catch (RemoteException e1) { throw new WrappedRemoteException(e1); }

            long fastest = updateInterval.p;
            long interval = updateInterval.o;
            /**
             * Both tests compare against fastest and interval, read before the writes at the end,
             * so they must stay ahead of those writes.
             */
            if (fastest == interval / 6) {
                updateInterval.p = 166;
            }
            /**
             * v becomes 1000 only if it still equals the old o, so a v that differed from it is
             * kept.
             */
            if (updateInterval.v == interval) {
                updateInterval.v = 1000;
            }
            /**
             * Whatever the tests did, o ends at 1000 and p at 250.
             */
            updateInterval.o = 1000;
            updateInterval.p = 250;

        // Builds the location API client
        Set scopes = new HashSet<>();
        /**
         * scopes and allScopes both start empty and receive the same empty list below, so they are
         * equal when the sign-in scope check runs.
         */
        Set allScopes = new HashSet<>();
        ArrayMap optionalApis = new ArrayMap<>();
        Map apis = new ArrayMap<>();
        Object availability = ApiAvailability.instance;
        SignInClientBuilder signInClientBuilder = SignIn.clientBuilder;
        ArrayList connectionCallbacks = new ArrayList<>();
        ArrayList failedListeners = new ArrayList<>();
        Looper mainLooper = activity.getMainLooper();
        String packageName = activity.getPackageName();
        String name = activity.getClass().getName();

        ConnectionKey api = LocationServices.API;
        com.google.android.gms.common.internal.J_2.j(api, "Api must not be null");
        ConnectionKey signInProvider = null;
        /**
         * LocationServices.API is the only entry and carries null options, which buildClient later
         * receives for it.
         */
        apis.put(api, null);
        com.google.android.gms.common.internal.J_2.j(api.builder, "Base client builder must not be null");
        List optionsApi = Collections.emptyList();
        allScopes.addAll(optionsApi);
        scopes.addAll(optionsApi);
        connectionCallbacks.add(this);
        failedListeners.add(this);

        /**
         * The condition passed here is true because apis already holds LocationServices.API.
         */
        com.google.android.gms.common.internal.J_2.a("must call addApi() to add at least one API", !apis.isEmpty());
        SignInOptions defaultOptions = SignInOptions.DEFAULT;
        ConnectionKey signInApi = SignIn.API;
        /**
         * SignIn.API is never put in apis, so signInOptions is always SignInOptions.DEFAULT here.
         */
        SignInOptions signInOptions = apis.containsKey(signInApi) ? (SignInOptions) apis.get(signInApi) : defaultOptions;
        ClientSettings clientSettings = new ClientSettings(scopes, optionalApis, packageName, name, signInOptions);
        Map settingsMap = (Map) clientSettings.apiSettings;
        ArrayMap arrayMap = new ArrayMap();
        ArrayMap arrayMap2 = new ArrayMap();
        ArrayList arrayList = new ArrayList();
        /**
         * For each API, required is true when clientSettings.apiSettings has an entry for it; one
         * GoogleApiClient_Impl is passed as both callback arguments of buildClient, and the client
         * is stored under next.key.
         */
        for (ConnectionKey next : (Set<ConnectionKey>) apis.keySet()) {
            Object options = apis.get(next);
            boolean required = settingsMap.get(next) != null;
            arrayMap.put(next, required);
            GoogleApiClient_Impl callbacks = new GoogleApiClient_Impl(next, required);
            arrayList.add(callbacks);
            ClientBuilder builder = next.builder;
            com.google.android.gms.common.internal.J_2.i(builder);
            ApiClient client = builder.buildClient(activity, mainLooper, clientSettings, options, callbacks, callbacks);
            arrayMap2.put(next.key, client);
            // At most one client may provide sign-in: a second one throws IllegalStateException
            // naming both APIs.
            if (client.providesSignIn()) {
                if (signInProvider != null) {
                    throw new IllegalStateException(StringUtils.join(next.name, " cannot be used with ", signInProvider.name));
                }
                signInProvider = next;
            }
        }
        /**
         * When a sign-in provider exists, scopes must equal allScopes, or IllegalStateException is
         * thrown.
         */
        if (signInProvider != null) {
            boolean equals = scopes.equals(allScopes);
            String providerName = signInProvider.name;
            if (!equals) {
                throw new IllegalStateException(StringUtils.concat("Must not set scopes in GoogleApiClient.Builder when using ", providerName, ". Set account in GoogleSignInOptions.Builder instead."));
            }
        }
        int mode = ClientManager.computeMode(arrayMap2.values(), true);
        /**
         * Each ClientManager gets its own new ReentrantLock, together with the maps, listener
         * lists and mode built above.
         */
        ClientManager apiClient = new ClientManager(activity, new ReentrantLock(), mainLooper, clientSettings, arrayMap, connectionCallbacks, failedListeners, arrayMap2, mode, arrayList);
        Set set = ClientRegistry.weakSet;
        /**
         * ClientRegistry.weakSet is a static set shared through the class, so the addition is made
         * under its monitor.
         */
        synchronized (set) {
            set.add(apiClient);
        }
        this.m_apiClient = apiClient;

                /**
                 * With a delegate, destroy is forwarded to it; otherwise holder.lifecycle(1) is
                 * called instead.
                 */
                MapViewHolder holder = mapView.n;
                MapCameraHandle mapDelegate = holder.delegate;
                if (mapDelegate != null) {
                    mapDelegate.onDestroy();
                } else {
                    holder.lifecycle(1);
                }

            /**
             * Low memory is only forwarded when a delegate exists; there is no fallback.
             */
            MapCameraHandle delegate = mapView.n.delegate;
            if (delegate != null) {
                delegate.onLowMemory();
            }

            /**
             * Pause follows the same rule as destroy, with lifecycle(5) when there is no delegate.
             */
            MapViewHolder holder = mapView.n;
            MapCameraHandle delegate = holder.delegate;
            if (delegate != null) {
                delegate.onPause();
            } else {
                holder.lifecycle(5);
            }

            MapViewHolder holder = mapView.n;
            /**
             * Resume always goes through execute with no bundle, whether or not a delegate exists.
             */
            holder.execute(null, new MapViewCallbackResume(holder, 1));

                MapViewHolder holder = mapView.n;
                MapCameraHandle delegate = holder.delegate;
                if (delegate != null) {
                    // With a delegate, the delegate writes the state; otherwise any savedState the
                    // holder kept is copied into bundle, and a null savedState leaves bundle
                    // unchanged.
                    delegate.onSaveInstanceState(bundle);
                } else {
                    Bundle savedState = holder.savedState;
                    if (savedState != null) {
                        bundle.putAll(savedState);
                    }
                }

