/*
 * ApiException subtype with the same Status and message, so callers can catch it separately.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public final class StatusException extends ApiException {
    public StatusException(Status status) {
        super(status);
    }
}
