/*
 * A callback type that takes one NodeLabel through report.
 */
package extract;

public interface Reporter {

    void report(NodeLabel run);
}
