/*
 * Turns an app-invite deep link into map state, then hands off to InitChecker. onCreate calls
 * fetchDynamicLink, which passes the launching intent to handleResult. If that intent carries a
 * referral, handleDeepLink copies the link's query parameters into static fields of Globals and
 * persists them with SettingPersister. Whether or not a link was found, control moves on to
 * InitChecker and this activity closes.
 */
package com.talmeto.commuter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

import settings.SettingPersister;

import com.google.android.gms.appinvite.AppInviteReferral;

public class DeepLinkActivity extends FragmentActivity {
	
	
	public void fetchDynamicLink() {
		// App invites: the invitation is the intent this activity was started with.
		handleResult(getIntent());
	}

			public void handleResult(Intent dynamicLinkData) {

				// Without a referral the Globals are left untouched and startup continues as a
				// normal launch.
				if (AppInviteReferral.hasReferral(dynamicLinkData)) {
					String targetLink = AppInviteReferral.getDeepLink(dynamicLinkData);
					handleDeepLink(targetLink);
				}
                
                // go to init!
                Intent intent = new Intent(getApplicationContext(), InitChecker.class);
                // Reached on both paths, so a missing or unusable link never leaves the user here;
                // finish keeps Back from returning to this screen.
                startActivity(intent);
                finish();


			}

    public void handleDeepLink(@NonNull String deepLink) {

        // Each getQueryParameter gives null for an absent key; values stay strings and are not
        // checked as numbers here.
        Uri uri = Uri.parse(deepLink);
        String descr = uri.getQueryParameter("desc");
        String clt = uri.getQueryParameter("clt");
        String clg = uri.getQueryParameter("clg");
        String z = uri.getQueryParameter("z");

        String bear = uri.getQueryParameter("bear");
        String tilt = uri.getQueryParameter("tilt");

        String mtlt = uri.getQueryParameter("mtlt");
        String mtlg = uri.getQueryParameter("mtlg");
        String mtstr = uri.getQueryParameter("mtstr");

        String mflt = uri.getQueryParameter("mflt");
        String mflg = uri.getQueryParameter("mflg");
        String mfstr = uri.getQueryParameter("mfstr");

        // The bear parameter gates the whole update: a link without it changes nothing and commits
        // nothing, even if other keys are present.
        if(bear!=null) {

            try {
                Globals.description = descr;

                Globals.tarLat = clt;
                Globals.tarLng = clg;
                Globals.zoom = z;
                Globals.tilt = tilt;
                Globals.bearing = bear;
            } catch (Exception e) {
                Log.e("HAG", "Exception:" + e);
            }

            // A destination is taken only when mtstr is present, and mtlt and mtlg are copied as
            // given, so they may be null. For example, a link with bear=90 but no mtstr sets all
            // three destination fields to the placeholder text.
            if (mtstr != null) {
                try {
                    Globals.markerToLat = mtlt;
                    Globals.markerToLong = mtlg;
                    Globals.to = mtstr;
                } catch (Exception e) {
                    Log.e("HAG", "Exception:" + e);
                }
            } else {
                Globals.markerToLat = "<. . . . .>";
                Globals.markerToLong = "<. . . . .>";

                Globals.to = "<. . . . .>";


            }
            // Same rule for the starting point, keyed on mfstr.
            if (mfstr != null) {
                try {
                    Globals.markerFromLat = mflt;
                    Globals.markerFromLong = mflg;
                    Globals.from = mfstr;
                } catch (Exception e) {
                    Log.e("HAG", "Exception:" + e);
                }
            } else {
                Globals.markerFromLat = "<. . . . .>";
                Globals.markerFromLong = "<. . . . .>";

                Globals.from = "<. . . . .>";

            }
            // Persists only after every field is set, so the stored state matches the whole link.
            SettingPersister settingPersister = new SettingPersister(this);
            settingPersister.commit();


        }

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deep_link);
		
		fetchDynamicLink();

	}

}
