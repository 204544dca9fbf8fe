/*
 * Acts as a startup gate: it loads a small test map and opens SuperMainActivity only once that map
 * reports ready, setting Globals.mapReady first. If the map never becomes ready, this screen stays
 * up.
 */
package com.talmeto.commuter.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

public class InitChecker extends FragmentActivity implements OnMapReadyCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.initchecker);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.testMap);

        // onMapReady is called back later, once the map is loaded, not during onCreate.
        mapFragment.getMapAsync(this);
    }

    // The test map could be loaded, so the main screen can be opened.
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Globals.mapReady=true;
        Intent intent = new Intent(this, SuperMainActivity.class);
        startActivity(intent);
        finish();
    }


}
