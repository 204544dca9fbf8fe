/*
 * Decides whether an interstitial ad may be shown and, if so, runs a consent step before handing
 * off to ConsentCallback. maybeShowAd keeps the first call ad-free. After that it allows an ad
 * only when none has been shown yet or when adIntervalMillis has passed since the timestamp
 * FullScreenAdCallback saved. If consent is already done, the callback runs at once. Otherwise a
 * consent form is assembled from the consent component's providers and built with a load trigger
 * and an error relay, both built on that same callback. The controller also forwards both
 * AdCallback hooks to the wrapped callback.
 */
package app.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.internal.ads.un;
import com.google.android.gms.internal.ads.vm;
import com.talmeto.commuter.model.Globals;

import java.util.concurrent.TimeUnit;

import app.consent.ConsentComponent;
import app.consent.ConsentError;
import app.consent.ConsentFormBuilder;
import app.consent.ConsentGuard;
import app.consent.ConsentLoader;
import consent.ConsentStatus;
import app.consent.ContextProvider;
import app.consent.FormFactory;
import app.consent.FormRequest;
import app.consent.LazyProvider;
import app.delegate.DelegateProvider;
import app.factory.ProviderFactory;
import app.inject.ValueHolder;
import app.relay.CallbackRelay;

public final class AdController implements AdCallback {
    /**
     * Computed once when the class loads; for example, 5 minutes gives 300000 ms.
     */
    public static final long adIntervalMillis = TimeUnit.MINUTES.toMillis(Globals.adIntervalMinutes);
    public final Activity activity;
    public final AdCallback callback;

    public AdController(Activity activity, AdCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void maybeShowAd() {
        Activity activity = this.activity;
        SharedPreferences prefs = activity.getSharedPreferences("AdPrefs", 0);
        long lastAdShownTimestamp = prefs.getLong("last_ad_shown_timestamp", 0);
        long currentTime = System.currentTimeMillis();
        // Counts calls under adFreeTimes. The counter stops at 1 because later calls no longer
        // write it.
        long k_appOpenCount = prefs.getLong("adFreeTimes", 0);
        // The first call is only counted and stays ad-free
        if (k_appOpenCount < 1) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("adFreeTimes", k_appOpenCount + 1);
            editor.apply();
        } else if (lastAdShownTimestamp == 0 || (currentTime - lastAdShownTimestamp >= adIntervalMillis)) {
            // Obtain the InterstitialAdManager singleton instance
            InterstitialAdManager adManager = InterstitialAdManager.getInstance();
            // Reaching here needs a zero timestamp or an elapsed interval; with a 5-minute
            // interval, a timestamp 6 minutes old passes. The TC string read now lets
            // ConsentCallback notice whether the consent step changed it.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            String storedTcString = sharedPreferences.getString("IABTCF_TCString", null);

            ConsentInfoHolder consentInfoHolder = ConsentInfoHolder.of(activity);
            // Carries the manager, activity, this controller and the TC string from before consent
            // into ConsentCallback.
            AdFlowContext adFlowContext = new AdFlowContext(adManager, activity, this, storedTcString);
            ConsentCallback callback = new ConsentCallback(consentInfoHolder, adFlowContext);

            // No consent form is needed when the consent state already allows it
            if (((ConsentStatus) ((LazyProvider) ConsentComponent.from(activity).statusProvider).get()).isConsentDone()) {
                // ConsentCallback treats a null label as success and goes to the ad path. The
                // return keeps the trailing onAdFlowComplete from firing as well.
                callback.accept(null);
                return;
            }
            // Otherwise build the consent form and show it
            ConsentLoader consentLoader = (ConsentLoader) ((LazyProvider) ConsentComponent.from(activity).loaderProvider).get();
            ConsentGuard.check();
            un loadTrigger = new un(activity, callback, 23, false);
            CallbackRelay errorHandler = new CallbackRelay(callback, 29);
            ConsentGuard.check();
            FormRequest formRequest = (FormRequest) consentLoader.pendingRequest.get();
            // With no pending form request, the failure is reported through errorHandler, which is
            // built on the same callback.
            if (formRequest == null) {
                errorHandler.onFailure(new ConsentError(3, "No available form can be built.").toLabel());
                return;
            }
            FormFactory formFactory = (FormFactory) consentLoader.factoryProvider.get();
            ConsentComponent component = formFactory.component;
            ValueHolder appContext = (ValueHolder) component.appContext;
            LazyProvider contextProvider = LazyProvider.of(new ContextProvider(appContext, 1));
            ValueHolder requestHolder = new ValueHolder(formRequest);
            DelegateProvider builderProvider = new DelegateProvider(24, false);
            ValueHolder sharedContext = (ValueHolder) component.appContext;
            LazyProvider baseProvider = (LazyProvider) component.baseProvider;
            ProviderFactory viewFactory = new ProviderFactory(sharedContext, contextProvider,
                    (LazyProvider) component.handlerProvider, (vm) component.executor, builderProvider, baseProvider, 2);
            vm formViewFactory = new vm(28, contextProvider, viewFactory);
            LazyProvider formBuilder = LazyProvider.of(new ProviderFactory(sharedContext,
                    (LazyProvider) component.settingsProvider, contextProvider, baseProvider, requestHolder, formViewFactory, 1));
            // The delegate may only be set once
            if ((LazyProvider) builderProvider.delegate != null) {
                throw new IllegalStateException();
            }
            // viewFactory takes builderProvider before it has a delegate, and formBuilder depends
            // on viewFactory through formViewFactory. So the delegate can only be filled in after
            // formBuilder exists.
            builderProvider.delegate = formBuilder;
            ((ConsentFormBuilder) builderProvider.get()).build(loadTrigger, errorHandler);
            // Returns so that the flow continues only through the form's callbacks, not through
            // the onAdFlowComplete below.
            return;
        }
        // Reached on the ad-free first call and when the interval has not yet passed; no ad is
        // shown. Goes through onAdFlowComplete, which logs a null callback.
        onAdFlowComplete();
    }

    @Override
    public final void onShowTnpAds() {
        // Forwards to the wrapped callback; a null callback is only logged.
        if (callback != null) {
            callback.onShowTnpAds();
        } else {
            Log.e("HAG_AdController", "Original callback is null in onShowTnpAds!");
        }
    }

    @Override
    public final void onAdFlowComplete() {
        if (callback != null) {
            callback.onAdFlowComplete();
        } else {
            Log.e("HAG_AdController", "Original callback is null in onAdFlowComplete!");
        }
    }
}
