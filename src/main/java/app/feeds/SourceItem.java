/*
 * Holds one news source: its numeric type, display name and uri, plus four trigger and tag strings
 * that only website sources (type 3) fill. The fields are public, and the dialog listeners and
 * SourceList change them directly. equals compares all seven fields, and SourceList removal
 * depends on that.
 */
package app.feeds;

import android.os.Parcel;
import android.os.Parcelable;

import util.FilterPrefs;

public final class SourceItem implements Parcelable {
    public int type;
    public String name;
    public String uri;
    public String startTrigger;
    public String endTrigger;
    public String startTag;
    public String endTag;

    public SourceItem() {
    }

    public SourceItem(int type, String name, String uri, String startTrigger, String endTrigger, String startTag, String endTag) {
        this.type = type;
        this.name = name;
        this.uri = uri;
        this.startTrigger = startTrigger;
        this.endTrigger = endTrigger;
        this.startTag = startTag;
        this.endTag = endTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // A null string field makes the chained equals calls throw. The catch turns that into
        // false, so an item with a null field is not equal even to itself.
        try {
            if (other != null && other instanceof SourceItem && this.type == ((SourceItem) other).type && this.uri.equals(((SourceItem) other).uri) && this.name.equals(((SourceItem) other).name) && this.startTrigger.equals(((SourceItem) other).startTrigger) && this.endTrigger.equals(((SourceItem) other).endTrigger) && this.startTag.equals(((SourceItem) other).startTag) && this.endTag.equals(((SourceItem) other).endTag)) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    @Override
    public String toString() {
        return FilterPrefs.concat(new StringBuilder("type:").append(FilterPrefs.typeName(this.type)).append(", name:").append(this.name)
                .append(", uri:").append(this.uri).append(", startTrigger:").append(this.startTrigger).append("endTrigger:")
                .append(this.endTrigger).append(", startTag:").append(this.startTag).append(", endTag:"), this.endTag, "XXX");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is written as its name from FilterPrefs.typeName rather than as the int,
        // followed by the six strings in field order. CREATOR has to read them back in this same
        // order.
        dest.writeString(FilterPrefs.typeName(this.type));
        dest.writeString(this.name);
        dest.writeString(this.uri);
        dest.writeString(this.startTrigger);
        dest.writeString(this.endTrigger);
        dest.writeString(this.startTag);
        dest.writeString(this.endTag);
    }


    public static final Creator<SourceItem> CREATOR = new app.tasks.IndexedCreator(15);
}
