package feedapi;

/**
 * A feed that could not be read.
 */
public class FeedException extends Exception {

    public FeedException(Throwable cause) {
        super(cause);
    }
}
