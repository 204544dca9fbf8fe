/*
 * Shows the stored collection JSON array as indented text, lets the user edit it, and on save
 * parses the text back into an array, writes it and finishes with RESULT_OK and a "done" extra.
 * The store is created in onCreate for AppConfig.collectionFile, and the menu's JSON item reloads
 * the text from it, replacing any unsaved edits.
 */
package com.talmeto.informer;

import app.commuter.ui.ErrorDialog;

import config.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import app.ui.config.ToolbarUtil;

import org.json.JSONArray;
import org.json.JSONException;

import storage.JsonStorage;

// Zeigt die Konfiguration als JSON zum Bearbeiten an
public class EditorActivity extends AppCompatActivity
{
    public EditText textArea;
    
    public JsonStorage store;
    
    // Zeigt die Konfiguration formatiert an
    public final void showJson()
    {
        try
        {
            // toString(2) indents each nesting level by two spaces; on JSONException the text area
            // keeps its old content and an error dialog shows the exception.
            textArea.setText( store.load().toString( 2 ) );
        }
        catch( JSONException e )
        {
            new ErrorDialog( this, "Error:\n" + e ).show();
        }
    }
    
    // onCreate
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        WindowCompat.setDecorFitsSystemWindows( getWindow(), true );
        
        // Layout laden
        setContentView( R.layout.activity_editor );
        
        ToolbarUtil.applyNavigationBarColor( this );
        
        // Config-Datei holen als JSON
        store = new JsonStorage( this, AppConfig.collectionFile );
        
        textArea = findViewById( R.id.textArea );
        showJson();
    }
    
    // Holt und erzeugt das Optionsmenu
    @Override
    public final boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        if( AppConfig.debug )
        {
            Log.i( "HAG", "Editor:onCreateOptions" );
        }
        getMenuInflater().inflate( R.menu.menu_editor, menu );
        return super.onCreateOptionsMenu( menu );
    }
    
    // Implementierung der Menufunktionen
    @Override
    public final boolean onOptionsItemSelected( MenuItem item )
    {
        final int id = item.getItemId();
        
        // Reloading replaces whatever the text area holds with the stored content.
        if( id == R.id.action_json )
        {
            showJson();
        }
        else if( id == R.id.action_save )
        {
            final String jsonChanged = textArea.getText().toString();
            try
            {
                // Only a top-level array is accepted: text such as {"a":1} throws, reaches the
                // catch, saves nothing and leaves the activity open.
                final JSONArray jsonData = new JSONArray( jsonChanged );
                store.save( jsonData );
                
                final Intent data = new Intent();
                
                // Rückmeldung an den Aufrufer
                data.putExtra( "done", "Saved" );
                
                // The result is set before finish, so the caller receives RESULT_OK with "done"
                // set to "Saved".
                setResult( RESULT_OK, data );
                
                finish();
            }
            catch( JSONException e )
            {
                // Triviale Fehlerbehandlung
                new ErrorDialog( this, "Error:\n" + e ).show();
            }
        }
        
        return false;
    }
    
    // Wird aufgerufen, bevor das Menü angezeigt wird.
    @Override
    public final boolean onPrepareOptionsMenu( Menu menu )
    {
        if( AppConfig.debug )
        {
            Log.i( "HAG", "Editor:opPrepareOptions" );
        }
        // Returning true lets the menu be shown; nothing in it is changed before display.
        return true;
    }
}
