/*
 * Parcelable reply to a sign-in request, holding a status code, a ConnectionResult and an account
 * object. writeToParcel writes the int as field 1 with its own header, the connection result as
 * field 2 and the account as field 3, all inside one block. SignInCallbacksStub reads it through
 * CREATOR for transaction code 8 and passes it to onResponse.
 */
package app.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.BaseParcelable;
import app.result.ConnectionResult;
import app.tasks.ParcelCreator;
import app.writer.ParcelWriter;

import com.google.android.gms.common.internal.A_2;

public final class SignInResponse extends BaseParcelable {

    public static final Parcelable.Creator<SignInResponse> CREATOR = new ParcelCreator(13);

    public final ConnectionResult connectionResult;

    public final int statusCode;

    public final A_2 account;

    public SignInResponse(int statusCode, ConnectionResult connectionResult, A_2 account) {
        this.statusCode = statusCode;
        this.connectionResult = connectionResult;
        this.account = account;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int s = ParcelWriter.beginHeader(20293, out);
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(this.statusCode);
        ParcelWriter.writeParcelable(out, 2, this.connectionResult, flags);
        ParcelWriter.writeParcelable(out, 3, this.account, flags);
        ParcelWriter.endHeader(s, out);
    }
}
