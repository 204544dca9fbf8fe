/*
 * Callbacks for a connection being established, with a Bundle, or suspended, with a cause code.
 */
package app.api;

import android.os.Bundle;

public interface ConnectionCallbacks {
    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);
}
