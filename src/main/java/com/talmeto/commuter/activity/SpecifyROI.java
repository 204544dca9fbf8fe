package com.talmeto.commuter.activity;

import app.commuter.ui.MapHelpers;
import app.commuter.ui.RoiClickListener;
import app.commuter.ui.PaddingInsetsListener;

import app.ads.PrefsManager;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

/**
 * Picks either a From/To pair or a single City/Place location. It writes the result into the route
 * slots of Globals, saves it as the default route and finishes.
 */
public class SpecifyROI extends AppCompatActivity
{
    public String locality;
    public String fromLongitude;
    public String fromLatitude;
    public String toLatitude;
    public String region;
    public String regionName;

    public PrefsManager helper;

    public  static final int    defaultValue = 0;
    public final RoiClickListener fromListener  = new RoiClickListener(this, 0);
    public final RoiClickListener toListener    = new RoiClickListener(this, 1);
    public final RoiClickListener cityListener  = new RoiClickListener(this, 2);

    /**
     * Starts the picker for the given request: {@link ObtainAddress} for
     * requests 100 (From), 101 (To) and 102 (City), and
     * {@link ObtainByGooglePlaces} for 103 (Place).
     * The result arrives via {@link #onActivityResult}.
     */
    public final void launchPicker(int requestCode)
    {
        // Request codes other than 100 to 103 start nothing.
        switch (requestCode) {
            case 100: {
                Intent panintent = new Intent(getApplicationContext(), ObtainAddress.class);
                panintent.putExtra("Question", "From");
                startActivityForResult(panintent, requestCode);
                break;
            }
            case 101: {
                Intent panintent = new Intent(getApplicationContext(), ObtainAddress.class);
                panintent.putExtra("Question", "To");
                startActivityForResult(panintent, requestCode);
                break;
            }
            case 102: {
                Intent panintent = new Intent(getApplicationContext(), ObtainAddress.class);
                panintent.putExtra("Question", "City");
                startActivityForResult(panintent, requestCode);
                break;
            }
            case 103: {
                Intent panintent = new Intent(getApplicationContext(), ObtainByGooglePlaces.class);
                panintent.putExtra("Question", "Place");
                startActivityForResult(panintent, requestCode);
                break;
            }
        }
    }

    @Override
    public final void onActivityResult(int aAdditionalData, int aResultCode, Intent aAdditionalIntentData)
    {
        super.onActivityResult(aAdditionalData, aResultCode, aAdditionalIntentData);

        // Any result other than OK ends the whole activity. If the To picker is cancelled after
        // From was picked, the From values are dropped without being saved.
        if (aResultCode != Activity.RESULT_OK) {
            finish(); // picker was cancelled or failed
            return;
        }

        Bundle xtras = aAdditionalIntentData.getExtras();
        Address a = (Address) xtras.get("com.maps.commuter.address");

        // A missing address returns without finishing, so the activity stays open.
        if (a == null) return;

        // 100 = FROM / 101 = To / 102 = CITY / 103 = PLACE
        switch (aAdditionalData) {
            default: {
                finish();
                return;
            }
            case 100: //from
            {
                locality    = a.getLocality();
                region      = MapHelpers.regionOf(a);
                fromLatitude  = String.valueOf(a.getLatitude());
                fromLongitude = String.valueOf(a.getLongitude());

                // From chains straight into the To picker. Nothing is written to Globals until the
                // To result arrives.
                launchPicker(101);
            }
                break;

            case 101: //to
            {
                // The title joins both localities with a hyphen, e.g. "Alpha" and "Beta" give
                // "Alpha-Beta".
                locality   = locality + "-" + a.getLocality();
                regionName = MapHelpers.regionOf(a);
                toLatitude   = String.valueOf(a.getLatitude());
                String toLongitude  = String.valueOf(a.getLongitude());

                Globals.description = locality; //title
                Globals.to = regionName;
                Globals.from = region;

                Globals.fromLat = fromLatitude;
                Globals.fromLong = fromLongitude;

                Globals.toLat = toLatitude;
                Globals.toLong  = toLongitude;

                // Slots 2 to 6 are reset so that no values from an earlier route carry over.
                Globals.bearing = "<. . . . .>";
                Globals.tilt = "<. . . . .>";
                Globals.zoom = "<. . . . .>";
                Globals.tarLat = "<. . . . .>";
                Globals.tarLng = "<. . . . .>";

                // For a route, slots 15/14 mirror the start point and slots 1/16 mirror the end
                // point.
                Globals.markerFromLat = Globals.fromLat;
                Globals.markerFromLong = Globals.fromLong;

                Globals.markerToLat  = Globals.toLat;
                Globals.markerToLong  = Globals.toLong;

                helper.saveDefaultRoute();
                finish();
            }
            break;

            // CITY (102) and PLACE (103): a region of +-0.04 degrees
            // around the picked location.
            case 102: // CITY
            case 103: // PLACE
            {
                // Each fallback applies only if the previous value was null or empty. The order is
                // feature name, first address line, country, locale.
                locality = a.getFeatureName();
                if (locality == null || locality.length() == 0) {
                    locality = a.getAddressLine(0);
                }
                if (locality == null || locality.length() == 0) {
                    locality = a.getCountryName();
                }
                if (locality == null || locality.length() == 0) {
                    locality = String.valueOf(a.getLocale());
                }
                if (locality == null || locality.length() == 0) {
                    locality = "???";
                }

                regionName = MapHelpers.regionOf(a);

                // A City or Place has no start region, so region is stored as an empty string
                // rather than the placeholder.
                region       = "";
                // Example: a pick at latitude 50.0, longitude 8.0 gives a box from (49.96, 7.96)
                // to (50.04, 8.04). The values are written with String.valueOf(double), so they
                // may show binary rounding digits.
                fromLatitude  = String.valueOf(a.getLatitude() - 0.04);
                fromLongitude = String.valueOf(a.getLongitude() - 0.04);
                toLatitude   = String.valueOf(a.getLatitude() + 0.04);
                String toLongitude  = String.valueOf(a.getLongitude() + 0.04);

                Globals.description = locality; //title
                Globals.to = regionName;
                Globals.from = region;

                Globals.fromLat = fromLatitude;
                Globals.fromLong = fromLongitude;

                Globals.toLat = toLatitude;
                Globals.toLong  = toLongitude;

                Globals.markerFromLat = "<. . . . .>";
                Globals.markerFromLong = "<. . . . .>";

                // Slots 1/16 hold the exact picked point, which is the centre of the box. Slots
                // 15/14 stay as placeholders.
                Globals.markerToLat  = String.valueOf(a.getLatitude());
                Globals.markerToLong  = String.valueOf(a.getLongitude());

                Globals.bearing = "<. . . . .>";
                Globals.tilt = "<. . . . .>";
                Globals.zoom = "<. . . . .>";
                Globals.tarLat = "<. . . . .>";
                Globals.tarLng = "<. . . . .>";

                helper.saveDefaultRoute();
                finish();
            }
                break;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Edge-to-edge is enabled before the content view is set.
        EdgeToEdge.enable(this);
        setContentView(R.layout.spw_layout);

        // Edge-to-edge: apply system insets to the root layout.
        View root = findViewById(R.id.spw_root);
        if (root != null) {
            // The layout's own padding is captured so the system insets are applied on top of it,
            // not in place of it.
            int l = root.getPaddingLeft(), t = root.getPaddingTop(),
                r = root.getPaddingRight(), b = root.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(root,
                    new PaddingInsetsListener(l, t, r, b, 1));
        }

        Button         tFrom  = (Button)findViewById(R.id.spw_from);
        Button         tTo    = (Button)findViewById(R.id.spw_to);
        Button         tCity  = (Button)findViewById(R.id.spw_city);

        tFrom .setOnClickListener(fromListener);
        tTo   .setOnClickListener(toListener);
        tCity .setOnClickListener(cityListener);

        // a non-empty "Action" extra opens the place picker directly
        Intent intent = getIntent();
        String action = intent.getStringExtra("Action");
        // The picker only starts here, not again when the activity is recreated. Its result
        // arrives after onCreate returns, so helper is assigned before onActivityResult uses it.
        if (savedInstanceState == null && action != null && !action.isEmpty()) {
            launchPicker(103);
        }

        helper = new PrefsManager(this);
    }
}
