/*
 * Test activity that opens storage for a fixed collection file, builds a RepoSearch with fixed
 * plugin and collection identifiers, logs the stored content, reloads it and runs DispatchRunnable
 * variant 14 on a new thread. Results from a child activity started with request code 101 arrive
 * in onActivityResult, and onPause stops the search and deactivates its store.
 */
package com.talmeto.go4git;

import app.tasks.DispatchRunnable;

import app.plugin.search.RepoSearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import storage.JsonStorage;

public class PlugTestActivity extends Activity
{
    // Identifizierer des aufrufenden Systems
    public final String pluginPackage = "com.example.commuter.plugin";
    public final String collectionPackage = "com.example.commuter.collection";
    public final String collectionFile = "test_collection.js";
    public RepoSearch search;
    public JsonStorage store;
    
    @Override
    public final void onActivityResult( final int requestCode, final int resultCode, final Intent data )
    {
        switch( requestCode )
        {
            // Only request code 101 is handled; other codes and results other than RESULT_OK are
            // ignored without a message. EditorActivity sets the "done" extra read below to
            // "Saved" when it saves.
            case 101:
                
                if( resultCode == Activity.RESULT_OK )
                {
                    String statMessage = data.getStringExtra( "done" );
                    Toast.makeText( this, "onActivityResult(): " + statMessage, Toast.LENGTH_LONG ).show();
                }
                break;
        }
    }
    
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        setContentView( R.layout.plugin_collection_list_view );
        
        Log.i( "HAG", "TestActivity started!" );
        
        // Uses the same file name as the RepoSearch below, so both refer to one collection file.
        store = new JsonStorage( this, collectionFile );
        
        // Übergabe:
        // - Kontext
        // - Datei
        // - Plugin-Identifizierer
        // - Collection-Identifizierer
        search = new RepoSearch
                (
                    this,
                    collectionFile,
                    pluginPackage,
                    collectionPackage
                );
        
        Log.i( "HAG", "Content: \n" + store.load().toString() );
        
        // prepare runs after the load log above, so that log shows the content from before the
        // reload.
        store.prepare( this );
        
        // Test
        Thread thread = new Thread( new DispatchRunnable( this, 14 ) );
        thread.start();
    }
    
    @Override
    public final void onPause()
    {
        // The cast to JsonStorage throws ClassCastException at runtime if the search holds another
        // store type; this store reference is separate from this class's own store field.
        search.searching = false;
        ( (JsonStorage) search.store ).active = false;
        
        // Call base class method
        super.onPause();
    }
}
