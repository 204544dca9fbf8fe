package com.talmeto.commuter.activity;

import util.FilterPrefs;

import app.tasks.MapStore;

import app.commuter.ui.DialogClickListener;
import app.commuter.ui.ActionClickListener;
import app.commuter.ui.WrappingRecyclerAdapter;

import app.ads.PrefsManager;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

import java.util.Date;

/**
 * Presents a list of saved map slots.
 *
 * <p>When an item is clicked, the currently viewed map (maintained
 * by {@link Globals}) is stored in the slot for that item,
 * overwriting whatever was previously stored there.  If the
 * current map has no title (i.e. {@code description} equals the
 * default placeholder), a title is automatically generated from
 * the current date.</p>
 */
public class SaveMaps extends ListActivityWithActionBar
{
    public MapStore mapStore;
    public PrefsManager storage;
    public PrefsManager savedMapsSource;

    /** The adapter backing the list; kept as a field so it can be
        rebuilt when the map list is refreshed. */
    public ArrayAdapter adapter;

    /** Display names of the saved maps, indexed by slot. */
    public String[] mapNames;

    /** Index of the list row most recently selected. */
    public int selectedIndex = 0;

    /**
     * Called when the user taps an item in the list.  Saves the
     * currently viewed map to the clicked slot.
     */
    @Override
    public final void onListItemClick(ListView l, View v, int position, long id)
    {
        Resources res = getResources();
        // The slot number is appended with no separator, so slot 2 shows as the saved_map string
        // followed directly by "2".
        String savedText = res.getString(R.string.saved_map) + position;
        String hintText = res.getString(R.string.map_saved_pleasework);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView toastText1 = layout.findViewById(R.id.text1);
        TextView toastText2 = layout.findViewById(R.id.text2);
        toastText1.setText(savedText);
        toastText2.setText(hintText);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

        //generate a date as title if the current map still has the
        //default placeholder as title
        if (Globals.description.equals("<. . . . .>")) {
            Date date = new Date();
            // The date is formatted in the device's short date format for its locale, so the
            // generated title differs between devices.
            java.text.DateFormat df = DateFormat.getDateFormat(getApplicationContext());
            String dateString = df.format(date);
            Globals.description = FilterPrefs.buildName("From Map (", dateString, ")");
            Globals.to = "<. . . . .>";
            Globals.from = "<. . . . .>";
        }
        // The key is "stored_map" plus the position, e.g. "stored_map3". The title must already be
        // set at this point, because it is saved together with the route.
        storage.saveRoute("stored_map" + position);
        // The list is rebuilt right after saving, so the overwritten slot shows its new name.
        reloadMaps();
    }

    /**
     * Remembers the selected slot and shows a dialog with a text
     * field and two buttons for it.  Always returns {@code true}.
     */
    @Override
    public final boolean isItemSelectable(int position)
    {
        boolean isSelectable = true;
        Resources res = getResources();

        // The slot index is recorded before the dialog is shown, so it still holds this row when a
        // button is pressed.
        selectedIndex = position;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = res.getString(2131886528);
        String hint = res.getString(2131886530);
        builder.setTitle(title);
        View dialogView = getLayoutInflater().inflate(2131492937, null);
        builder.setView(dialogView);
        EditText nameInput = dialogView.findViewById(2131296574);
        nameInput.setHint(hint);
        Button okButton = dialogView.findViewById(2131296397);
        Button cancelButton = dialogView.findViewById(2131296393);
        AlertDialog dialog = builder.create();
        okButton.setOnClickListener(new DialogClickListener(this, nameInput, dialog));
        cancelButton.setOnClickListener(new ActionClickListener(dialog, 1));
        dialog.show();

        return isSelectable;
    }

    /**
     * Initialises the list with the saved map names.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        storage = new PrefsManager(this);
        savedMapsSource = new PrefsManager(this);

        mapStore = new MapStore(4);
        // The names are read through savedMapsSource. Saving goes through the separate storage
        // instance, and both are built on this activity.
        mapNames = MapStore.loadMapNames(savedMapsSource);

        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mapNames);
        // listAdapter is set as well as the recycler, because the recycler view may be absent
        // (null).
        listAdapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(new WrappingRecyclerAdapter(this, adapter));
        }
    }

    /**
     * Re-reads the map names from preferences and updates the list
     * adapter so the user can immediately see the effect of saving.
     */
    public final void reloadMaps()
    {
        mapNames = MapStore.loadMapNames(savedMapsSource);

        // A fresh adapter is built because loadMapNames returns a new array. The old adapter would
        // still show the previous names.
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mapNames);
        listAdapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(new WrappingRecyclerAdapter(this, adapter));
        }
        adapter.notifyDataSetChanged();
    }
}
