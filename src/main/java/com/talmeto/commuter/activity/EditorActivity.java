/*
 * Lets the user view and hand-edit the stored collection as raw JSON text. onCreate binds the text
 * box to collection.js and fills it through showCollection. The menu's reload and save items call
 * showCollection and saveCollection. A save succeeds only when the whole text parses as a JSON
 * array; the activity then returns a result to its caller and closes.
 */
package com.talmeto.commuter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.talmeto.commuter.R;

import app.commuter.ui.ErrorDialog;

import storage.JsonStorage;

import org.json.JSONArray;
import org.json.JSONException;

public class EditorActivity extends AppCompatActivity {

	EditText editText;
	JsonStorage collectionFile;

	public void showCollection() {

		try {

			// An indent of 2 pretty-prints the JSON for editing; on a JSONException the error
			// dialog appears and the box keeps its old text.
			String formattedString = collectionFile.load().toString(2);
			editText.setText(formattedString);

		} catch (JSONException e) {
			ErrorDialog dialog = new ErrorDialog(this,"Error:\n" + e);
			dialog.show();
		}
	}

	public void saveCollection() {
		try {

			String inputText = editText.getText().toString();
			// Parsing before saving means text that is not a JSON array is never written; the
			// dialog shows the parser message and the user's edits stay in the box.
			JSONArray arr = new JSONArray(inputText);
			collectionFile.save(arr);

			// The caller gets RESULT_OK with extra done=Saved, and only after a successful save.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("done", "Saved");
			this.setResult(Activity.RESULT_OK, resultIntent);
			this.finish();

		} catch (JSONException e) {
			ErrorDialog dialog = new ErrorDialog(this,"Error:\n" + e);
			dialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);

		collectionFile = new JsonStorage(this,"collection.js");
		editText = findViewById(R.id.editorActivityEdit);
		showCollection();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.editor_activity, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	 @Override
	 public void onPause() {
	 super.onPause();
	 }

	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {

	        case R.id.reloadConfig:
	        	showCollection();
	            break;

	        case R.id.saveConfig:
	        	saveCollection();
	            break;
	    }
	    // Returns false for every item, including the two handled ones.
	    return false;
	}

}
