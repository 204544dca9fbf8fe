/*
 * Options with no fields of its own, shared through INSTANCE. equals is true for the same object.
 * For another DefaultOptions it depends on five J_2.m calls with null arguments, and any other
 * type is unequal.
 */
package app.signin;

import app.api.Options;

import com.google.android.gms.common.internal.J_2;

import java.util.Arrays;

public final class DefaultOptions implements Options {
    public static final DefaultOptions INSTANCE = new DefaultOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DefaultOptions)) {
            return false;
        }

        return J_2.m(null, null)
                && J_2.m(null, null)
                && J_2.m(null, null)
                && J_2.m(null, null)
                && J_2.m(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash comes from a fixed array of nine constants, so every instance has the same hash
        // code.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
