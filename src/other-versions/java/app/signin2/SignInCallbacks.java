/*
 * Binder interface with a single callback that receives a SignInResponse.
 */
package app.signin2;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onResponse(SignInResponse signInResponse);
}
