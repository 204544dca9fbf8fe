package pool;

/**
 * FactoryPool calls this on release, before the item is stored for reuse.
 */
public interface Resetter {

    /** Make an item reusable. */
    void reset(Object item);
}
