/*
 * Routes a PreferenceActivity's content views, menu inflation, title and lifecycle calls through a
 * lazily created AppCompatDelegate, so the preference screen can use AppCompat themes and widgets.
 * Each override forwards to the delegate before or after the matching framework call, and
 * getDelegate creates the delegate on first use without a callback.
 */
package com.talmeto.informer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

// PreferenceActivity mit AppCompat
// Ersetzt eine PreferenceActivity, um AppCompat-Funktionen
// (darunter z.B. Designs) verwenden zu können
public abstract class AppCompatPreferenceActivity extends PreferenceActivity
{
    public AppCompatDelegate delegate;
    
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        // The view factory and the delegate's onCreate run before super.onCreate, so the factory
        // is in place before any view is inflated.
        getDelegate().installViewFactory();
        getDelegate().onCreate( savedInstanceState );
        super.onCreate( savedInstanceState );
    }
    
    @Override
    public final void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate( savedInstanceState );
        getDelegate().onPostCreate( savedInstanceState );
    }
    
    // Holt den MenuInflater des Delegates
    @Override
    public final MenuInflater getMenuInflater()
    {
        return getDelegate().getMenuInflater();
    }
    
    @Override
    public final void setContentView( int layoutResID )
    {
        // Content goes through the delegate, which places it inside the AppCompat window decor.
        getDelegate().setContentView( layoutResID );
    }
    
    @Override
    public void setContentView( View view )
    {
        getDelegate().setContentView( view );
    }
    
    @Override
    public final void setContentView( View view, ViewGroup.LayoutParams params )
    {
        getDelegate().setContentView( view, params );
    }
    
    @Override
    public final void addContentView( View view, ViewGroup.LayoutParams params )
    {
        getDelegate().addContentView( view, params );
    }
    
    @Override
    public final void onPostResume()
    {
        super.onPostResume();
        getDelegate().onPostResume();
    }
    
    @Override
    public final void onTitleChanged( CharSequence title, int color )
    {
        super.onTitleChanged( title, color );
        // The new title is passed on to the delegate; the color argument is not forwarded.
        getDelegate().setTitle( title );
    }
    
    @Override
    public final void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );
        getDelegate().onConfigurationChanged( newConfig );
    }
    
    @Override
    public final void onStop()
    {
        super.onStop();
        getDelegate().onStop();
    }
    
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        getDelegate().onDestroy();
    }
    
    @Override
    public final void invalidateOptionsMenu()
    {
        // Only the delegate handles this; super.invalidateOptionsMenu is not called.
        getDelegate().invalidateOptionsMenu();
    }
    
    // Erzeugung der AppCompatDelegate
    public final AppCompatDelegate getDelegate()
    {
        // Created on first use, which is the first line of onCreate; passing null means no
        // AppCompatCallback is attached.
        if( delegate == null )
        {
            delegate = AppCompatDelegate.create( this, null );
        }
        return delegate;
    }
}
