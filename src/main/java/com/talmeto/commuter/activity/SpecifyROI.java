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
    public String fromRegion;
    public String toRegion;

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
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK ends the whole activity. If the To picker is cancelled after
        // From was picked, the From values are dropped without being saved.
        if (resultCode != Activity.RESULT_OK) {
            finish(); // picker was cancelled or failed
            return;
        }

        Bundle extras = data.getExtras();
        Address address = (Address) extras.get("com.maps.commuter.address");

        // A missing address returns without finishing, so the activity stays open.
        if (address == null) return;

        // 100 = FROM / 101 = To / 102 = CITY / 103 = PLACE
        switch (requestCode) {
            default: {
                finish();
                return;
            }
            case 100: //from
            {
                locality    = address.getLocality();
                fromRegion  = MapHelpers.regionOf(address);
                fromLatitude  = String.valueOf(address.getLatitude());
                fromLongitude = String.valueOf(address.getLongitude());

                // From chains straight into the To picker. Nothing is written to Globals until the
                // To result arrives.
                launchPicker(101);
            }
                break;

            case 101: //to
            {
                // The title joins both localities with a hyphen, e.g. "Alpha" and "Beta" give
                // "Alpha-Beta".
                locality   = locality + "-" + address.getLocality();
                toRegion = MapHelpers.regionOf(address);
                toLatitude   = String.valueOf(address.getLatitude());
                String toLongitude  = String.valueOf(address.getLongitude());

                Globals.description = locality; //title
                Globals.to = toRegion;
                Globals.from = fromRegion;

                Globals.fromLat = fromLatitude;
                Globals.fromLong = fromLongitude;

                Globals.toLat = toLatitude;
                Globals.toLong  = toLongitude;

                // The camera values are reset so that no values from an earlier route carry over.
                Globals.bearing = "<. . . . .>";
                Globals.tilt = "<. . . . .>";
                Globals.zoom = "<. . . . .>";
                Globals.tarLat = "<. . . . .>";
                Globals.tarLng = "<. . . . .>";

                // For a route, the From marker is the start point and the To marker the end point.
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
                locality = address.getFeatureName();
                if (locality == null || locality.length() == 0) {
                    locality = address.getAddressLine(0);
                }
                if (locality == null || locality.length() == 0) {
                    locality = address.getCountryName();
                }
                if (locality == null || locality.length() == 0) {
                    locality = String.valueOf(address.getLocale());
                }
                if (locality == null || locality.length() == 0) {
                    locality = "???";
                }

                toRegion = MapHelpers.regionOf(address);

                // A City or Place has no start region, so fromRegion is stored as an empty string
                // rather than the placeholder.
                fromRegion    = "";
                // Example: a pick at latitude 50.0, longitude 8.0 gives a box from (49.96, 7.96)
                // to (50.04, 8.04). The values are written with String.valueOf(double), so they
                // may show binary rounding digits.
                fromLatitude  = String.valueOf(address.getLatitude() - 0.04);
                fromLongitude = String.valueOf(address.getLongitude() - 0.04);
                toLatitude   = String.valueOf(address.getLatitude() + 0.04);
                String toLongitude  = String.valueOf(address.getLongitude() + 0.04);

                Globals.description = locality; //title
                Globals.to = toRegion;
                Globals.from = fromRegion;

                Globals.fromLat = fromLatitude;
                Globals.fromLong = fromLongitude;

                Globals.toLat = toLatitude;
                Globals.toLong  = toLongitude;

                Globals.markerFromLat = "<. . . . .>";
                Globals.markerFromLong = "<. . . . .>";

                // The To marker holds the exact picked point, which is the centre of the box. The
                // From marker stays a placeholder.
                Globals.markerToLat  = String.valueOf(address.getLatitude());
                Globals.markerToLong  = String.valueOf(address.getLongitude());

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

        Button         tFrom  = findViewById(R.id.spw_from);
        Button         tTo    = findViewById(R.id.spw_to);
        Button         tCity  = findViewById(R.id.spw_city);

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
