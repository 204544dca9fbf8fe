/*
 * Shows the settings screen and keeps five boolean fields of Globals in step with the default
 * SharedPreferences. onCreate runs PrefsManager.loadSettings and then copies WakeLock, Unit,
 * LocWifiOnly, ShowMarkers and BlinkCursor from Globals into those preferences. onPause reads the
 * same keys back into Globals and calls saveSettings, so changes made on the screen reach Globals
 * when the user leaves. The nested fragment inflates R.xml.settings and can add a bottom panel
 * below the preference list, holding a long-clickable text view and a hidden edit text.
 */
package com.talmeto.commuter.activity;

import app.commuter.ui.InsetsListener;

import app.ads.PrefsManager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceFragmentCompat;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

public class SettingsActivity extends PreferenceActivityWithActionBar
{
    @Override
    public final SettingsFragment createSettingsFragment() {
        return new SettingsFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app.ui.config.ToolbarUtil.applyNavigationBarColor(this);

        Toolbar toolbar = findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        PrefsManager helper = new PrefsManager(this);
        // This runs before the Globals are copied into the editor below, so whatever loadSettings
        // sets is what the five preference keys receive.
        helper.loadSettings();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("WakeLock", Globals.wakeLock);
        editor.putBoolean("Unit", Globals.unit);
        editor.putBoolean("LocWifiOnly", Globals.locWifiOnly);
        editor.putBoolean("ShowMarkers", Globals.showMarkers);
        editor.putBoolean("BlinkCursor", Globals.blinkCursor);
        // commit() writes synchronously, unlike apply(). Its boolean result is not checked, so a
        // failed write goes unnoticed.
        editor.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause(){
        super.onPause();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults apply only when a key is absent: all are false except ShowMarkers, which
        // defaults to true.
        Globals.wakeLock = prefs.getBoolean("WakeLock", false);
        Globals.unit = prefs.getBoolean("Unit", false);
        Globals.locWifiOnly = prefs.getBoolean("LocWifiOnly", false);
        Globals.showMarkers = prefs.getBoolean("ShowMarkers", true);
        Globals.blinkCursor = prefs.getBoolean("BlinkCursor", false);

        PrefsManager helper = new PrefsManager(this);
        // This runs after Globals has been refreshed from the preferences, so saveSettings stores
        // the values just read.
        helper.saveSettings();
    }

    // ------------------------------------------------------------------
    // PreferenceFragmentCompat implementation
    // ------------------------------------------------------------------

    public static class SettingsFragment extends PreferenceFragmentCompat
    {
        public EditText hiddenEditText;
        /**
         * The watcher is built with this fragment and attached to hiddenEditText in onViewCreated,
         * so it receives every text change in that field.
         */
        public final PurchaseCodeWatcher hiddenWatcher = new PurchaseCodeWatcher(this);

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings, rootKey);
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState)
        {
            super.onViewCreated(view, savedInstanceState);

            // One text view is shared by both long-click listeners, and the show listener is also
            // given the hide listener.
            final TextView textView = new TextView(requireActivity());

            hiddenEditText = new EditText(requireActivity());
            // GONE keeps the field out of the layout entirely, so it takes no space in the panel.
            hiddenEditText.setVisibility(View.GONE);
            hiddenEditText.addTextChangedListener(hiddenWatcher);

            HideTextLongClickListener hideListener =
                    new HideTextLongClickListener(this, textView);
            DeviceIdLongClickListener showListener = new DeviceIdLongClickListener(this, textView, hideListener);

            String versionText = "\n    ACom Version: 9.0\n";
            textView.setText(versionText);
            textView.setOnLongClickListener(showListener);

            if (view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                // The panel is added only when the fragment's view sits in a FrameLayout.
                // Otherwise the text view and edit text are created but never added to the layout.
                if (parent instanceof FrameLayout) {
                    LinearLayout linearLayout = new LinearLayout(requireActivity());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    // setPadding takes pixels, so the 32 is not scaled by screen density.
                    linearLayout.setPadding(32, 32, 32, 32);
                    linearLayout.addView(textView);
                    linearLayout.addView(hiddenEditText);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // Bottom gravity pins the panel to the foot of the FrameLayout, where it is
                    // drawn over the preference list.
                    params.gravity = Gravity.BOTTOM;
                    parent.addView(linearLayout, params);

                    // Window insets are applied on top of the initial bottom padding.
                    int initialPadding = linearLayout.getPaddingBottom();
                    // initialPadding is the 32 pixels set above. The listener is also given the
                    // fragment's own view.
                    ViewCompat.setOnApplyWindowInsetsListener(linearLayout, new InsetsListener(initialPadding, view));
                }
            }
        }
    }
}
