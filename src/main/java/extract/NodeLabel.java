package extract;

/**
 * An error of the consent form: label is the message, kind the code.
 */
public final class NodeLabel {
    public final String label;
    public final int kind;

    public NodeLabel(String label, int kind) {
        this.kind = kind;
        this.label = label;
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
