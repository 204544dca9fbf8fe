// Stands in for com.google.android.gms.ads.initialization.AdapterStatus (Google Mobile Ads SDK).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}
