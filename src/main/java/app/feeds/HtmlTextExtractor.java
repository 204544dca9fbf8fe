package app.feeds;

import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/**
 * HTML to plain text for the feeds (moved here from extract.TextExtractor, kind 1). Text containing
 * targetId (the start trigger) turns capture on, text containing targetClass (the end trigger)
 * turns it off; a targetTag element (start tag) opens an article with "<<<HAG<<<", the end of a
 * targetAttr element (end tag) closes it with ">>>HAG>>>". An empty trigger or tag means none.
 */
public final class HtmlTextExtractor implements NodeVisitor {

    public String targetId;
    public String targetClass;
    public String targetTag;
    public String targetAttr;
    public boolean matchAll;

    // payload collects the text, and count is the length of the current line.
    public int count;
    public Object extra = this;
    public Object payload = new StringBuilder();

    public String extractText(String html, String startTrigger, String endTrigger, String startTag, String endTag) {
        targetId = (startTrigger == null || startTrigger.isEmpty()) ? null : startTrigger;
        targetClass = (endTrigger == null || endTrigger.isEmpty()) ? null : endTrigger;
        targetTag = (startTag == null || startTag.isEmpty()) ? null : startTag;
        targetAttr = (endTag == null || endTag.isEmpty()) ? null : endTag;
        matchAll = targetId == null;
        count = 0;
        payload = new StringBuilder();
        NodeTraversor.traverse(this, Jsoup.parse(html));
        return toString();
    }

    /**
     * Turns single spaces into line breaks and keeps each line at most 80000 characters.
     */
    public void appendText(String extracted) {

        // Text that starts with a newline begins a new line, so the line length restarts.
        if (extracted.startsWith("\n"))  {
            count = 0;
        }

        StringBuilder sb = (StringBuilder) payload;

        // A space before any text would make a leading break, so it is dropped.
        if (  extracted.equals(" ")
                && sb.length() == 0 ) {
            return;
        }

        // This relies on the empty case returning above, because substring throws on an empty
        // builder. No break follows '*' or another break.
        if (    extracted.equals(" ")
                && StringUtil.in(sb.substring(sb.length() - 1), "*", "\n")) {
            return;
        }

        if (extracted.equals(" ")) {
            extracted = "\n";
        }

        // Example: with count 79998, "ab cd" puts "ab " on a new line, and count ends at 5.
        if (extracted.length() + count <= 80000) {
            sb.append(extracted);
            count += extracted.length();
        } else {
            String[] words = extracted.split("\\s+");

            for (int i = 0; i < words.length; i++) {
                String s = words[i];
                if (i != words.length - 1) {
                    s += " ";
                }
                // A word longer than the limit is still appended whole after the break.
                if (s.length() + count > 80000) {
                    sb.append("\n");
                    sb.append(s);
                    count = s.length();
                } else {
                    sb.append(s);
                    count += s.length();
                }
            }
        }
    }

    /**
     * Text containing targetId turns capture on, and text containing targetClass turns it off.
     * Both checks run, so off wins when a node matches both.
     */
    public void head(Node node, int depth) {
        String tag = node.nodeName();
        HtmlTextExtractor extractor = (HtmlTextExtractor) extra;
        if (node instanceof TextNode) {
            TextNode tn = (TextNode) node;
            String text = tn.text();

            if (extractor.targetId != null && text.contains(extractor.targetId)) {
                extractor.matchAll = true;
            }

            if (extractor.targetClass != null && text.contains(extractor.targetClass))  {
                extractor.matchAll = false;
            }

            if (extractor.matchAll) {
                appendText(tn.text());
            }

        } else if (extractor.matchAll) {
            // The marker starts with a newline, so appendText resets the line length.
            if (extractor.targetTag != null && tag.equals(extractor.targetTag)) {
                this.appendText("\n<<<HAG<<<\n");
            } else if (tag.equals("li")) {

                // NOOP
            } else if (tag.equals("dt")) {
                // Two spaces differ from " ", so they are appended unchanged.
                this.appendText("  ");
            } else if (StringUtil.in(tag, "p", "h1", "h2", "h3", "h4", "h5", "tr")) {
                appendText("\n");
            }
        }
    }

    /**
     * Adds a closing marker for targetAttr and breaks after block tags.
     */
    public void tail(Node node, int depth) {
        HtmlTextExtractor extractor = (HtmlTextExtractor) extra;
        if (!extractor.matchAll) {
            return;
        }
        final String tag = node.nodeName();
        if (extractor.targetAttr != null && tag.equals(extractor.targetAttr)) {
            appendText("\n>>>HAG>>>\n");
        } else if (StringUtil.in(tag, "br", "dd", "dt", "p", "h1", "h2", "h3", "h4", "h5")) {
            appendText("\n");
        } else if (tag.equals("a")) {

        } else if (tag.equals("div")) {
            // The space becomes a break unless one already ends the text.
            Log.i("HAG", "div");
            appendText(" ");
        }
    }

    /**
     * Returns the text collected so far.
     */
    public String toString() {
        return ((StringBuilder) payload).toString();
    }
}
