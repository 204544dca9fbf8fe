/*
 * Looks up a typed address through the Geocoding JSON web service on a background thread and hands
 * the first match to the ObtainAddress screen. The caller sets activity, query and an addresses
 * array with at least one slot before running the task. doInBackground builds the request URL,
 * fetches the JSON with Jsoup and stores an Address or null in addresses[0]. Progress codes then
 * drive the UI thread: 0 shows the progress indicator, 2 shows the error toast, and 1 hides the
 * indicator and pushes the result into the activity through a HintUpdater.
 */
package app.ads;

import app.commuter.ui.HintUpdater;

import android.location.Address;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.talmeto.commuter.activity.ObtainAddress;
import com.talmeto.commuter.model.Globals;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import app.text.StringBuilders;

public final class GeocodeTask extends AsyncTask<Void, Integer, Void> {

    public ObtainAddress activity;
    public String query;
    public Address[] addresses;
    public JSONObject result;

    /**
     * Returns the long_name of the last component whose types list contains componentName, or an
     * empty string when none matches. A JSON error stops the scan and returns whatever was found
     * so far. For example, a component with types ["locality","political"] matches "locality" and
     * yields its long_name.
     */
    public static String findComponent(JSONArray addressComponentsArray, String componentName) {
        String component = "";
        try {
            for (int i = 0; i < addressComponentsArray.length(); i++) {
                for (int j = 0; j < addressComponentsArray.getJSONObject(i).getJSONArray("types").length(); j++) {
                    if (addressComponentsArray.getJSONObject(i).getJSONArray("types").getString(j).equals(componentName)) {
                        component = addressComponentsArray.getJSONObject(i).getString("long_name");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return component;
    }

    @Override
    public final Void doInBackground(Void... unused) {
        publishProgress(0);

        // A null or empty query skips the lookup but still publishes 1, so the UI reads
        // addresses[0] unchanged.
        if (query != null && query.length() != 0) {
            String url;
            String quotedQuery = "";

            try {
                quotedQuery = URLEncoder.encode(query, "utf-8");
            } catch (UnsupportedEncodingException ex) {
            }

            // The default locale's language code is the language, its country code the region.
            String region = Locale.getDefault().getCountry();
            // Language and region bias the results toward the device locale; for example, en and
            // US give language=en&region=US.
            url = StringBuilders.of("https://maps.google.com/maps/api/geocode/json?address=", quotedQuery, "&sensor=false&language=")
                    .append(Locale.getDefault().getLanguage()).append("&region=").append(region).append("&key=")
                    .append(Globals.geocodingApiKey)
                    .toString();

            String jsonString;

            try {
                Connection request = Jsoup.connect(url).userAgent("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/535.21 (KHTML, like Gecko) Chrome/19.0.1042.0 Safari/535.21").ignoreContentType(true).timeout(6000);
                Connection.Response response = request.execute();

                // A status other than 200 is turned into an exception, so it takes the same error
                // path as a network failure.
                if (response.statusCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("XXX");
                }
                jsonString = response.body();
            } catch (Exception ex) {
                // Code 2 shows the error toast first. Code 1 then hides the indicator and updates
                // the hint from whatever addresses[0] already holds.
                publishProgress(2);
                ex.printStackTrace();
                publishProgress(1);
                return null;
            }

            // Parse
            Address address = new Address(Locale.getDefault());
            try {
                result = new JSONObject(jsonString);
                // Only the first result is used. An empty results array throws JSONException here,
                // and the address becomes null.
                address.setAddressLine(0,
                        result.getJSONArray("results").getJSONObject(0).getString("formatted_address")
                );

                JSONArray addressComponentsArray = result.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
                address.setLocality(findComponent(addressComponentsArray, "locality"));
                address.setAdminArea(findComponent(addressComponentsArray, "administrative_area_level_1"));
                address.setCountryName(findComponent(addressComponentsArray, "country"));
                double longitude = ((JSONArray) result.get("results")).getJSONObject(0).getJSONObject("geometry")
                        .getJSONObject("location").getDouble("lng");
                double latitude = ((JSONArray) result.get("results")).getJSONObject(0).getJSONObject("geometry")
                        .getJSONObject("location").getDouble("lat");
                address.setLatitude(latitude);
                address.setLongitude(longitude);
            } catch (JSONException jsonEx) {
                jsonEx.printStackTrace();
                address = null;
            }

            addresses[0] = address;
        }

        publishProgress(1);
        return null;
    }


    @Override
    public final void onProgressUpdate(Integer... progress) {
        // Runs on the UI thread; each code matches a publishProgress call in doInBackground.
        if (progress[0] == 0) {
            activity.progressIndicator.setVisibility(View.VISIBLE);
        } else if (progress[0] == 1) {
            activity.progressIndicator.setVisibility(View.INVISIBLE);

            Address address = addresses[0];
            // A null address selects HintUpdater mode 0. A found address is stored as
            // selectedAddress together with its formatted text, and then uses mode 1.
            if (address == null) {
                activity.runOnUiThread(new HintUpdater(activity, 0));
                return;
            }
            activity.selectedAddress = address;
            activity.searchText = ObtainAddress.formatAddress(address);
            activity.runOnUiThread(new HintUpdater(activity, 1));

        } else if (progress[0] == 2) {
            Toast toast = Toast.makeText(activity, activity.errorText, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }
}
