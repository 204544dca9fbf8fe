/*
 * Single callback that receives the ConnectionResult when a connection attempt fails.
 */
package app.api;

import common.ConnectionResult;

public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
}
