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

import o0.c_2;
import o0.d_2;

import t0.b_2;

import u0.e_2;
import u0.i_2;
import u0.j_2;

/**
 * Entry screen for incoming links. It reads the link's query parameters into Globals, saves them,
 * and then always hands over to InitChecker.
 */
public class DeepLinkActivity extends FragmentActivity {
	
	
	public void fetchDynamicLink() {
		e_2 mGapiClient = new e_2.a_2(this)
                .a(o0.a_2.c)
                .f(this,
                        new e_2.c_2() {
                            @Override
                            public void Y(b_2 connectionResult) {
                            }
                        })
                .d();

		o0.a_2.d.a(mGapiClient, this, false).c(new j_2() {
			@Override
			public void a(i_2 result) {
				handleResult((c_2) result);
			}

			public void handleResult(c_2 dynamicLinkData) {

				// The link is read and applied only when this status check passes. Either way, the
				// activity continues to InitChecker below.
				if (dynamicLinkData.getStatus().l()) {
					String targetLink = d_2.a(dynamicLinkData.c());
					handleDeepLink(targetLink);
				}
                
                // go to init!
                Intent intent = new Intent(getApplicationContext(), InitChecker.class);
                startActivity(intent);
                // Finishing here keeps Back on the next screen from returning to this one.
                finish();


			}
		});


	}

    public void handleDeepLink(@NonNull String deepLink) {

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

        // The bear parameter gates everything. A link without it changes no globals and saves
        // nothing, even if other parameters are present.
        if(bear!=null) {

            try {
                Globals.description = descr;

                // These are stored as the raw query strings. Any parameter missing from the link
                // is stored as null.
                Globals.cameraLat = clt;
                Globals.cameraLng = clg;
                Globals.cameraZoom = z;
                Globals.cameraTilt = tilt;
                Globals.cameraBearing = bear;
            } catch (Exception e) {
                Log.e("HAG", "Exception:" + e);
            }

            // Each marker depends on its address parameter. With it, lat and lng are taken as
            // given, even if null. Without it, all three fields get the placeholder that other
            // screens compare against.
            if (mtstr != null) {
                try {
                    Globals.markerToLat = mtlt;
                    Globals.markerToLng = mtlg;
                    Globals.markerToAddress = mtstr;
                } catch (Exception e) {
                    Log.e("HAG", "Exception:" + e);
                }
            } else {
                Globals.markerToLat = "<. . . . .>";
                Globals.markerToLng = "<. . . . .>";

                Globals.markerToAddress = "<. . . . .>";


            }
            if (mfstr != null) {
                try {
                    Globals.markerFromLat = mflt;
                    Globals.markerFromLng = mflg;
                    Globals.markerFromAddress = mfstr;
                } catch (Exception e) {
                    Log.e("HAG", "Exception:" + e);
                }
            } else {
                Globals.markerFromLat = "<. . . . .>";
                Globals.markerFromLng = "<. . . . .>";

                Globals.markerFromAddress = "<. . . . .>";

            }
            // The commit comes after every global is assigned, so it holds the whole link state.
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
