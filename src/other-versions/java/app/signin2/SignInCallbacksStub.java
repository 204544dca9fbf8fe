/*
 * Binder stub that decodes incoming sign-in callback transactions by code. For codes 3, 4, 6, 7
 * and 9, the parcelables are read and checked for end of data, and their values are then dropped.
 * Only code 8 passes its SignInResponse to onResponse, which subclasses implement.
 */
package app.signin2;

import android.os.Parcel;

import app.binder.BinderStub;
import app.binder.ParcelReader;
import app.result.ConnectionResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 0);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out) {
        switch (code) {
            case 3:
                ParcelReader.readParcelable(in, ConnectionResult.CREATOR);
                ParcelReader.readParcelable(in, IntentResult.CREATOR);
                ParcelReader.checkEnd(in);
                break;
            case 4:
                ParcelReader.readParcelable(in, Status.CREATOR);
                ParcelReader.checkEnd(in);
                break;
            case 6:
                ParcelReader.readParcelable(in, Status.CREATOR);
                ParcelReader.checkEnd(in);
                break;
            case 7:
                ParcelReader.readParcelable(in, Status.CREATOR);
                ParcelReader.readParcelable(in, GoogleSignInAccount.CREATOR);
                ParcelReader.checkEnd(in);
                break;
            case 8:
                SignInResponse response = (SignInResponse) ParcelReader.readParcelable(in, SignInResponse.CREATOR);
                ParcelReader.checkEnd(in);
                // onResponse runs only after checkEnd has been called on the incoming parcel.
                onResponse(response);
                break;
            case 9:
                ParcelReader.readParcelable(in, ScopeListParcel.CREATOR);
                ParcelReader.checkEnd(in);
                break;
            default:
                // Unknown codes return false without writing a reply.
                return false;
        }
        // Every handled code writes a no-exception reply and then returns true.
        out.writeNoException();
        return true;
    }
}
