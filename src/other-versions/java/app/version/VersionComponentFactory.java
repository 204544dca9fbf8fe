/*
 * Serves two roles. As an InstanceFactory it builds a LibraryInfoRegistry from the container's
 * LibraryVersion set and a shared ComponentHolder. As a ResultContinuation it maps a finished
 * result to a new AsyncResult according to variant.
 */
package app.version;

import component.InstanceFactory;
import component.Key;

import container.DependencyContainer;

import results.CachedResult;
import results.FetchedResult;

import task.AsyncResult;
import task.ResultContinuation;

import java.util.Set;

public final class VersionComponentFactory implements InstanceFactory, ResultContinuation {
    public final int variant;

    public VersionComponentFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public Object create(DependencyContainer container) {
        Set versions = container.getSet(Key.of(LibraryVersion.class));
        // Singleton partage, initialise a la demande
        ComponentHolder registry = ComponentHolder.instance;
        if (registry == null) {
            synchronized (ComponentHolder.class) {
                // Read again under the lock so that two threads racing past the first check create
                // only one holder.
                registry = ComponentHolder.instance;
                if (registry == null) {
                    registry = new ComponentHolder(0);
                    ComponentHolder.instance = registry;
                }
            }
        }
        return new LibraryInfoRegistry(versions, registry);
    }

    @Override
    public AsyncResult then(Object obj) {
        // The cast throws ClassCastException if obj is not the type the variant expects, and the
        // cast value is not used afterwards.
        switch (this.variant) {
            case 1:
                {
                    CachedResult cached = (CachedResult) obj;
                    return com.bumptech.glide.d.f(null);
                }
            default:
                {
                    FetchedResult fetched = (FetchedResult) obj;
                    return com.bumptech.glide.d.f(null);
                }
        }
    }
}
