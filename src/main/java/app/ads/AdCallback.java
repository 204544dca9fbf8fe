/*
 * Two hooks an ad flow calls back: onShowTnpAds, or onAdFlowComplete when the flow ends.
 */
package app.ads;

public interface AdCallback {
    void onShowTnpAds();

    void onAdFlowComplete();
}
