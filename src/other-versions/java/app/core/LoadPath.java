/*
 * Tries each decode path in list order and returns the first non-null result, collecting the
 * LoadExceptions from paths that fail. The error list is borrowed from the pool for one load call.
 * It is handed back in a finally block whether or not a result was found.
 */
package app.core;

import base.AdsLoaderThread;

import com.bumptech.glide.load.data.g_2;

import load.DecodeOptions;

import pool.FactoryPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Essaie chaque chemin de decodage dans l'ordre jusqu'a ce que l'un d'eux produise un resultat;
 * si tous echouent, leve une exception regroupant les erreurs rencontrees
 */
public final class LoadPath {
    public final FactoryPool pool;
    public final List decodePaths;
    public final String description;

    public LoadPath(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths, FactoryPool pool) {
        this.pool = pool;
        // The do-while in load reads element 0 without a check, so an empty list is refused here.
        if (decodePaths.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        } else {
            this.decodePaths = decodePaths;
            this.description = "Failed LoadPath{" + dataClass.getSimpleName() + "->" + resourceClass.getSimpleName() + "->" + transcodeClass.getSimpleName() + "}";
        }
    }

    public final MapFragment load(int width, int height, AdsLoaderThread loader, g_2 dataRewinder, DecodeOptions options) throws LoadException {
        List exceptions = (List)this.pool.acquire();

        MapFragment result;
        try {
            int i = 0;
            int size = this.decodePaths.size();

            MapFragment mapFragment = null;
            // A path that throws leaves mapFragment null, because any earlier non-null result has
            // already ended the loop.
            do {
                DecodePath path = (DecodePath)this.decodePaths.get(i);

                try {
                    mapFragment = path.decode(width, height, loader, dataRewinder, options);
                } catch (LoadException w) {
                    exceptions.add(w);
                }

                if (mapFragment != null) {
                    break;
                }

                ++i;
            } while (i < size);

            if (mapFragment == null) {
                // The list is copied because the pooled one goes back to the pool in the finally
                // block. Only LoadException is caught, so other exceptions pass straight out.
                throw new LoadException(this.description, new ArrayList(exceptions));
            }

            result = mapFragment;
        } finally {
            this.pool.release(exceptions);
        }

        return result;
    }

    public final String toString() {
        return "LoadPath{decodePaths=" + Arrays.toString(this.decodePaths.toArray()) + "}";
    }
}
