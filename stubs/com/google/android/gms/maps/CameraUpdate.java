// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps): a change of the camera,
// made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition from);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
