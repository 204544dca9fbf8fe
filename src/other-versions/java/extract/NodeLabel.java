package extract;

import errors.CreationException;

import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

import supply.InstanceSupplier;

// The jsoup visitor (baseUri setter) and instance-supplier parts merged into
// src/main/java/extract/NodeLabel.java (library internals; the app reads only label and kind).
public final class NodeLabel implements NodeVisitor, InstanceSupplier {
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
}
