/*
 * Unchecked exception for an unsupported Feature. No message is passed up, so getMessage builds
 * "Missing " plus the feature on each call.
 */
package app.api;

import common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        return "Missing " + this.feature;
    }
}
