/*
 * Abstract binder base for the receiving side of RemoteInterface calls.
 */
package app.ipc;

import android.os.Binder;
import android.os.IInterface;

public abstract class Stub extends Binder implements RemoteInterface, IInterface {
    public static final int transactionCode = 0;
}
