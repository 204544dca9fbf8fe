// Stand-in for com.google.android.gms.location.LocationServices (play-services-location): the fused
// provider hands each request on to android.location.LocationManager (GPS and network for high
// accuracy, network otherwise) and passes the fixes it gets to the app's LocationListener, on the
// main looper, until removeLocationUpdates or the client's disconnect.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {
    public static final Api<Object> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new Fused();

    private LocationServices() {
    }

    private static final class Fused implements FusedLocationProviderApi {
        private final Map<LocationListener, Runnable> active = new HashMap<>();

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            // Priority 105 registers no provider here, so such a request never gets any fixes,
            // while the library's passive priority still gets fixes made for other apps.
            if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
            removeLocationUpdates(client, listener);
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = new ArrayList<>();
            if (request.getPriority() == 100) providers.add(LocationManager.GPS_PROVIDER);
            if (request.getPriority() != 105) providers.add(LocationManager.NETWORK_PROVIDER);
            android.location.LocationListener forward = new android.location.LocationListener() {
                private long lastTime = Long.MIN_VALUE;

                @Override
                public void onLocationChanged(Location location) {
                    // Fixes closer together than the fastest interval are dropped.
                    if (lastTime != Long.MIN_VALUE && location.getTime() - lastTime < request.getFastestInterval()) return;
                    lastTime = location.getTime();
                    listener.onLocationChanged(location);
                }
            };
            for (String provider : providers) {
                if (manager.getAllProviders().contains(provider)) {
                    // Fixes always arrive on the main looper here, where the library delivers them
                    // on the calling thread's looper and needs that thread to have one.
                    manager.requestLocationUpdates(provider, request.getInterval(), 0.0f, forward, Looper.getMainLooper());
                }
            }
            Runnable undo = () -> {
                manager.removeUpdates(forward);
                active.remove(listener);
            };
            active.put(listener, undo);
            client.addDisconnectAction(undo);
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            Runnable undo = active.remove(listener);
            if (undo != null) {
                client.removeDisconnectAction(undo);
                undo.run();
            }
        }
    }
}
