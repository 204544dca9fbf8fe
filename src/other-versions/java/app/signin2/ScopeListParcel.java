/*
 * Parcelable holding an account name and a list of scopes. writeToParcel writes the list as field
 * 1 and the name as field 2 inside one block closed with the position from beginHeader. The
 * constructor takes the name first, while the parcel writes the scopes first.
 */
package app.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.ParcelableMarker;
import app.parcel.BaseParcelable;
import app.tasks.ParcelCreator;
import app.writer.ParcelWriter;

import java.util.ArrayList;

public final class ScopeListParcel extends BaseParcelable implements ParcelableMarker {
    public static final Parcelable.Creator<ScopeListParcel> CREATOR = new ParcelCreator(12);
    public final ArrayList scopes;
    public final String accountName;

    public ScopeListParcel(String accountName, ArrayList scopes) {
        this.scopes = scopes;
        this.accountName = accountName;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int s = ParcelWriter.beginHeader(20293, out);
        ParcelWriter.writeList(out, 1, this.scopes);
        ParcelWriter.writeString(out, 2, this.accountName);
        ParcelWriter.endHeader(s, out);
    }
}
