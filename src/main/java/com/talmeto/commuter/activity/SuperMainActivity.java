/*
 * Hosts the app's main screen: a navigation drawer whose rows come from two string-array resources
 * followed by entries read from collection.js, and a content frame into which selectItem places a
 * fragment chosen by matching the row title against tag strings. On create and resume,
 * PrefsManager loads saved preferences into Globals; on pause it writes them back, and the theme,
 * screen-on flag, toolbar menu and navigation helpers all read those Globals fields. loadPlanets
 * must run after the drawer list is found and before any selectItem call, because selectItem
 * indexes the static planets array by drawer position. Toolbar actions start other activities,
 * toggle the map style by recreating the activity, share a map link, or hand a destination from
 * getNavigationTarget to an external navigation app.
 */
package com.talmeto.commuter.activity;

import util.FilterPrefs;

import app.commuter.ui.CollectionFragment;
import app.commuter.ui.DialogActionListener;
import app.commuter.ui.DialogDismissListener;
import app.commuter.ui.DrawerToggle;
import app.commuter.ui.PlanetFragment;
import app.commuter.ui.ItemClickHandler;
import app.commuter.ui.MapFragment;
import app.commuter.ui.MapHelpers;
import app.commuter.ui.MapLauncherFragment;
import app.commuter.ui.PrivacyFormCallback;
import app.commuter.ui.CallbackHub;

import app.ads.ConsentInfoHolder;
import app.ads.RouteRow;
import app.ads.PrefsManager;
import app.ads.RouteListAdapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.config.ToolbarUtil;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;
import com.talmeto.informer.RefreshNewsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import consent.ConsentStatus;
import consent.PrivacyForm;

import com.google.android.gms.maps.GoogleMap;

import storage.JsonStorage;


public class SuperMainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; selectItem closes the drawer through it, and onPrepareOptionsMenu
     * checks whether the drawer is open.
     */
    public DrawerLayout drawerLayout;
    /**
     * The drawer's list view; loadPlanets installs a fresh adapter and click handler on it each
     * time it runs, so it must be found before the first loadPlanets call.
     */
    public ListView drawerList;
    /**
     * Receives drawer open and close events as a drawer listener, answers the home button in
     * onOptionsItemSelected and is synced in onPostCreate.
     */
    public DrawerToggle drawerToggle;
    // used to store app title
    public CharSequence windowTitle;
    /**
     * Static, so the last setTitle call from any instance wins; the overridden setTitle writes it
     * together with the action bar title.
     */
    public static CharSequence title;
    /**
     * Built-in rows first, collection rows after them, rebuilt by every loadPlanets call; drawer
     * positions index straight into this array.
     */
    public static RouteRow[] planets;
    /**
     * While false, onPrepareOptionsMenu hides seven toolbar items and skips the privacy check; the
     * back handler sets it true again.
     */
    public static boolean showFullMenu=true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Send preferences and app settings to memory. Must be before any access to Globals flags.
        PrefsManager pm = new PrefsManager(this);
        pm.loadRoute("default_map"); // for routeLoaded
        pm.loadSettings(); // for Theme
        // The night mode is chosen from the freshly loaded Globals.dim before the layout is
        // inflated, so a saved dark setting applies on the first frame.
        if (Globals.dim) {
            // for Theme - forces saved setting reloading Dark theme for Activity
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // The window now draws behind the system bars, which is why insets listeners are attached
        // to the app bar and the drawer list below.
        EdgeToEdge.enable(this);

        // Inflate the layout resource that acts as the content view.
        setContentView(R.layout.activity_main);

        // --- Apply Insets and Handle Colors ---
        ToolbarUtil.applyNavigationBarColor(this);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, new CallbackHub(this, 2));

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar); // Sets the AppCompat Toolbar

        // The overridden setTitle writes to the support action bar, so this call has to follow
        // setSupportActionBar.
        setTitle(getResources().getString(R.string.app_nametitle));
        // The activity starts with the screen allowed to sleep. onResume adds the flag only while
        // Globals.wakeLock is set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // getTitle returns the activity's own title, which the overridden setTitle does not
        // change, so windowTitle and title receive that value rather than the string set just
        // above.
        title = windowTitle = getTitle();
        drawerLayout = findViewById(R.id.drawer_layout);

        // Must be found before loadPlanets, which sets the adapter and click handler on this list.
        drawerList = findViewById(R.id.left_drawer);
        ViewCompat.setOnApplyWindowInsetsListener(drawerList, new CallbackHub(toolbar, 1));

        // create list of planets - data source is an array
        loadPlanets();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The activity is passed twice along with the layout; registering the toggle as a drawer
        // listener lets it track open and close, and onPostCreate syncs its icon afterwards.
        drawerToggle = new DrawerToggle(this, this, drawerLayout);
        drawerLayout.addDrawerListener(drawerToggle);

        // if we are launched from another Activity or restoring
        if (savedInstanceState == null) {
            // On first time app start
            selectItem(1);
            // Process intent from app shortcuts
            Bundle extras = getIntent().getExtras();

            // Shortcut extras are acted on only on a fresh start, after row 1 is already in place;
            // on recreation the saved state restores the fragments and the action is not repeated.
            if (extras != null) {
                String value = extras.getString("action"); // retrieve the data using keyName
                if (value != null) {
                    // Only three action values are recognised; any other value is ignored and the
                    // activity stays on row 1.
                    switch (value) {
                        case "quicksearch":
                            Intent searchIntent = new Intent(getApplicationContext(),SpecifyROI.class);
                            // Same extra as the quicksearch menu item sends, so both entry points
                            // open SpecifyROI the same way.
                            searchIntent.putExtra("Action","quicksearch");
                            startActivity(searchIntent);
                            break;
                        case "loadmap":
                            startActivity(new Intent(getApplicationContext(), LoadMaps.class));
                            break;
                        case "navigate":
                            launchNavigation();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilding here lets collection rows saved while another activity was in front show up
        // in the drawer.
        loadPlanets();

        // Preferences are loaded again so Globals holds whatever was saved while the activity was
        // paused.
        PrefsManager pm = new PrefsManager(this);
        pm.loadRoute("default_map"); //for routeLoaded
        pm.loadSettings(); // for Theme

        // Launch/Resume count to aid dialogs invocation
        ++Globals.realStartCounter;
        pm.saveSettings();

        // Keep the screen on if requested
        if (Globals.wakeLock) {
            // Globals.wakeLock is re-read on each resume, so changing it takes effect the next
            // time this activity returns to the front.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // onPause starts the pop-up service; here the pop-up thread is started instead.
        RefreshNewsService.startPopUpThread(this);

    }

    public final void loadPlanets() {
        String[] planetsString = getResources().getStringArray(R.array.planets_array);
        String[] planetsSubString = getResources().getStringArray(R.array.planetssubs_array);
        // The rows array is sized by the subtitle array while the loop walks the title array, so
        // both resources must have the same length: a longer title array overruns, a shorter one
        // leaves null rows at the end.
        int planetsSubString_len = planetsSubString.length;
        RouteRow[] builtInRows = new RouteRow[planetsSubString_len];
        int j = 0;
        for (String s : planetsString) {
            // Built-in rows carry no JSON object; selectItem tells them apart by matching their
            // titles against the tag strings before its default branch, which reads the JSON.
            builtInRows[j] = new RouteRow(s, planetsSubString[j], null);
            j++;
        }
        JsonStorage jsonStorage = new JsonStorage(this, "collection.js");
        // Loading collection at runtime;
        JSONArray jsonArray = jsonStorage.load();
        // Example: with 3 built-in rows and a collection of 3 objects of which one lacks a
        // subtitle, the drawer gets 5 rows, the collection rows at positions 3 and 4.
        int len = jsonArray.length();
        List<RouteRow> jsonlst = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            try {
                // A failure to read an element drops every collection row gathered so far and
                // stops the loop, while an object missing title or subtitle is skipped alone.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                try {
                    String title = jsonObject.getString("title");
                    String subtitle = jsonObject.getString("subtitle");
                    RouteRow row = new RouteRow(title, subtitle, jsonObject);
                    jsonlst.add(row);
                } catch (JSONException e) {
                    // we do not add this entry as it does not conform to spec
                }
            } catch (JSONException e) {
                // collection cannot be read, so no json entries are added
                jsonlst = new ArrayList<>();
                break;
            }
        }
        RouteRow[] jsoncolln = jsonlst.toArray(new RouteRow[jsonlst.size()]);
        // copyOf keeps the built-in rows at the front and pads with nulls, which the arraycopy
        // then fills with collection rows starting at index planetsSubString_len.
        RouteRow[] planetsCombine = Arrays.copyOf(builtInRows, planetsSubString_len + jsoncolln.length);
        System.arraycopy(jsoncolln, 0, planetsCombine, planetsSubString_len, jsoncolln.length);
        planets = planetsCombine;
        // We setup adapter and provide data source to it.
        RouteListAdapter adapter = new RouteListAdapter();
        // The adapter's context and rows are set as fields rather than through a constructor, so
        // both must be assigned before the list is drawn.
        adapter.context = this;
        adapter.rows = planets;
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new ItemClickHandler(this, 0));
    }

    @Override
    public final void onPause() {
        // The moment of going to the background is stored in Globals before saveSettings runs.
        Globals.lastTime = new Date().getTime(); //moment put into background.
        PrefsManager pm = new PrefsManager(this);
        // The default route is saved first, then the settings, then the pop-up service starts, all
        // before the superclass pause.
        pm.saveDefaultRoute();
        pm.saveSettings();
        RefreshNewsService.startPopUpService(this);
        super.onPause();
    }

    @Override
    public final void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The map fragment is found by its tag, which selectItem sets to the row title, so this
        // only finds it when it was opened through the map row.
        Fragment mapFragment = fragmentManager.findFragmentByTag(getResources().getString(R.string.tag_map_fragment));
        if (mapFragment != null) {
            // On the map screen the pending notice is cleared and the default back behaviour runs.
            Globals.mapNoticePending = false;
            super.onBackPressed();
        } else {
            // Any other screen returns to row 1 with the full menu instead of leaving the
            // activity.
            showFullMenu = true;
            selectItem(1);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        // The superclass setTitle is not called, so only the static title and the action bar
        // change.
        SuperMainActivity.title = title;
        getSupportActionBar().setTitle(SuperMainActivity.title);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /* Called whenever we call invalidateOptionsMenu() */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false below makes the whole options menu not show while the drawer is open or
        // the collection screen is present.
        String tag = getResources().getString(R.string.tag_collection_fragment);
        CollectionFragment collectionFragment = (CollectionFragment) getSupportFragmentManager().findFragmentByTag(tag);
        // If the nav drawer is open, hide action items related to the content view
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
        if (drawerOpen || collectionFragment != null) {
            return false;
        }
        // Hide some menu items when the full menu is not shown
        if (!showFullMenu) {
            // findItem is called on ids from R.menu.main, so each of these items must exist in
            // that menu resource.
            menu.findItem(R.id.generate_file).setVisible(false);
            menu.findItem(R.id.navigation).setVisible(false);
            menu.findItem(R.id.search).setVisible(false);
            menu.findItem(R.id.sett).setVisible(false);
            menu.findItem(R.id.styletoggle).setVisible(false);
            menu.findItem(R.id.dstyle).setVisible(false);
            menu.findItem(R.id.quicksearch).setVisible(false);
            return true;
        }

        // Get the MenuItem reference (don't need to find the group)
        MenuItem privacySettingsItem = menu.findItem(R.id.privacy_settings);

        // Show the privacy item only when privacy options are required
        ConsentInfoHolder holder = ConsentInfoHolder.fromContext(this);
        // With no holder the privacy item keeps the visibility given in the menu resource.
        if (holder != null) {
            // The holder's value is cast to ConsentStatus, so whatever fromContext returns must
            // carry a ConsentStatus there.
            final ConsentStatus consentStatus = (ConsentStatus) holder.value;
            boolean optionRequired = consentStatus.getPrivacyOptionsStatus() == ConsentStatus.PRIVACY_OPTIONS_REQUIRED;
            privacySettingsItem.setVisible(optionRequired);
        } else {
            Log.w("HAG", "ConsentManager is null in onPrepareOptionsMenu, hiding privacy item.");
        }
        return true;

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The action bar home/up action should open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            // Inform user of quick guidelines
            if (!Globals.quickHelpShown) {
                // The flag is set before the dialog is built, so the help is offered at most once
                // per value of Globals.quickHelpShown, even when the resource disables it.
                Globals.quickHelpShown = true;
                String helpTitle = getResources().getString(R.string.quickhelp_results);
                String helpMessage = getResources().getString(R.string.quickhelp_resultsmessage);
                // A title resource of "###" turns the help dialog off while still marking it as
                // shown.
                if (!helpTitle.equals("###")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(helpTitle);
                    alertDialogBuilder.setMessage(helpMessage);
                    alertDialogBuilder.setNegativeButton("Close", new DialogDismissListener(0));
                    alertDialogBuilder.show();
                }
            }
            return true;
        }

        switch (item.getItemId()) {

            case R.id.privacy_settings: {
                // Get our ConsentManager wrapper from the context
                if (ConsentInfoHolder.fromContext(this) == null) {
                    Log.e("HAG", "ConsentManager is null when trying to show privacy options form!");
                    Toast.makeText(this, "Could not load privacy settings.", Toast.LENGTH_SHORT).show();
                    return true;
                }

                // Setup callback
                PrivacyFormCallback callback = new PrivacyFormCallback(this);

                PrivacyForm.showPrivacyOptionsForm(this, callback);
                return true; // We've handled this item
            }
            case R.id.generate_file: {
                startActivity(new Intent(this, SaveMaps.class));
                return true;
            }
            case R.id.navigation: {
                launchNavigation();
                return true;
            }
            case R.id.search: {
                // routeLoaded is cleared before opening the search screen.
                Globals.routeLoaded = false;
                startActivity(new Intent(getApplicationContext(), SpecifyROI.class));
                return true;
            }
            case 2131296600: {
                startActivity(new Intent(getApplicationContext(), LoadMaps.class));
                return true;
            }
            case R.id.sett: {
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            }
            case R.id.styletoggle: {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                // The toggle only acts when the content frame holds a MapFragment; otherwise the
                // item is consumed with no effect.
                if (fragment instanceof MapFragment) {
                    MapFragment mapFragment = (MapFragment) fragment;
                    Globals.dim = !Globals.dim;
                    Globals.styleOverride = false;
                    if (mapFragment.getActivity() != null) {
                        // recreate pauses the activity first, and onPause's saveSettings call
                        // comes before onCreate reloads settings and picks the night mode from
                        // Globals.dim.
                        mapFragment.getActivity().recreate();
                    }
                }
                return true;
            }
            case R.id.dstyle: {
                startActivity(new Intent(this, StyleChooser.class));
                return true;
            }
            case 2131296543: {
                String url = getResources().getString(R.string.url_osm);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }
            case 2131296670: {
                // Navigate with Waze
                ConsentInfoHolder target = getNavigationTarget();
                if (target == null) {
                    return true;
                }
                String wazeUrl;
                // Coordinates win over the address whenever both exist; getNavigationTarget fills
                // coordinates whenever the saved marker values parse.
                if (target.coordinates != null) {
                    wazeUrl = "https://waze.com/ul?ll=" + ((LatLng) target.coordinates).latitude + ","
                            + ((LatLng) target.coordinates).longitude + "&navigate=yes";
                } else {
                    String address = (String) target.value;
                    // Without an address the link carries no destination and just opens the app.
                    wazeUrl = address != null ? "https://waze.com/ul?q=" + Uri.encode(address) + "&navigate=yes" : "https://waze.com";
                }
                try {
                    Intent wazeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wazeUrl));
                    // Restricting the intent to this one package makes startActivity throw when
                    // that app is missing, which leads to the dialog offering to get it.
                    wazeIntent.setPackage("com.waze");
                    startActivity(wazeIntent);
                } catch (ActivityNotFoundException ex) {
                    // Offer to get Waze
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setMessage(2131886587).setTitle(2131886588);
                    builder.setPositiveButton(2131886450, new DialogActionListener(this, 0));
                    builder.setNegativeButton(2131886197, new DialogDismissListener(1));
                    builder.create().show();
                }
                return true;
            }
            case R.id.quicksearch: {
                Intent searchIntent = new Intent(getApplicationContext(), SpecifyROI.class);
                searchIntent.putExtra("Action", "quicksearch");
                startActivity(searchIntent);
                return true;
            }
            case R.id.grabnow: {
                // Share a link to the current map view
                if(Globals.lastLocation!=null && Globals.routeLoaded) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_map_fragment));
                    // Without the map screen the camera stored when it was left is shared.
                    if (fragment != null) MapHelpers.storeCamera(((MapFragment)fragment).googleMap);
                    // The query carries the camera target, zoom, tilt and bearing from Globals,
                    // then the marker position from the last location.
                    String queryMap = "clt=" + Globals.tarLat
                            + "&clg=" + Globals.tarLng + "&z=" + Globals.zoom
                            + "&tilt=" + Globals.tilt + "&bear=" + Globals.bearing;
                    // Latitude and longitude joined by a colon, for example 51.5 and -0.12 give
                    // "51.5:-0.12".
                    String markerText = Globals.lastLocation.getLatitude() + ":" + Globals.lastLocation.getLongitude();
                    String qUrl = "https://maps-share.example/rendermap.html?" + queryMap + "&mtlt=" + Globals.lastLocation.getLatitude() + "&mtlg=" + Globals.lastLocation.getLongitude() + "&mtstr=" + markerText;
                    String shareText = getResources().getString(R.string.msg_checkout_commuter) + qUrl;
                    String chooserTitle = getResources().getString(R.string.msg_share_this);
                    String subject = getResources().getString(R.string.msg_subject_share_chooser);
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.TEXT", shareText);
                    sendIntent.putExtra("android.intent.extra.SUBJECT", subject);
                    // The chooser lets the user pick any app that accepts plain text; with none,
                    // the catch shows a toast instead.
                    Intent chooserIntent = Intent.createChooser(sendIntent, chooserTitle);
                    try {
                        startActivity(chooserIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(this, "No app to send message found! ", Toast.LENGTH_LONG).show();
                    }
                    } else
                        Toast.makeText(this,getResources().getString(R.string.wait_location),Toast.LENGTH_LONG).show();
                return true;
            }
        } //end of switch

        // Ids not handled above fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public final void selectItem(int position) {

        Fragment fragment = null;
        Bundle args = new Bundle();
        // position must be a valid index into planets, so loadPlanets has to have run before any
        // call.
        String rowTitle = planets[position].title;
        args.putInt("planet_number", position);
        // The row title decides the screen and also becomes the fragment tag, which is how other
        // methods find the map through tag_map_fragment.
        if (rowTitle.equals(getResources().getString(R.string.tag_main_fragment))) {
            args.putString("planet_name", getResources().getString(R.string.tag_main_fragment));
            fragment = new PlanetFragment();
            fragment.setArguments(args);
        } else if (rowTitle.equals(getResources().getString(R.string.tag_map_fragment))) {
            // For the map and collection screens planet_name is passed as the int 0, while the
            // other branches pass a string.
            args.putInt("planet_name", 0);
            fragment = new MapFragment();
            fragment.setArguments(args);
        } else if (rowTitle.equals(getResources().getString(R.string.tag_collection_fragment))) {
            args.putInt("planet_name", 0);
            fragment = new CollectionFragment();
            fragment.setArguments(args);
        } else if (rowTitle.equals(getResources().getString(R.string.tag_results_fragment))) {
            args.putString("planet_name", getResources().getString(R.string.tag_results_fragment));
            fragment = new PlanetFragment();
            fragment.setArguments(args);
        } else if (rowTitle.equals(getResources().getString(R.string.tag_filter_map_fragment))) {
            args.putString("planet_name", getResources().getString(R.string.tag_filter_map_fragment));
            fragment = new MapLauncherFragment();
            fragment.setArguments(args);
        } else if (rowTitle.equals(getResources().getString(R.string.tag_realtime_map_fragment))) {
            args.putString("planet_name", getResources().getString(R.string.tag_realtime_map_fragment));
            fragment = new MapLauncherFragment();
            fragment.setArguments(args);
        } else {
            // Reached for collection rows, whose JSON object is passed along as a string together
            // with the row title.
            args.putString("planet_name", planets[position].title);
            args.putString("planet_obj", planets[position].json.toString());
            fragment = new PlanetFragment();
            fragment.setArguments(args);
        }

        // Clean up the current map fragment before switching
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment mapFragment = fragmentManager.findFragmentByTag(getResources().getString(R.string.tag_map_fragment));
        // Before the content changes, the open map's camera is stored and the route saved, so
        // leaving the map keeps its state.
        if (mapFragment != null) {
            MapHelpers.storeCamera(((MapFragment) mapFragment).googleMap);
            // Save route before leaving the map
            PrefsManager prefsManager = new PrefsManager(this);
            prefsManager.saveDefaultRoute();
        }

        // Insert the fragment by replacing any existing fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Filter and realtime maps are added on top instead of replacing the current fragment
        if(rowTitle.equals(getResources().getString(R.string.tag_filter_map_fragment))||
                rowTitle.equals(getResources().getString(R.string.tag_realtime_map_fragment))) {
            // commitAllowingStateLoss lets the swap run even after the activity state has been
            // saved, at the cost that such a change may not survive a restore.
            fragmentTransaction.add(R.id.content_frame, fragment, rowTitle).commitAllowingStateLoss();
        } else {
            fragmentTransaction.replace(R.id.content_frame, fragment, rowTitle).commitAllowingStateLoss();
        }
        // The drawer highlight and the title follow the chosen row, then the drawer is closed.
        drawerList.setItemChecked(position, true);
        setTitle(planets[position].title);
        drawerLayout.closeDrawer(drawerList);
    }

    public final void launchNavigation() {
        ConsentInfoHolder target = getNavigationTarget();
        if (target != null) {
            String address = (String) target.value;
            String appSchemeUriString;
            String geoSchemeUriString;
            String usedTarget;

            // The address is used only when no coordinates are present; an empty address with no
            // coordinates falls through to the error branch.
            if (address != null && !address.isEmpty() && target.coordinates == null) {
                // Primary: Use address
                String encodedAddress = Uri.encode(address);
                // Both the app-specific navigation URI and the generic geo URI are built up front
                // so the fallback needs no extra work.
                appSchemeUriString = FilterPrefs.withPrefix("google.navigation:?q=", encodedAddress);
                geoSchemeUriString = FilterPrefs.withPrefix("geo:0,0?q=", encodedAddress);
                usedTarget = FilterPrefs.withPrefix("address: ", address);
            } else if (target.coordinates != null) {
                // Fallback: Use coordinates
                String coordsString = ((LatLng) target.coordinates).latitude + "," + ((LatLng) target.coordinates).longitude;
                appSchemeUriString = FilterPrefs.withPrefix("google.navigation:?q=", coordsString);
                geoSchemeUriString = FilterPrefs.withPrefix("geo:0,0?q=", coordsString);
                usedTarget = FilterPrefs.withPrefix("coordinates: ", coordsString);
            } else {
                Log.e("HAG", "Navigation target has neither address nor coordinates after initial check.");
                Toast.makeText(this, R.string.error_no_navigation_target, Toast.LENGTH_SHORT).show();
                return; // Exit if no valid target
            }

            Log.d("HAG", "Attempting Google Maps navigation for " + usedTarget);
            Log.d("HAG", "Primary URI: " + appSchemeUriString);
            Log.d("HAG", "Fallback URI: " + geoSchemeUriString);

            Intent gmapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appSchemeUriString));
            // Pinning the package makes startActivity throw when that app is missing; the geo
            // intent that follows has no package, so any map app may handle it.
            gmapIntent.setPackage("com.google.android.apps.maps");

            try {
                startActivity(gmapIntent);
                Log.i("HAG", "Started navigation intent for Google Maps.");
            } catch (ActivityNotFoundException ex) {
                Log.w("HAG", "Google Maps app not found or cannot handle navigation intent. Trying geo intent.", ex);
                // Fallback to generic geo intent
                Intent geoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoSchemeUriString));
                try {
                    startActivity(geoIntent);
                    Log.i("HAG", "Started geo intent as fallback.");
                } catch (ActivityNotFoundException ex2) {
                    Log.e("HAG", "No activity found to handle either navigation or geo intent.", ex2);
                    Toast.makeText(this, getResources().getString(R.string.error_no_navigation_app), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public final ConsentInfoHolder getNavigationTarget() {
        Resources resources = getResources();
        // The placeholder string means no destination address is saved; Globals.to must not be
        // null for this comparison.
        if (Globals.to.equals("<. . . . .>")) {
            // Ask user to generate an address first
            Toast.makeText(this, resources.getString(R.string.warn_no_home_address_for_nav), Toast.LENGTH_LONG).show();

            Fragment mapFragment = getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_map_fragment));
            // With the map screen open, the camera's centre becomes the destination even though
            // the warning toast was already shown.
            if (mapFragment != null) {
                // if no address param then use main map center
                GoogleMap map = ((MapFragment) mapFragment).googleMap;
                double mlat = map.getCameraPosition().target.latitude;
                double mlong = map.getCameraPosition().target.longitude;
                // Create target with coordinates
                ConsentInfoHolder target = new ConsentInfoHolder(3);
                target.coordinates = new LatLng(mlat, mlong);
                target.value = null;
                return target;
            }
            // Without a map screen there is nothing to fall back on, so null is returned and both
            // callers return without launching anything.
            Toast.makeText(this, "Please go back to MasterMap", Toast.LENGTH_SHORT).show();
            return null;
        }
        // preferences file does have values for navigation
        String addressForNavigation = String.format(Locale.ENGLISH, "%s", Globals.to);
        ConsentInfoHolder target = new ConsentInfoHolder(3);
        target.value = addressForNavigation;
        target.coordinates = null;

        // Try to parse coordinates from preferences as well
        try {
            // Any failure, whether a null or a malformed marker value, leaves coordinates null so
            // callers use the address; for example "48.2" and "16.37" yield LatLng(48.2, 16.37),
            // which both callers then prefer.
            double latParsed = Double.valueOf(Globals.markerToLat);
            double lngParsed = Double.valueOf(Globals.markerToLong);
            target.coordinates = new LatLng(latParsed, lngParsed);
        } catch (Exception ignored) {
            // Parsing failed, rely on the address only
        }
        return target;
    }
}
