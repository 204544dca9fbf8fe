// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps): a change of the camera,
// made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        /** The camera after the change, from the camera and projection of the map view now. */
        CameraPosition apply(CameraPosition from, Projection shown);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
