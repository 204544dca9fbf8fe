// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps): the renderer here
// needs no set-up, so initialising always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0 (ConnectionResult.SUCCESS) for a context; a null context is an error, as in the library. */
    public static synchronized int initialize(Context context) {
        if (context == null) throw new NullPointerException("Context is null");
        return 0;
    }
}
