/*
 * Drives one EditorActivity through a fixed sequence: it checks that the box starts with
 * collection.js loaded through JsonStorage and printed with two-space indents, then tries to save
 * an unclosed array, then a valid one, then empties the box and reloads. The steps share the same
 * activity and must stay in this order, because the reload check relies on the file written by the
 * successful save.
 */
package com.talmeto.commuter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.talmeto.commuter.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import storage.JsonStorage;

/** The raw JSON editor of collection.js: shows the collection, refuses bad JSON, saves good JSON. */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    @Test
    public void editsCollection() throws Exception {
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.editorActivityEdit);
        assertEquals(new JsonStorage(activity, "collection.js").load().toString(2), edit.getText().toString());

        // An unclosed array must be refused. An alert shows, the activity stays open and no
        // collection.js file appears in the app's file storage, so the earlier load created no
        // file either.
        edit.setText("[{\"title\": \"A\"");
        shadowOf(activity).clickMenuItem(R.id.saveConfig);
        // Idles the main looper so work queued by the menu click runs before the latest dialog is
        // looked up.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(activity.getFileStreamPath("collection.js").exists());

        edit.setText("[{\"title\": \"A\", \"subtitle\": \"B\"}]");
        shadowOf(activity).clickMenuItem(R.id.saveConfig);
        // Valid JSON finishes the activity with RESULT_OK and a "done" extra of "Saved", and the
        // saved file holds the typed subtitle.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Saved", shadowOf(activity).getResultIntent().getStringExtra("done"));
        JSONArray saved = new JsonStorage(activity, "collection.js").load();
        assertEquals("B", saved.getJSONObject(0).getString("subtitle"));

        // Reload must refill the cleared box from the file saved above: an array of exactly one
        // element.
        edit.setText("");
        shadowOf(activity).clickMenuItem(R.id.reloadConfig);
        assertNotNull(new JSONArray(edit.getText().toString()));
        assertEquals(1, new JSONArray(edit.getText().toString()).length());
    }
}
