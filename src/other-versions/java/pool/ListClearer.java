/*
 * Makes a pooled List reusable by clearing it; any other object fails the cast.
 */
package pool;

import java.util.List;

public final class ListClearer implements Resetter {
    @Override
    public final void reset(Object instance) {
        ((List) instance).clear();
    }
}
