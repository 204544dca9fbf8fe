/*
 * Holds a search result row with a repository's display name, full name and description, and
 * passes it between screens as a Parcelable.
 */
package app.plugin.search;

import android.os.Parcel;
import android.os.Parcelable;

import app.tasks.IndexedCreator;

/**
 * Implements functionality of ListView item for the plugin search list.
 *
 * @see PlugSearchListView
 */
public final class SearchResult implements Parcelable {
    public String name, fullName, description;
    public static final Parcelable.Creator<SearchResult> CREATOR =
            new IndexedCreator(14);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name, fullName, description; reading must follow this order.
        dest.writeString(name);
        dest.writeString(fullName);
        dest.writeString(description);
    }
}
