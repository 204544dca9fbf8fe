/*
 * Reads IAB TCF consent values that a consent platform stores in the default SharedPreferences and
 * turns them into one ads status. It can also show a dialog that lists consent for each purpose
 * when that status is denied. getTcfConsentStatus, getPurposeConsents and isGdprApplies each
 * reopen the same preferences through the application context, so they share stored keys rather
 * than fields. showPurposeConsentDialog calls getTcfConsentStatus first and then
 * getPurposeConsents for the listing. The class also holds unrelated helpers: a media Uri check, a
 * reflective Glide module loader and a status-code remapping.
 */
package app.consent;

import com.talmeto.commuter.R;

import app.commuter.ui.DismissClickListener;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.InvocationTargetException;

/**
 * GDPR consent management and miscellaneous utility methods.
 */
public abstract class ConsentUtils {

    /**
     * Purposes are indexed 0 to 9 in the arrays and strings here but shown to users as 1 to 10, so
     * purpose index i maps to the resource name tcf_purpose_(i+1).
     */
    private static final int TCF_PURPOSE_COUNT = 10;
    private static final String PURPOSE_NAME_PREFIX = "tcf_purpose_";
    private static final String FALLBACK_PURPOSE_PREFIX = "Purpose ";

    // 0 = denied, 1 = allowed (or GDPR does not apply), 2 = unknown (no TC string stored)
    public static int getTcfConsentStatus(Context context) {
        // When IABTCF_gdprApplies is 0, missing, or any value other than 1, ads count as allowed
        // without reading any TC string.
        if (!isGdprApplies(context)) {
            return 1;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String tcString = prefs.getString("IABTCF_TCString", null);

        // An empty string is treated like no string: consent was never collected, so the caller
        // gets 2 rather than a denial.
        if (tcString == null || tcString.isEmpty()) {
            return 2;
        } 

        // Parse consent data from SharedPreferences
        boolean consent1Given = false;
        boolean consent2Given = false;
        boolean consent3Given = false;
        boolean consent4Given = false;
        boolean consent7Given = false;
        boolean consent9Given = false;
        boolean consent10Given = false;

        if (isGdprApplies(context)) {
            boolean[] purposeConsents = getPurposeConsents(context);

            // Legitimate-interest flags use the same one-character-per-purpose layout as the
            // consent string. An absent key becomes an empty string, so hasPurposeConsent returns
            // false for every purpose.
            String tcfPurposeLegitimateInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

            consent1Given = purposeConsents[0];
            // Indexes 1, 6, 8 and 9 pass with either explicit consent or legitimate interest,
            // while indexes 0, 2 and 3 need explicit consent.
            consent2Given = purposeConsents[1] || hasPurposeConsent(1, tcfPurposeLegitimateInterests);
            consent3Given = purposeConsents[2];
            consent4Given = purposeConsents[3];
            consent7Given = purposeConsents[6] || hasPurposeConsent(6, tcfPurposeLegitimateInterests);
            consent9Given = purposeConsents[8] || hasPurposeConsent(8, tcfPurposeLegitimateInterests);
            consent10Given = purposeConsents[9] || hasPurposeConsent(9, tcfPurposeLegitimateInterests);

            // Example: IABTCF_PurposeConsents "1111000000" with IABTCF_PurposeLegitimateInterests
            // "0100001011" sets all seven flags and returns 1.
            if (consent1Given && consent2Given && consent3Given && consent4Given && consent7Given && consent9Given && consent10Given) {
                return 1;
            }
        }

        // Based on Purpose Consent
        if (isGdprApplies(context)) {
            // This second pass rereads the same preferences and repeats the checks on indexes 0,
            // 1, 6, 8 and 9 before looking at indexes 2 and 3.
            boolean[] purposeConsents = getPurposeConsents(context);
            String tcfPurposeLegitimateInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

            consent1Given = purposeConsents[0];
            consent2Given = purposeConsents[1] || hasPurposeConsent(1, tcfPurposeLegitimateInterests);
            consent7Given = purposeConsents[6] || hasPurposeConsent(6, tcfPurposeLegitimateInterests);
            consent9Given = purposeConsents[8] || hasPurposeConsent(8, tcfPurposeLegitimateInterests);
            consent10Given = purposeConsents[9] || hasPurposeConsent(9, tcfPurposeLegitimateInterests);

            if (consent1Given && consent2Given && consent7Given && consent9Given && consent10Given) {
                consent3Given = purposeConsents[2];
                consent4Given =  purposeConsents[3];

                if (!(consent3Given && consent4Given)) return 1;
            }
        }

        // Reached whenever neither pass returned, and this is the only path that yields the denied
        // result 0.
        return 0;
    }

    public static void showPurposeConsentDialog(Activity activity) {
        // 1. Check TCF Consent Status
        int consentStatus = getTcfConsentStatus(activity);
        // Status 2 also skips the dialog, so it appears only after a stored TC string yields a
        // denial.
        if (consentStatus > 0) { // 0 = DENIED, 1 = GRANTED, 2 = UNKNOWN
            Log.i("HAG", "Unknown or allowed based on TCF consent status.");
            return; // Do not show the dialog
        }

        // Showing a dialog on a finishing or destroyed activity can throw a window error, so this
        // branch only logs. The closing log line below still runs in both branches.
        if (activity.isFinishing() || activity.isDestroyed()) {
            Log.w("HAG", "Activity is finishing or destroyed, not showing Purpose Consent dialog.");
        } else {
            boolean[] purposeConsents = getPurposeConsents(activity.getApplicationContext()); // Pass app context
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.purpose_consent_dialog_title);

            SpannableStringBuilder message = new SpannableStringBuilder();
            Resources resources = activity.getResources();
            String grantedStatus = resources.getString(R.string.purpose_status_granted);
            String deniedStatus = resources.getString(R.string.purpose_status_denied);

            // Add introductory text
            message.append(resources.getString(R.string.purpose_consent_dialog_message));
            // Records where the header text starts, so the bold span covers only the divider and
            // "Your settings" text, not the intro.
            int purposesStart = message.length();

            // Add purpose details with bolding
            message.append("\n\n---\nYour settings:\n\n");

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge from inheriting
            // the bold style.
            message.setSpan(new StyleSpan(Typeface.BOLD), purposesStart, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Look up each purpose's name from string resources, falling back to a generic label
            for (int i = 0; i < TCF_PURPOSE_COUNT; i++) {
                // getIdentifier returns 0 when no string resource with that name exists in the app
                // package. For i = 2 that means no tcf_purpose_3, so the label becomes "Purpose
                // 3".
                int stringResId = resources.getIdentifier(
                    PURPOSE_NAME_PREFIX + (i + 1), "string", activity.getPackageName());
                String purposeName = (stringResId != 0) 
                    ? resources.getString(stringResId)
                    : FALLBACK_PURPOSE_PREFIX + (i + 1);

                // Uses explicit consent only, without the legitimate-interest flags that
                // getTcfConsentStatus also accepts.
                String status = purposeConsents[i] ? grantedStatus : deniedStatus;
                message.append(purposeName).append("\n");

                // Each status line is bolded separately from its purpose name, from the start of
                // "Status: " to the end of the status word.
                int statusStart = message.length();
                message.append("Status: ").append(status);

                message.setSpan(new StyleSpan(Typeface.BOLD), statusStart, message.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The blank line goes only between entries, so the message ends right after the
                // tenth status.
                if (i < TCF_PURPOSE_COUNT - 1) message.append("\n\n");
            }

            builder.setMessage(message);
            builder.setPositiveButton(R.string.button_ok, new DismissClickListener(0));
            // The dialog is not cancelable, so back presses and outside touches leave it open and
            // the positive button is the way out.
            builder.setCancelable(false);

            // Show the dialog
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        Log.i("HAG", "Ads are NOT allowed based on TCF consent status.");
    }

    public static boolean hasPurposeConsent(int purposeId, String purposeAllows) {
        // purposeId is a zero-based index into a string of '0' and '1' characters. For "0100", id
        // 1 gives true and id 0 gives false, while a null string or an id past the end, such as 4,
        // gives false.
        return purposeAllows != null && purposeAllows.length() > purposeId
            && purposeAllows.charAt(purposeId) == '1';
    }

    /**
     * Retrieves the current consent status for all defined TCF purposes.
     * Returns true if consent is granted for a purpose, false otherwise.
     * Note: This only represents explicit consent from the TC string, not vendor consent or LI.
     */
    public static boolean[] getPurposeConsents(Context context) {
        boolean[] consents = new boolean[TCF_PURPOSE_COUNT];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        
        // Only the exact value 1 reads the string. A value of 0, -1 for a missing key, or any
        // other value leaves every entry false.
        if (prefs.getInt("IABTCF_gdprApplies", -1) == 1) {
            String tcString = prefs.getString("IABTCF_PurposeConsents", "");
            if (!tcString.isEmpty()) {
                for (int purposeId = 0; purposeId < TCF_PURPOSE_COUNT; purposeId++) {
                    consents[purposeId] = hasPurposeConsent(purposeId, tcString);
                }
            }
        }

        return consents;
    }

    /**
     * Determines if the GDPR applies based on the IABTCF_gdprApplies value.
     */
    public static boolean isGdprApplies(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // 1 = GDPR applies, 0 = does not, -1 = unknown/not set
        return prefs.getInt("IABTCF_gdprApplies", -1) == 1;
    }

    /** Is the provided {@link Uri} for local media? */
    public static boolean isMediaUri(final Uri uri) {
        // Both the content scheme and the MediaStore authority must match, so a file Uri or a
        // content Uri from another provider returns false.
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
            && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Instantiates the named GlideModule class reflectively; every path ends in an exception.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void loadGlideModule(String className) {
        Class<?> clazz;
        try {
            // A missing class is reported as IllegalArgumentException, while construction failures
            // below become RuntimeException through throwGlideModuleError.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        Object module = null;
        try {
            // Needs a no-argument constructor that is reachable from here. Each of the four
            // reflective failures is rethrown with the class named in the message.
            module = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwGlideModuleError(clazz, e);
        } catch (IllegalAccessException e) {
            throwGlideModuleError(clazz, e);
        } catch (NoSuchMethodException e) {
            throwGlideModuleError(clazz, e);
        } catch (InvocationTargetException e) {
            throwGlideModuleError(clazz, e);
        }
        throw new RuntimeException(
            "Expected instanceof GlideModule, but found: " + module);
    }

    /**
     * Declared void but never returns normally; the caught reflective exception becomes the cause
     * of the thrown RuntimeException.
     */
    public static void throwGlideModuleError(Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException(
            "Unable to instantiate GlideModule implementation for " + clazz, e);
    }

    /**
     * Shifts inputs 0 through 4 up by one, so 2 becomes 3. Every other value, including negatives
     * and 5, becomes 0.
     */
    public static int mapStatusCode(int code) {
        switch (code) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            default: return 0;
        }
    }
}
