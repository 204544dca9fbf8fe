/*
 * Holds a value whose type depends on kind: an app-id SharedPreferences that is cleared when the
 * app looks restored from backup, or nine saved filter strings. For filters, matchesFilter tests
 * one regular expression against a text, and buildFilterQuery joins the nine strings into a query
 * of three groups. Callers must cast value to the type its kind produced.
 */
package app.version;

import app.commuter.ui.ErrorDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import androidx.core.content.ContextCompat;
import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;
/*
 * Classe qui sert dans plein de places
 * Le contenu de value et le comportement des methodes dependent de kind
 */
public final class ComponentHolder {
    public final int kind;
    /**
     * Built from a Context, this is SharedPreferences for kind 16 and a nine-element String array
     * for any other kind.
     */
    public Object value;

    public ComponentHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public ComponentHolder(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            // The marker file lives in the no-backup directory, so a restore brings back the
            // preferences but not the file.
            case 16:
                this.value = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
                SharedPreferences preferences = (SharedPreferences) this.value;
                File file = new File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup");
                if (!file.exists()) {
                    try {
                        // Fichier absent mais preferences presentes : l'application a ete restauree
                        if (file.createNewFile()) {
                            boolean empty;
                            synchronized (this) {
                                empty = preferences.getAll().isEmpty();
                            }
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state");
                                synchronized (this) {
                                    preferences.edit().clear().commit();
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Failing to create the marker is only logged, and the preferences are
                        // kept.
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                        }
                    }
                }

                break;
            default:
                SharedPreferences filterPrefs = context.getSharedPreferences("Filter", Context.MODE_PRIVATE);
                // Missing keys give "", which buildFilterQuery treats as an unused slot.
                String[] filters = new String[9];
                for (int i = 0; i < 9; i++) {
                    filters[i] = filterPrefs.getString("filter_" + i, "");
                }

                this.value = filters;
        }

    }

    /**
     * Null or empty text never matches. An empty filter matches any non-empty text. Otherwise find
     * searches anywhere in the text, so "ab" matches "xaby".
     */
    public static boolean matchesFilter(String filter, String text) {
        boolean res;
        if (text != null && !text.isEmpty()) {
            if (filter != null && !filter.isEmpty()) {
                try {
                    res = Pattern.compile(filter).matcher(text).find();
                } catch (Exception e) {
                    // An invalid pattern such as "(" shows the dialog and counts as no match.
                    ErrorDialog.show("Filter error: " + e.toString());
                    res = false;
                }

                return res;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // Combine les filtres par groupes de trois : AND dans un groupe, ODER entre les groupes
    public String buildFilterQuery() {
        StringBuilder baseQuery = new StringBuilder();

        // i takes 0, 3 and 6, giving slots 0-2, 3-5 and 6-8.
        for (int i = 0; i < 7; i += 3) {
            StringBuilder orGroup = new StringBuilder();

            for (int j = 0; j < 3; ++j) {
                int index = i + j;

                String[] savedFilters = (String[]) this.value;
                if (savedFilters[index] != null && !savedFilters[index].isEmpty()) {
                    if (orGroup.length() > 0) {
                        orGroup.append(" AND ");
                    }

                    orGroup.append(((String[]) this.value)[index]);
                }
            }

            // Empty groups are skipped. With "a", "", "b" in group one, nothing in group two and
            // "c" in group three, the result is "(a AND b)", then an ODER line, then "(c)".
            if (orGroup.length() > 0) {
                if (baseQuery.length() > 0) {
                    baseQuery.append("\nODER\n");
                }

                baseQuery.append("(");
                baseQuery.append(orGroup);
                baseQuery.append(")");
            }

        }

        return baseQuery.toString();
    }
}
