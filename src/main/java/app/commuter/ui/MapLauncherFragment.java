package app.commuter.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.talmeto.commuter.activity.SuperMainActivity;
import com.talmeto.commuter.model.Globals;

import java.util.Locale;

/**
 * This fragment has no view. It opens the maps app at the stored position and then pops itself off
 * the back stack.
 */
public class MapLauncherFragment extends Fragment {
    /**
     * The maps intent fires at most once per instance, even when the fragment resumes again on
     * return from the maps app.
     */
    public boolean launched = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Globals.wakeLock)
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SuperMainActivity.showFullMenu = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view of its own; the fragment only hands over to the maps app
        return null;
    }
    /**
     * These defaults stay only if onResume never overwrites them.
     */
    public String latitude = "55.750";
    public String longitude = "37.6";
    public String zoom = "11";
    @Override
    public final void onResume() {
        super.onResume();

        // Only launch once!
        if (!launched && isAdded() && getActivity() != null) {
            // Get the planet name from the arguments
            String planetName = getArguments().getString("planet_name");

            zoom = NumberText.normalize(Globals.zoom);
            latitude = NumberText.normalize(Globals.tarLat);
            longitude = NumberText.normalize(Globals.tarLng);
            // Zoom is rounded to a whole number because the URI formats it with %d, so 11.6
            // becomes 12.
            zoom = NumberText.normalize(String.valueOf(Math.round(Double.valueOf(zoom))));

            LatLng position = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

            // Create a geo URI with coordinates and planet name for the search query
            Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "geo:%f,%f?z=%d&q=%s", position.latitude, position.longitude, Integer.parseInt(zoom), Uri.encode(planetName)));

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");

            // Checking resolveActivity first shows a message when no maps app is present, instead
            // of throwing.
            if (mapIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                try {
                    startActivity(mapIntent);
                } catch (Exception e) {
                    Toast.makeText(requireContext(), "Could not launch Google Maps.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(requireContext(), "Google Maps app is not installed.", Toast.LENGTH_LONG).show();
            }

            // Mark as launched and immediately remove this fragment
            launched = true;

            if (isAdded()) {
                FragmentManager fm = getParentFragmentManager();
                try {
                    // The fragment was added without a back stack entry, so it is removed here.
                    // This throws IllegalStateException once the state is saved, and that
                    // exception is ignored here.
                    fm.beginTransaction().remove(this).commit();
                } catch (IllegalStateException e) {
                }
            }
        }
    }
}
