/*
 * Lets the user preview map styles and sizes on a Google map. onCreate sets up the layout,
 * toolbar, insets and six buttons, each bound to a StyleChooserClickListener built with this
 * activity. It then requests the map asynchronously. When the map arrives, onMapReady stores it,
 * restores the camera and applies the style index and size taken from Globals. applyStyle fills
 * the size into a JSON template from StyleNames and updates the size label. map, styleIndex,
 * styleSize and sizeLabel are public fields of the activity, which every listener receives.
 */
package com.talmeto.commuter.activity;

import app.commuter.ui.MapHelpers;
import app.commuter.ui.StyleChooserClickListener;
import app.commuter.ui.StyleNames;
import app.commuter.ui.PaddingInsetsListener;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.OnMapReadyCallback;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

/**
 * Lets the user preview the available map styles and sizes on a map.
 */
public class StyleChooser extends AppCompatActivity implements OnMapReadyCallback
{
    public GoogleMap map;
    /**
     * This stays 0 until onMapReady copies Globals.styleNr, and styleSize likewise waits for
     * Globals.styleSize.
     */
    public int styleIndex = 0;
    public int styleSize = 0;

    public TextView sizeLabel;

    public final StyleChooser self = this;

    /**
     * The six listeners take the distinct codes 0 to 5, one for each button wired in onCreate.
     */
    public final StyleChooserClickListener prevListener     = new StyleChooserClickListener(this, 3); // prev
    public final StyleChooserClickListener nextListener     = new StyleChooserClickListener(this, 2); // next
    public final StyleChooserClickListener resizeListener   = new StyleChooserClickListener(this, 4); // resize
    public final StyleChooserClickListener saveListener     = new StyleChooserClickListener(this, 0); // save
    public final StyleChooserClickListener clearListener    = new StyleChooserClickListener(this, 5); // clear
    public final StyleChooserClickListener closeListener    = new StyleChooserClickListener(this, 1); // close

    @Override
    public final void onMapReady(GoogleMap googleMap)
    {
        // map is null until this callback runs, so any code that reads the field before then gets
        // null.
        map = googleMap;
        map.setTrafficEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);

        // The camera is restored before styling, so the preview opens on the saved view rather
        // than the default one.
        MapHelpers.restoreCamera(map);

        styleIndex = Globals.styleNr; styleSize = Globals.styleSize;
        applyStyle(styleIndex, styleSize, map);
    }

    /**
     * Applies a map style from {@link StyleNames} with the given size
     * to the given map and shows its label and size.
     */
    public final void applyStyle(int styleIndex, int styleSize, GoogleMap map)
    {
        // styleIndex must be a valid index into both StyleNames.styles and StyleNames.labels.
        // replace() substitutes every "#size#": with styleSize 3, each occurrence becomes "3".
        String styleJson = StyleNames.styles[styleIndex].replace("#size#", String.valueOf(styleSize));
        MapStyleOptions mapStyleOptions = new MapStyleOptions(styleJson);
        // setMapStyle returns false when the JSON cannot be applied; that result is ignored here.
        map.setMapStyle(mapStyleOptions);

        // For a label "X" and size 2, this builds " X: 2  ".
        String label = " " + StyleNames.labels[styleIndex] + ": " + styleSize + "  ";
        // sizeLabel is assigned in onCreate before getMapAsync is called, so it is set by the time
        // onMapReady calls this.
        sizeLabel.setText(label);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.pan_layout);

        Toolbar toolbar = findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);

        // Edge-to-edge: apply system insets to the coordinator layout.
        View coordinator = findViewById(R.id.panCoordinator);
        if (coordinator != null) {
            final int pl = coordinator.getPaddingLeft(), pt = coordinator.getPaddingTop(),
                      pr = coordinator.getPaddingRight(), pb = coordinator.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(coordinator,
                    new PaddingInsetsListener(pl, pt, pr, pb, 1));
        }

        // Semi-transparent grey toolbar background.
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.parseColor("#88A9A9A9"));
        }

        // Tint the system navigation bar with the same color as the toolbar.
        TypedValue navBarColorValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.navigationBarColor, navBarColorValue, true);
        // This uses the same colour string as the toolbar and is set directly; it does not depend
        // on the attribute resolved just above.
        getWindow().setNavigationBarColor(Color.parseColor("#88A9A9A9"));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Style Chooser");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        sizeLabel = findViewById(R.id.size);

        // The cast assumes R.id.fragment is a SupportMapFragment. If the lookup returns null,
        // getMapAsync throws.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment);
        // Register for the map: delivered at once if the map exists, else queued.
        mapFragment.getMapAsync(this);

        Button bSave   = findViewById(R.id.bSave);
        bSave   .setOnClickListener(saveListener);

        Button bSize   = findViewById(R.id.bSize);
        bSize   .setOnClickListener(resizeListener);

        Button bClear = findViewById(R.id.spw_clear);
        bClear .setOnClickListener(clearListener);

        Button bClose = findViewById(R.id.spw_close);
        bClose .setOnClickListener(closeListener);

        Button bPrev = findViewById(R.id.bPrev);
        bPrev.setOnClickListener(prevListener);

        Button bNext = findViewById(R.id.bNext);
        bNext.setOnClickListener(nextListener);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow only finishes this activity, returning to whatever screen is below it on
        // the back stack.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
