package com.talmeto.commuter.activity;

import app.maps.d;
import app.maps.k_2;
import app.maps.l_2;

import com.google.android.gms.common.internal.Preconditions;

// The inlined SupportMapFragment.getMapAsync of src/main/java/com/talmeto/commuter/activity/StyleChooser.java
// (maps SDK internals; the app now calls mapFragment.getMapAsync(this)).
public class StyleChooser extends AppCompatActivity implements d
{
    @Override
    public final void onCreate(Bundle Bundles)
    {
        // Register for the map: delivered at once if the map exists, else queued.
        Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
        k_2 mapDelegate = mapFragment.n;
        i0.c createdDelegate = mapDelegate.a;
        if (createdDelegate != null) {
            ((l_2) createdDelegate).g(this);
        } else {
            // If no delegate exists yet, this activity is queued and called back once the map is
            // created.
            mapDelegate.g.add(this);
        }
    }
}
