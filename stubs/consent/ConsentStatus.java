// Stands in for the UMP SDK's ConsentInformation (com.google.android.ump, not served here), under
// the name the code gives it. Privacy options are required; the consent status becomes
// OBTAINED when a privacy options form is dismissed.
package consent;

import android.content.Context;

public final class ConsentStatus {
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    // PrivacyOptionsRequirementStatus: 2 NOT_REQUIRED, 3 REQUIRED (the numbers the callers compare)
    public static final int PRIVACY_OPTIONS_NOT_REQUIRED = 2;
    public static final int PRIVACY_OPTIONS_REQUIRED = 3;

    private static ConsentStatus instance;

    int consentStatus = UNKNOWN;

    private ConsentStatus() {
    }

    public static synchronized ConsentStatus getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentStatus();
        }
        return instance;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public int getPrivacyOptionsStatus() {
        return PRIVACY_OPTIONS_REQUIRED;
    }

    public boolean canRequestAds() {
        return consentStatus == OBTAINED || consentStatus == NOT_REQUIRED;
    }
}
