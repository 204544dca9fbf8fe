/*
 * Turns SAX events into a tree of XmlElement nodes. startElement builds a node and pushes it on a
 * stack of open elements, characters appends text to the node on top, and endElement pops it. The
 * first channel or feed element becomes the XmlFeed, and later item or entry elements go into its
 * item list. endDocument rejects a document that had neither.
 */
package feedsax;

import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler building an XmlFeed from an RSS (rss/channel/item) or Atom (feed/entry) document.
 * Element names are local names; the text of elements inside an item (HTML markup in an Atom
 * content, say) is kept as text.
 */
public class FeedHandler extends DefaultHandler {

    public XmlElement feed;

    private final ArrayDeque<XmlElement> open = new ArrayDeque<>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Without namespace processing the parser can report an empty local name, so the qualified
        // name is used instead; "atom:link" then keeps its prefix.
        String name = localName == null || localName.isEmpty() ? qName : localName;
        XmlElement element;
        if (feed == null && (name.equals("channel") || name.equals("feed"))) {
            feed = element = new XmlFeed();
        } else if (feed != null && (name.equals("item") || name.equals("entry"))) {
            // An item is not added to its parent's children, so childText on the feed never
            // reaches it, while elements nested in the item attach to the item.
            XmlItem item = new XmlItem();
            item.type = name.equals("entry") ? 0 : 1;
            ((XmlFeed) feed).items.add(item);
            element = item;
        } else {
            element = new XmlElement();
            if (!open.isEmpty()) {
                open.peek().children.add(element);
            }
        }
        element.name = name;
        for (int i = 0; i < attributes.getLength(); i++) {
            element.attributes.add(new String[]{attributes.getLocalName(i).isEmpty() ? attributes.getQName(i) : attributes.getLocalName(i), attributes.getValue(i)});
        }
        open.push(element);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        open.pop();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (!open.isEmpty()) {
            // SAX may split one text run over several calls, so the pieces are appended, and text
            // inside a nested element goes only to the innermost open node.
            open.peek().text += new String(ch, start, length);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        if (feed == null) {
            throw new SAXException("no RSS channel or Atom feed");
        }
    }
}
