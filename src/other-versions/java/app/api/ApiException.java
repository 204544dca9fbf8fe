/*
 * Checked exception wrapping a Status; its message is status.n, then ": ", then status.o, or
 * nothing when o is null.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        super(status.n + ": "
            + (status.o == null ? "" : status.o));
        this.status = status;
    }
}
