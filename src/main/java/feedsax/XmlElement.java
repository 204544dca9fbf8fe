package feedsax;

import feedapi.FeedNode;

import java.util.ArrayList;

/**
 * An element of a feed document: its name, attributes, text and child elements.
 */
public class XmlElement implements FeedNode {

    public String name;
    public String text = "";
    public final ArrayList<String[]> attributes = new ArrayList<>();
    public final ArrayList<XmlElement> children = new ArrayList<>();

    /** The first child of that (local) name, or null. */
    public FeedNode getChild(String childName) {
        for (XmlElement child : children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    public String childText(String childName) {
        FeedNode child = getChild(childName);
        return child == null ? null : ((XmlElement) child).text.trim();
    }

    public String attribute(String attributeName) {
        for (String[] attribute : attributes) {
            if (attribute[0].equals(attributeName)) {
                return attribute[1];
            }
        }
        return null;
    }
}
