/*
 * Shows a list of search results handed over by the caller, lets the user start new searches, and
 * appends a chosen PlugIn's JSON to a configuration array. onCreate reads three required string
 * extras and finishes at once if any is missing. It then reads the optional collection flag and
 * the parcelled result list, builds a JsonStorage for the file and a RepoSearch, and wires the
 * search button, query field, result list and retry button to handler objects that receive this
 * activity. startSearch runs a LoadTask on a new thread. loadPlugIn fetches, parses and stores on
 * the thread that calls it and posts each user message through runOnUiThread. store.active is set
 * to true only in loadPlugIn and reset to false in onPause.
 */
package com.talmeto.go4git;

import app.commuter.ui.EditorActionListener;
import app.commuter.ui.ItemClickHandler;

import app.plugin.search.ClickHandler;
import app.plugin.search.LoadTask;
import app.plugin.search.OfflineNotifier;
import app.plugin.search.RepoSearch;
import app.plugin.search.ResultAdapter;
import app.plugin.search.SearchResult;
import app.plugin.search.SystemCompat;
import app.plugin.search.ToastRunnable;
import app.plugin.search.WebClient;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.JsonStorage;

// Zeigt die Ergebnisse einer PlugIn-Suche und übernimmt ausgewählte PlugIns in die Konfiguration
public class PlugSearchListView extends AppCompatActivity
{
    // Webview
    public WebView webView;
    
    /**
     * The same object as this; the code hands it to helper objects such as LoadTask, WebClient,
     * ClickHandler and the listeners, and uses it as the Context for colors.
     */
    public final PlugSearchListView self = this;
    
    // Zugriff auf die Konfigurationsdatei
    public JsonStorage store;
    
    // Bekommen wir vom aufrufenden Prozess
    public ArrayList resultItems;
    /**
     * filename, pluginIdentifier and collectionIdentifier come from intent extras of the same
     * names; onCreate finishes when any of them is null or empty, so after that check all three
     * are non-empty.
     */
    public String filename;
    public String pluginIdentifier;
    public String collectionIdentifier;
    
    public SearchResult selectedResult;
    
    public String selectedRepo;
    
    // Suchauftrag
    public RepoSearch search;
    
    public ResultAdapter resultAdapter;
    
    // Widgets
    public EditText queryField;
    public Button searchButton;
    public ListView resultList;
    /**
     * Starts disabled in onCreate.
     */
    public Button retryButton;
    
    // Text aus dem Suchfeld
    public String query = "";
    
    // Aus dem Intent-Extra "collection"
    public boolean collectionMode = false;
    
    // Prüfen ob der Parameter vorhanden ist
    public final boolean requireArgument( final String arg )
    {
        // Null and empty are both rejected; any other string passes, including one made only of
        // spaces.
        if( arg != null && !arg.isEmpty() )
        {
            return true;
        }
        
        // The method only reports the problem with a toast and a log line; finishing is left to
        // the caller, which onCreate does.
        Toast.makeText( this, "Internal error while loading config file", Toast.LENGTH_SHORT ).show();
        
        Log.e( "HAG", "Wrong or missing filename parameter." );
        
        return false;
    }
    
    // Onclick Listener
    public final void startSearch()
    {
        // The text is copied into the public query field on the calling thread before the worker
        // thread is started.
        query = queryField.getText().toString();
        
        // Daten neu holen, da die Datei geändert sein kann
        store.prepare( self );
        
        // Anfrage wird in einem separaten Thread abgearbeitet
        new Thread( new LoadTask( self, 0 ) ).start();
    }
    
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        // true keeps the content laid out inside the system bars rather than drawing behind them.
        WindowCompat.setDecorFitsSystemWindows( getWindow(), true );
        
        // Layout laden
        setContentView( R.layout.plugin_search_list_view );
        
        // Navbar Farbe setzen (bzw. lesbar machen)
        Window window = getWindow();
        // The controller may be null, hence the null checks before the bar icon appearance is
        // changed.
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController( window, window.getDecorView() );
        
        // Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES counts as dark, so an
        // undefined or "no" night mode takes the light branch.
        boolean nightMode = ( getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK ) == Configuration.UI_MODE_NIGHT_YES;
        
        if( nightMode )
        {
            window.setNavigationBarColor( ContextCompat.getColor( self, android.R.color.black ) );
            if( insetsController != null )
            {
                // Light appearance off gives light icons, which stay readable on the black bar;
                // the light branch below sets it on, giving dark icons on white.
                insetsController.setAppearanceLightNavigationBars( false );
            }
            // Dark Mode
        }
        else
        {
            window.setNavigationBarColor( ContextCompat.getColor( self, android.R.color.white ) );
            if( insetsController != null )
            {
                insetsController.setAppearanceLightNavigationBars( true );
            }
            // Light Mode
        }
        
        // Toolbar
        Toolbar toolbar = findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        
        // Direct Webview
        webView = findViewById( R.id.webView );
        
        // Alle Buttons
        retryButton = findViewById( R.id.retryButton );
        searchButton = findViewById( R.id.searchButton );
        queryField = findViewById( R.id.queryField );
        
        // Liste
        resultList = findViewById( R.id.resultList );
        
        // Button sperren
        retryButton.setEnabled( false );
        if( JsonStorage.debug )
        {
            Log.i( "HAG", "Button disabled!" );
        }
        
        // WebViewClient setzen
        webView.setWebViewClient( new WebClient( self, 0 ) );
        
        // aus Intent (dem Aufruf von diesem Prozess) holen
        final Intent intent = getIntent();
        
        // Werte holen
        filename = intent.getStringExtra( "filename" );
        pluginIdentifier = intent.getStringExtra( "pluginIdentifier" );
        collectionIdentifier = intent.getStringExtra( "collectionIdentifier" );
        
        // The checks short-circuit, so the first missing value shows its toast and the rest are
        // not checked, giving at most one toast. finish plus return skips all setup below, so
        // store, search and resultItems stay unset.
        if( !requireArgument( filename ) || !requireArgument( pluginIdentifier ) || !requireArgument( collectionIdentifier ) )
        {
            finish();
            return;
        }
        
        // Defaults to false when the extra is absent.
        collectionMode = intent.getBooleanExtra( "collection", false );
        
        // Hole ArrayList des Contenttype von paketiertem Parcelable
        ArrayList<SearchResult> receivedPlugInList = null;
        try // ArrayList aus Intent holen mit Abfrage auf Null
        {
            // From API 33 the untyped getParcelableArrayListExtra is deprecated, so the list is
            // read through SystemCompat; older releases convert the raw list below.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU /* API 33 */ ) // Version begrenzen
            {
                // Typisiert holen mit veränderter Methode
                receivedPlugInList = SystemCompat.getSearchList( intent );
                if( JsonStorage.debug && receivedPlugInList != null )
                {
                    Log.d( "HAG", "Received typed list (API 33+): Size=" + receivedPlugInList.size() );
                }
            }
            else // ArrayList aus Intent holen mit Abfrage auf Null
            {
                // Vor API 33
                @SuppressWarnings( "deprecation" )
                ArrayList<Parcelable> receivedRawList = intent.getParcelableArrayListExtra( "searchList" );
                // An absent "searchList" extra gives null here and leaves receivedPlugInList null
                // for the fallback below.
                if( receivedRawList != null )
                {
                    ArrayList<SearchResult> convertedList = new ArrayList<>();
                    if( JsonStorage.debug )
                    {
                        Log.d( "HAG", "Received raw Parcelable list (pre-API 33): Size=" + receivedRawList.size() + ". Converting..." );
                    }
                    
                    // Each element is checked with instanceof; null entries and other types are
                    // logged and dropped, so five received items with one foreign entry give a
                    // list of four.
                    for( Parcelable p : receivedRawList )
                    {
                        if( p instanceof SearchResult )
                        {
                            convertedList.add( (SearchResult) p );
                        }
                        else
                        {
                            Log.w( "HAG", "Item in received list is not of type PlugGitHubSearchObj: " + ( p != null ? p.getClass().getName() : "null" ) );
                        }
                    }
                    if( JsonStorage.debug )
                    {
                        Log.d( "HAG", "Converted list size: " + convertedList.size() );
                    }
                    receivedPlugInList = convertedList;
                }
                else if( JsonStorage.debug )
                {
                    Log.d( "HAG", "Received null raw Parcelable list (pre-API 33)." );
                }
            }
        }
        catch( Exception e ) // z.B. ClassCastException, wenn man etwas falsches ausliest
        {
            // This error is logged even outside debug mode; receivedPlugInList keeps whatever
            // value it had, which is null unless the typed read had already returned.
            Log.e( "HAG", "Error retrieving or processing parcelable array list", e );
            // receivedPlugInList bleibt null
        }
        
        // Empfangene Liste übernehmen oder leere Liste verwenden
        if( receivedPlugInList != null )
        {
            resultItems = receivedPlugInList;
        }
        else
        {
            // The fallback keeps resultItems non-null, so later code gets an empty list instead of
            // null.
            resultItems = new ArrayList<>();
            if( JsonStorage.debug )
            {
                Log.w( "HAG", "Using empty contacts list due to error or null data from intent." );
            }
        }
        
        if( receivedPlugInList != null )
        {
            resultItems = receivedPlugInList;
        }
        else
        {
            resultItems = new ArrayList<>();
        }
        
        // Storage holen, um Ergebnisse in die Config zu importieren
        store = new JsonStorage( self, filename );
        
        // Called from onCreate on the UI thread, runOnUiThread runs LoadTask variant 1 immediately
        // rather than queuing it; store is already built at this point.
        runOnUiThread( new LoadTask( self, 1 ) );
        
        // Suchprozess vorbereiten
        search = new RepoSearch( self, filename, pluginIdentifier, collectionIdentifier );
        
        // -----------------------------------
        // UI Listener setzen
        // -----------------------------------
        
        // Suchbutton
        searchButton.setOnClickListener( new ClickHandler( self, 0 ) );
        
        // Suchfeld
        final EditorActionListener editorActionListener = new EditorActionListener( self, 1 );
        queryField.setOnEditorActionListener( editorActionListener );
        
        // Ergebnisliste
        resultList.setOnItemClickListener( new ItemClickHandler( self, 1 ) );
        // Retrybutton
        retryButton.setOnClickListener( new ClickHandler( self, 1 ) );
    }
    
    @Override
    public final void onPause()
    {
        // Reset on every pause; loadPlugIn sets it back to true before it fetches.
        store.active = false;
        
        // A static call on the JsonStorage class, not on this activity's store instance.
        JsonStorage.hideProgress();
        
        // Call base class method
        super.onPause();
    }
    
    // Lädt ein PlugIn von der URL und hängt es an die Konfiguration an
    public final void loadPlugIn( String urlString )
    {
        if( JsonStorage.debug )
        {
            Log.i( "HAG", "Load PlugIn from: " + urlString );
        }
        
        // Immer nur wenn es gebraucht wird, aktivieren
        store.active = true;
        
        // Lese PlugIn ein
        final String jsonPlugInObject = store.fetch( urlString );
        
        // A null result counts as a failed load: OfflineNotifier variant 0 is posted to the UI
        // thread and the configuration is not touched.
        if( jsonPlugInObject == null )
        {
            // Hinweis, wenn nichts geladen werden konnte
            runOnUiThread( new OfflineNotifier( self, 0 ) );
            
            return;
        }
        
        final JSONObject plugInObject;
        
        try
        {
            // Parsing comes before the stored array is loaded, so malformed text goes to the catch
            // below and leaves the file unchanged.
            plugInObject = new JSONObject( jsonPlugInObject );
            // optString yields "Unknown PlugIn" when moduleId is missing; the value is used only
            // in the toast text.
            final String plugInModuleIdName = plugInObject.optString( "moduleId","Unknown PlugIn" );
            
            // Objekt wird den Daten hinzugefügt
            final JSONArray jsonData = store.load();
            // Appended at the end with no check for an existing entry, so loading the same URL
            // twice stores two entries.
            jsonData.put( plugInObject );
            // The whole array is written back: all old entries followed by the new one.
            store.save( jsonData );
            
            // Notify User about the new PlugIn
            final String toastMessage = "PlugIn \n" + plugInModuleIdName + "\nadded!";
            // With moduleId "weather" the toast reads three lines: "PlugIn", "weather", "added!".
            runOnUiThread( new ToastRunnable( self, toastMessage, Toast.LENGTH_SHORT ) );
        }
        catch( JSONException e )
        {
            // Only JSON parse errors reach this block; the stack trace is logged only in debug
            // mode, while the user always gets the message in a long toast.
            if( JsonStorage.debug )
            {
                Log.e( "HAG", "Error appending PlugIn: " + Log.getStackTraceString( e ) );
            }
            
            // Notify User about the Exception catch
            final String toastMessage = "Error parsing PlugIn: " + e.getMessage();
            runOnUiThread( new ToastRunnable( self, toastMessage, Toast.LENGTH_LONG ) );
        }
    }
}
