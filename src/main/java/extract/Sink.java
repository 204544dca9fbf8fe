/*
 * A callback type that takes one NodeLabel through accept.
 */
package extract;

public interface Sink {
    void accept(NodeLabel label);
}
