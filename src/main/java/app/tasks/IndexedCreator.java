/*
 * Rebuilds SearchResult or SourceItem objects from a Parcel; kind 14 gives SearchResult and any
 * other kind gives SourceItem.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import app.feeds.SourceItem;
import app.plugin.search.SearchResult;

import util.FilterPrefs;

/**
 * Parcelable creator; kind 15 reads a SourceItem in the order SourceItem.writeToParcel writes it,
 * kind 14 a SearchResult in the order SearchResult.writeToParcel writes it.
 */
public final class IndexedCreator implements Parcelable.Creator {

    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        if (kind == 14) {
            SearchResult result = new SearchResult();
            result.name = in.readString();
            result.fullName = in.readString();
            result.description = in.readString();
            return result;
        }
        // Java evaluates arguments left to right, so the seven readString calls take the strings
        // in the order they were written. The first goes through FilterPrefs.typeValue.
        return new SourceItem(FilterPrefs.typeValue(in.readString()), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public Object[] newArray(int size) {
        // The array type follows the kind, so a typed array read gets the right element class.
        if (kind == 14) return new SearchResult[size];
        return new SourceItem[size];
    }
}
