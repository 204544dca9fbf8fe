/*
 * Converts one resource into another using the given options.
 */
package app.image;

import app.core.Resource;

import app.options.Options;

public interface Transformer {
    Resource transform(Resource input, Options options);
}
