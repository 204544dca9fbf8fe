package extract;

import errors.CreationException;

import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

import supply.InstanceSupplier;

/**
 * Visitor that writes label into baseUri of every visited node.
 */
public final class NodeLabel implements NodeVisitor, InstanceSupplier {
    public final String label;
    public final int kind;

    public NodeLabel(String label, int i) {
        kind = i;
        this.label = label;
    }

    /**
     * Set in head, so a node gets it before its children.
     */
    public void head(Node node, int i) {
        node.baseUri = label;
    }

    @Override
    public final Object create() {
        // Never returns; every call throws with the label.
        throw new CreationException(label);
    }

    public void tail(Node node, int i) {
    }

    /**
     * Only kind 1 wraps the label in angle brackets.
     */
    public String toString() {
        switch (kind) {
            case 1:
                return "<" + label + ">";
            default:
                return super.toString();
        }
    }
}
