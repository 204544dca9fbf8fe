package feedapi;

/**
 * One element of a parsed feed document.
 */
public interface FeedNode {
}
