/*
 * Process-wide set whose entries drop out once garbage-collected, because WeakHashMap holds its
 * keys weakly.
 */
package app.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class ClientRegistry {
    public static final Set weakSet = Collections.newSetFromMap(new WeakHashMap());
}
