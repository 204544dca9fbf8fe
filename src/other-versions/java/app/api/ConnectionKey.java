/*
 * Immutable holder for a client id, a ConsentUtils instance and an ApiBuilder. It defines no
 * equals or hashCode, so instances compare by identity.
 */
package app.api;

import app.consent.ConsentUtils;

public final class ConnectionKey {
    public final String clientId;
    public final ConsentUtils client;
    public final ApiBuilder options;

    public ConnectionKey(String clientId, ConsentUtils client, ApiBuilder options) {
        this.clientId = clientId;
        this.client = client;
        this.options = options;
    }
}
