package feedsax;

import feedapi.FeedNode;

/**
 * One entry of a feed: type 0 an Atom entry, 1 an RSS item.
 */
public class XmlItem extends XmlElement {

    public int type;

    public String getTitle() {
        return childText("title");
    }

    /** RSS description, Atom summary or content. */
    public String getDescription() {
        String description = childText("description");
        if (description == null) description = childText("summary");
        if (description == null) description = childText("content");
        return description;
    }

    /** RSS link text, or the href of the Atom link (the "alternate" one when there are several). */
    public String getLink() {
        String link = null;
        for (XmlElement child : children) {
            if (child.name.equals("link")) {
                String href = child.attribute("href");
                if (href == null) {
                    return child.text.trim();
                }
                String rel = child.attribute("rel");
                if (link == null || rel == null || rel.equals("alternate")) {
                    link = href;
                }
            }
        }
        return link;
    }
}
