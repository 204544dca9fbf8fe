/*
 * Binder proxy that passes its binder, string and int unchanged to its superclass.
 */
package app.signin2;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.x_2;

public final class SignInProxy extends x_2 {
    public SignInProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

}
