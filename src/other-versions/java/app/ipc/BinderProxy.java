/*
 * Client side of a binder interface. transact sends a request parcel synchronously and returns the
 * reply parcel.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class BinderProxy implements RemoteInterface, IInterface {
    public final IBinder remote;

    public BinderProxy(IBinder remote) {
        this.remote = remote;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel transact(int code, Parcel request) throws RemoteException {
        Parcel response = Parcel.obtain();
        try {
            this.remote.transact(code, request, response, 0);
            response.readException();
            return response;
        } catch (RuntimeException e) {
            response.recycle();
            throw e;
        } finally {
            // The request is recycled in every case. The caller owns the returned reply and must
            // recycle it.
            request.recycle();
        }
    }
}
