/*
 * Shows the names of the stored settings; a tap makes the chosen setting active and closes the
 * screen.
 */
package com.talmeto.commuter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talmeto.commuter.model.Globals;

import settings.SettingList;
import settings.SettingsPrefs;

/**
 * Select a setting.
 *
 */

public class LoadMaps extends ListActivityWithActionBar {
    SettingsPrefs settingsStore;
    SettingList settingList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsStore = new SettingsPrefs(this);

        settingList = new SettingList();
        String[] settingNames = settingList.getNames(settingsStore);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, settingNames));
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Globals.showToast(this, (String) getListAdapter().getItem(position)	+ " selected");
        // The row position indexes both the name list and settingList, so getNames must list
        // entries in settingList order. For example, tapping the first row activates
        // settingList.get(0).
        settingsStore.setActive(settingList.get(position));
        finish();
    }
}
