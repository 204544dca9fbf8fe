/*
 * Builds FactoryPools over a synchronized pool of the given size; every pool shares one static
 * resetter.
 */
package pool;

import adapters.KindedCallback;

import androidx.core.util.Pools;

public abstract class FactoryPools {
    public static final KindedCallback resetter = new KindedCallback(5);

    public static FactoryPool create(int size, Factory factory) {
        Pools.SynchronizedPool pool = new Pools.SynchronizedPool(size);
        return new FactoryPool(pool, factory, resetter);
    }
}
