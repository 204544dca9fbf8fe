/*
 * Reacts to the login switch preference: turning it on shows a toast and starts
 * TwitterOAuthActivity for a result; turning it off writes is_twitter_loggedin false into the
 * private twitter_prefs file. Both paths accept the change, so the switch shows on before the
 * login has finished.
 */
package app.feeds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.Preference;

import com.talmeto.informer.R;
import com.talmeto.informer.TwitterOAuthActivity;
import config.AppConfig;

/**
 * Starts the Twitter login when switched on, clears the login state when switched off.
 */
public final class TwitterPrefListener implements Preference.OnPreferenceChangeListener {

    public final PreferencesFragment fragment;
    public final ResourceFactory owner;

    public TwitterPrefListener(PreferencesFragment fragment, ResourceFactory owner) {
        this.fragment = fragment;
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        if (AppConfig.debug)
            Log.i("HAG", "Pref " + preference.getKey() + " changed to " + newValue.toString());

        SharedPreferences pref;
        SharedPreferences.Editor editor;
        if ((Boolean) newValue) {
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.txt_login_twitter_first), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(fragment.getActivity(), TwitterOAuthActivity.class);
            // Request code 6 identifies this result in the fragment's onActivityResult.
            fragment.startActivityForResult(intent, 6);
        } else {
            // Switching off only resets the login flag in twitter_prefs; nothing else in that file
            // is changed here.
            pref = owner.context.getSharedPreferences("twitter_prefs", Context.MODE_PRIVATE);
            editor = pref.edit();
            editor.putBoolean("is_twitter_loggedin", false);
            editor.commit();
        }
        // The change is accepted on both paths, including before the login result arrives.
        return true;
    }
}
