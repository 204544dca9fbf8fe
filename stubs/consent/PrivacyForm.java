// Stands in for the UMP SDK's privacy options form (UserMessagingPlatform.showPrivacyOptionsForm,
// com.google.android.ump, not served here), under the name the code gives it. The form is not
// drawn: it is dismissed with no error on the main thread, and the consent counts as obtained.
package consent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import extract.Sink;

public final class PrivacyForm {

    private PrivacyForm() {
    }

    public static void showPrivacyOptionsForm(final Activity activity, final Sink listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentStatus.getInstance(activity).consentStatus = ConsentStatus.OBTAINED;
            listener.accept(null);
        });
    }
}
