/*
 * Factory whose every create call returns a new empty ArrayList.
 */
package pool;

import java.util.ArrayList;

public final class ListFactory implements Factory {
    @Override
    public final Object create() {
        return new ArrayList();
    }
}
