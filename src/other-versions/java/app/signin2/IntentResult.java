/*
 * Parcelable carrying an activity result: the request code, result code and returned Intent.
 * writeToParcel writes the fields as ids 1 to 3 inside one block, passing the position returned by
 * beginHeader back to endHeader. The two ints each get an explicit header before their raw
 * writeInt, while the Intent goes through writeParcelable with the caller's flags.
 */
package app.signin2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.api.ParcelableMarker;
import app.parcel.BaseParcelable;
import app.tasks.ParcelCreator;
import app.writer.ParcelWriter;

public final class IntentResult extends BaseParcelable implements ParcelableMarker {

    public static final Parcelable.Creator<IntentResult> CREATOR = new ParcelCreator(11);

    public final int requestCode;

    public final int resultCode;

    public final Intent data;

    public IntentResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int s = ParcelWriter.beginHeader(20293, out);
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(this.requestCode);
        ParcelWriter.writeHeader(out, 2, 4);
        out.writeInt(this.resultCode);
        ParcelWriter.writeParcelable(out, 3, this.data, flags);
        ParcelWriter.endHeader(s, out);
    }
}
