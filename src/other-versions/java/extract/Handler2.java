/*
 * A callback type that takes one NodeLabel through handle.
 */
package extract;

public interface Handler2 {
    void handle(NodeLabel args);
}
