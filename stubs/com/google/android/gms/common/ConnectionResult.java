// Stand-in for com.google.android.gms.common.ConnectionResult (play-services-basement): why a client
// could not connect.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }
}
