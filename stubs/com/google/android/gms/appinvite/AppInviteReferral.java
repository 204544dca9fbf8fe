// Stand-in for play-services-appinvite's AppInviteReferral (the app-invite lookup of
// DeepLinkActivity): the invitation is the launching intent, and its deep link is that intent's link.
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteReferral {
    private AppInviteReferral() {
    }

    public static boolean hasReferral(Intent intent) {
        return intent != null && intent.getData() != null;
    }

    public static String getDeepLink(Intent intent) {
        return hasReferral(intent) ? intent.getData().toString() : null;
    }
}
