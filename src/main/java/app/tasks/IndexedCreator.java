package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import app.feeds.SourceItem;

import util.FilterPrefs;

/**
 * Parcelable creator; kind 15 reads a SourceItem in the order SourceItem.writeToParcel writes it.
 */
public final class IndexedCreator implements Parcelable.Creator {

    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return new SourceItem(FilterPrefs.typeValue(in.readString()), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public Object[] newArray(int size) {
        return new SourceItem[size];
    }
}
