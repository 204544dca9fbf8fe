/*
 * Lists setting slots and writes the current map state from Globals into one of them. A tap saves
 * at once, filling in a dated description when none was set. A long press first asks for a new
 * description, then saves and commits. After each save the list is rebuilt from SettingsPrefs so
 * the slot shows its new name.
 */
package com.talmeto.commuter.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

import java.util.Date;

import dialogs.MessageDialog;

import settings.SettingList;
import settings.SettingsPrefs;
import settings.SettingPersister;

/**
 * Select a position to save to.
 */
public class SaveSetting extends ListActivityWithActionBar {
    SettingPersister settingPersister;
    SettingList settingList;
    SettingsPrefs settingsPrefs;
    String[] settingNames;
    ArrayAdapter listAdapter;

    /**
     * Holds the long-pressed row until the dialog's OK callback, which runs later.
     */
    int selectedIndex = 0;

    private void refreshList() {
        settingNames = settingList.getNames(settingsPrefs);
        // A new adapter over freshly read names is needed because the old one wraps the previous
        // array.
        listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, settingNames);
        setListAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingPersister = new SettingPersister(this);
        settingsPrefs = new SettingsPrefs(this);

        settingList = new SettingList();
        settingNames = settingList.getNames(settingsPrefs);
        listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, settingNames);
        setListAdapter(listAdapter);

        getListView().setLongClickable(true);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {


                final Resources resources = getResources();

                selectedIndex = position;

                AlertDialog.Builder alert = new AlertDialog.Builder(SaveSetting.this);
                String input = resources.getString(R.string.saveSetting_input);
                String newDesc = resources.getString(R.string.saveSetting_newDesc);
                alert.setTitle(input);
                alert.setMessage(newDesc);
                final EditText edittext = new EditText(SaveSetting.this);
                alert.setView(edittext);
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // update the global!
                        Globals.description = edittext.getText().toString();
                        SettingList settingList = new SettingList();
                        // Globals.description was just replaced, so the slot chosen by the long
                        // press is saved with the typed text.
                        settingPersister.save(settingList.get(selectedIndex));
                        settingPersister.commit();

                        refreshList();
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.  Do nothing
                    }
                });
                alert.show();

                // Returning true consumes the long press, so onListItemClick does not also save to
                // the slot.
                return true;
            }
        });
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        final MessageDialog msgDialog = new MessageDialog(this);
        final Resources resources = getResources();
        final String saving = resources.getString(R.string.saveSetting_saving);
        final String longClick = resources.getString(R.string.saveSetting_longClick);
        SettingList settingList = new SettingList();
        // The number shown is the zero-based row position; for example, tapping the third row
        // shows the saving text followed by 2.
        msgDialog.show(saving + position , longClick);

        // The placeholder means no description was set. It becomes From Map plus today's date in
        // the device's date format, and both endpoint names are reset to the placeholder.
        if(Globals.description.equals("<. . . . .>")){
            java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getApplicationContext());
            Globals.description = "From Map ("+  df.format(new Date()) +")";
            Globals.to = "<. . . . .>";
            Globals.from = "<. . . . .>";

        }


        // Saves the current Globals into the tapped slot, then rebuilds the list so the new name
        // appears.
        settingPersister.save(settingList.get(position));
        refreshList();
    }
}
