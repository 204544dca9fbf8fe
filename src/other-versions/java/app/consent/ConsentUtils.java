/*
 * Builds API clients through one override point: createClient forwards its six arguments unchanged
 * to buildClient. buildClient throws UnsupportedOperationException unless a subclass overrides it,
 * so a subclass must override buildClient before either method can return a client.
 */
package app.consent;

import client.ClientSettings;
import app.api.ApiClient;
import app.api.ConnectionCallbacks;
import app.api.OnConnectionFailedListener;
import android.content.Context;
import android.os.Looper;

// The GMS Api.AbstractClientBuilder part merged into src/main/java/app/consent/ConsentUtils.java
// (SDK internal; nothing in the app builds a client through it).
public abstract class ConsentUtils {

    public ApiClient createClient(
        Context context,
        Looper looper ,
        ClientSettings clientSettings,
        Object options,
        ConnectionCallbacks callbacks,
        OnConnectionFailedListener listener
    ) {
        // Because createClient only delegates, a subclass that overrides buildClient alone also
        // serves createClient callers.
        return buildClient(context, looper, clientSettings, options, callbacks,
            listener);
    }

    public ApiClient buildClient(
        Context context,
        Looper looper,
        ClientSettings clientSettings,
        Object options,
        ConnectionCallbacks callbacks,
        OnConnectionFailedListener listener
    ) {
        throw new UnsupportedOperationException("buildClient must be implemented");
    }
}
