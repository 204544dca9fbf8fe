/*
 * Declares a single no-argument initialize step for implementers to run.
 */
package app.core;

public interface Initializer {
    public void initialize();
}
