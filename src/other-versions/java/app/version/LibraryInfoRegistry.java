/*
 * Builds a string of name/version pairs, separated by spaces, from a set fixed at construction. On
 * request it appends the entries currently held in a shared ComponentHolder, whose value is a
 * HashSet of LibraryVersion.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryInfoRegistry {
    public final String versionString;
    public final ComponentHolder registry;

    public LibraryInfoRegistry(Set versions, ComponentHolder registry) {
        this.versionString = joinVersions(versions);
        this.registry = registry;
    }

    /**
     * Order follows the set's iteration order. There is no trailing space, and an empty set gives
     * "".
     */
    public static String joinVersions(Set versions) {
        StringBuilder b = new StringBuilder();
        Iterator iter = versions.iterator();
        while (iter.hasNext()) {
            LibraryVersion lv = (LibraryVersion)iter.next();
            b.append(lv.libraryName);
            b.append('/');
            b.append(lv.version);
            if (iter.hasNext()) {
                b.append(' ');
            }
        }

        return b.toString();
    }

    public final String getRegisteredInfo() {
        ComponentHolder reg = this.registry;
        Set set;
        synchronized((HashSet)reg.value) {
            set = Collections.unmodifiableSet((HashSet)reg.value);
        }
        String rString = this.versionString;
        if (set.isEmpty()) {
            return rString;
        }
        // With {a/1} fixed and {b/2} registered, the result is "a/1 b/2".
        StringBuilder sb = new StringBuilder(rString);
        sb.append(' ');
        Set unmodSet;
        synchronized((HashSet)reg.value) {
            unmodSet = Collections.unmodifiableSet((HashSet)reg.value);
        }
        sb.append(joinVersions(unmodSet));
        return sb.toString();
    }
}
