/*
 * acquire takes an object from a synchronized pool, or makes a new one with the factory when the
 * pool is empty. release resets each object before handing it back to the pool. TargetState
 * objects have their recycled flag cleared on acquire and set on release.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPool implements Pools.Pool {
    public final Factory factory;

    public final Pools.SynchronizedPool pool;
    public final Resetter resetter;

    public FactoryPool(Pools.SynchronizedPool pool, Factory factory, Resetter resetter) {
        this.pool = pool;
        this.factory = factory;
        this.resetter = resetter;
    }

    @Override
    public Object acquire() {
        Object result = pool.acquire();
        if (result == null) {
            result = factory.create();
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + result.getClass());
            }
        }
        if (result instanceof TargetState) {
            ((TargetState) result).getState().recycled = false;
        }

        return result;
    }

    @Override
    public boolean release(Object instance) {
        if (instance instanceof TargetState) {
            ((TargetState) instance).getState().recycled = true;
        }
        resetter.reset(instance);
        // The reset runs even when the pool then declines the object.
        return pool.release(instance);
    }
}
