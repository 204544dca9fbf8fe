package com.talmeto.commuter.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talmeto.commuter.R;

/**
 * A settings screen: the toolbar R.id.mainToolbar above a FrameLayout that holds the fragment
 * createSettingsFragment returns. The subclass makes the toolbar its action bar.
 */
public abstract class PreferenceActivityWithActionBar extends AppCompatActivity {

    public abstract Fragment createSettingsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_with_action_bar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settingsContainer, createSettingsFragment())
                    .commit();
        }
    }
}
