/*
 * Edits nine text filters in the fields filterField0 to filterField8, persisted in the "Filter"
 * SharedPreferences file. onResume loads the stored values into the filters array and the fields,
 * onPause writes the array back, and save copies the fields into the array and stores them. save
 * then builds the active-filter query through ComponentHolder and records whether any filter is
 * active, both in AppConfig.filterOn and under the "filter_on" key. A one-time hint dialog appears
 * in onCreate while the "hint01" flag in HintPreferences is false.
 */
package com.talmeto.informer;

import util.FilterPrefs;

import app.commuter.ui.EditorActionListener;
import app.commuter.ui.DialogActionListener;
import app.commuter.ui.HintDialogListener;

import app.version.ComponentHolder;

import config.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;

import app.ui.config.ToolbarUtil;

// Bearbeitet und speichert neun Filter
public class FilterActivity extends AppCompatActivity
{
    /**
     * Nine slots, matching the nine fields and the loops bounded by 9; onResume replaces the whole
     * array with a freshly loaded one.
     */
    public String[] filters = new String[9];
    
    // onCreate Methode
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        WindowCompat.setDecorFitsSystemWindows( getWindow(), true );
        
        // Layout laden
        setContentView( R.layout.activity_filter );
        
        ToolbarUtil.applyNavigationBarColor( this );
        
        // Toolbar
        final Toolbar toolbar = findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        
        // Hinweis einmalig anzeigen
        if( isFinishing() )
        {
            if( AppConfig.debug )
            {
                Log.w( "Hinter", "Activity is null or finishing, cannot show hint for key: hint01" );
            }
        }
        else
        {
            // Reached only when the activity is not finishing; a finishing activity gets no
            // dialog, and the hint flag is left unchanged, so the hint stays pending.
            final SharedPreferences hintPreferences = getSharedPreferences( "HintPreferences", MODE_PRIVATE );
            // The flag defaults to false when the key is absent, so a first start shows the hint.
            if( !hintPreferences.getBoolean( "hint01", false ) )
            {
                if( AppConfig.debug )
                {
                    Log.d( "Hinter", "Hint not shown yet for key: hint01. Showing now." );
                }
                try
                {
                    // setCancelable(false) means a back press or an outside tap cannot close the
                    // dialog; only the OK button does, and its HintDialogListener gets the hint
                    // preferences.
                    new AlertDialog
                            .Builder( this )
                            .setTitle( R.string.hint01_title )
                            .setMessage( R.string.hint01_message )
                            .setPositiveButton( android.R.string.ok, new HintDialogListener( hintPreferences, 1 ) )
                            .setCancelable( false )
                            .show();
                }
                catch( Exception e )
                {
                    // Any failure while showing the dialog is logged only in debug mode; this code
                    // does not set the flag.
                    if( AppConfig.debug )
                    {
                        Log.e( "Hinter", "Error showing hint dialog for key: hint01", e );
                    }
                }
            }
            else if( AppConfig.debug )
            {
                Log.d( "Hinter", "Hint already shown for key: hint01. Skipping." );
            }
        }
        
        // Selection Handler
        final EditorActionListener editorActionListener = new EditorActionListener( this, 2 );
        ( (EditText) findViewById( R.id.filterField0 ) ).setOnEditorActionListener( editorActionListener );
        ( (EditText) findViewById( R.id.filterField1 ) ).setOnEditorActionListener( editorActionListener );
        ( (EditText) findViewById( R.id.filterField2 ) ).setOnEditorActionListener( editorActionListener );
        ( (EditText) findViewById( R.id.filterField3 ) ).setOnEditorActionListener( editorActionListener );
        ( (EditText) findViewById( R.id.filterField4 ) ).setOnEditorActionListener( editorActionListener );
        ( (EditText) findViewById( R.id.filterField5 ) ).setOnEditorActionListener( editorActionListener );
        ( (EditText) findViewById( R.id.filterField6 ) ).setOnEditorActionListener( editorActionListener );
        ( (EditText) findViewById( R.id.filterField7 ) ).setOnEditorActionListener( editorActionListener );
        ( (EditText) findViewById( R.id.filterField8 ) ).setOnEditorActionListener( editorActionListener );
    }
    
    // Speichert die Filter
    public void save( View view )
    {
        // The fields are copied into the array first, so the values written below match what is on
        // screen.
        filters[0] = ( (EditText) findViewById( R.id.filterField0 ) ).getText().toString();
        filters[1] = ( (EditText) findViewById( R.id.filterField1 ) ).getText().toString();
        filters[2] = ( (EditText) findViewById( R.id.filterField2 ) ).getText().toString();
        filters[3] = ( (EditText) findViewById( R.id.filterField3 ) ).getText().toString();
        filters[4] = ( (EditText) findViewById( R.id.filterField4 ) ).getText().toString();
        filters[5] = ( (EditText) findViewById( R.id.filterField5 ) ).getText().toString();
        filters[6] = ( (EditText) findViewById( R.id.filterField6 ) ).getText().toString();
        filters[7] = ( (EditText) findViewById( R.id.filterField7 ) ).getText().toString();
        filters[8] = ( (EditText) findViewById( R.id.filterField8 ) ).getText().toString();
        
        // Speichern in SharedPreferences
        final String[] currentFilters = filters;
        // Keys are built by FilterPrefs.indexedKey with the prefix "filter_" for indexes 0 to 8.
        final SharedPreferences.Editor filterEditor = getSharedPreferences( "Filter", MODE_PRIVATE ).edit();
        for( int i = 0; i < 9; i++ )
        {
            filterEditor.putString( FilterPrefs.indexedKey( i, "filter_" ), currentFilters[i] );
        }
        // commit writes synchronously and returns only after the write, so the filters are stored
        // before the query is built below.
        filterEditor.commit();
        
        // Aktive Filter abfragen
        final String filterQuery = new ComponentHolder( this, 8 ).buildFilterQuery();
        
        // Statusvariable neu setzen
        AppConfig.filterOn = !filterQuery.isEmpty();
        
        // The active flag goes into the same "Filter" file under "filter_on": false for an empty
        // query, true for any non-empty one.
        SharedPreferences preferences = getSharedPreferences( "Filter", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( "filter_on", AppConfig.filterOn );
        editor.commit();
        
        // Nachricht an User
        final String message = filterQuery.isEmpty() ? "Keine Filter aktiv." : "Aktive Filter:\n\n" + filterQuery;
        
        // Dialog generieren
        new AlertDialog
                .Builder( this )
                .setTitle( "Filter gespeichert" )
                .setMessage( message )
                .setPositiveButton( "OK", new DialogActionListener( this, 2 ) )
                .show();
    }
    
    @Override
    public final boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        final Context wrapper = getSupportActionBar().getThemedContext();
        // The inflater uses the themed context of the action bar, which onCreate set from the
        // toolbar, so the menu items follow the toolbar theme.
        final MenuInflater inflater = new MenuInflater(wrapper);
        inflater.inflate( R.menu.menu_filter, menu ); 
        return true;
    }
    
    // Öffnet die Hilfe-URL im Browser
    @Override
    public final boolean onOptionsItemSelected( MenuItem item )
    {
        final int id = item.getItemId();
        if ( id == R.id.action_help )
        {
            final Resources res = getResources();
            final String helpUrl = res.getString( R.string.help_url );
            // ACTION_VIEW with the help URL as data lets the system pick an app that can show the
            // link.
            final Intent browser = new Intent( "android.intent.action.VIEW" );
            
            final Uri data = Uri.parse( helpUrl );
             
            browser.setData( data );
            startActivity( browser );
            
            return true;
        }
        
        
        // Other items go to the default handling.
        return super.onOptionsItemSelected( item );
    }
    
    
    //------------------------------
    // Wenn Focus verloren geht
    //------------------------------
    @Override
    public final void onPause()
    {
        // Writes the array as it stands; text typed into the fields reaches the array only through
        // save.
        super.onPause();
        final String[] currentFilters = filters;
        final SharedPreferences.Editor editor = getSharedPreferences( "Filter", MODE_PRIVATE ).edit();
        for( int i = 0; i < 9; i++ )
        {
            editor.putString( FilterPrefs.indexedKey( i, "filter_" ), currentFilters[i] );
        }
        editor.commit();
    }
    
    // Lädt alle Filter
    @Override
    public final void onResume()
    {
     super.onResume();
     
     // Missing keys default to the empty string, so on a first start all nine fields are blank.
     final SharedPreferences preferences = getSharedPreferences( "Filter", MODE_PRIVATE );
     final String[] loaded = new String[9];
     for( int i = 0; i < 9; i++ )
     {
         loaded[i] = preferences.getString( "filter_" + i, "" );
     }
     // The loaded array replaces the old one, and save and onPause then work on it.
     filters = loaded;
     
     ( (EditText) findViewById( R.id.filterField0 ) ).setText( filters[0] );
     ( (EditText) findViewById( R.id.filterField1 ) ).setText( filters[1] );
     ( (EditText) findViewById( R.id.filterField2 ) ).setText( filters[2] );
     ( (EditText) findViewById( R.id.filterField3 ) ).setText( filters[3] );
     ( (EditText) findViewById( R.id.filterField4 ) ).setText( filters[4] );
     ( (EditText) findViewById( R.id.filterField5 ) ).setText( filters[5] );
     ( (EditText) findViewById( R.id.filterField6 ) ).setText( filters[6] );
     ( (EditText) findViewById( R.id.filterField7 ) ).setText( filters[7] );
     ( (EditText) findViewById( R.id.filterField8 ) ).setText( filters[8] );
     
    }
    
    
}
