/*
 * Immutable bundle of what ConsentCallback needs after consent: the ad manager, the activity, the
 * calling controller and the TC string read before the consent step.
 */
package app.ads;

import android.app.Activity;

public final class AdFlowContext {
    public final InterstitialAdManager adManager;
    public final Activity activity;
    public final AdController controller;
    public final String tcString;

    public AdFlowContext(InterstitialAdManager adManager, Activity activity, AdController controller, String tcString) {
        this.adManager = adManager;
        this.activity = activity;
        this.controller = controller;
        this.tcString = tcString;
    }
}
