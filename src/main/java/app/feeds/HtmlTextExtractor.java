package app.feeds;

import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/**
 * HTML to plain text for the feeds. Text containing
 * the start trigger turns capture on, text containing the end trigger turns it off; a start tag
 * element opens an article with "<<<HAG<<<", the end of an end tag element closes it with
 * ">>>HAG>>>". An empty trigger or tag means none.
 */
public final class HtmlTextExtractor implements NodeVisitor {

    public String startTrigger;
    public String endTrigger;
    public String startTag;
    public String endTag;
    public boolean capturing;

    // payload collects the text, and count is the length of the current line.
    public int count;
    public Object extra = this;
    public Object payload = new StringBuilder();

    public String extractText(String html, String startTrigger, String endTrigger, String startTag, String endTag) {
        this.startTrigger = (startTrigger == null || startTrigger.isEmpty()) ? null : startTrigger;
        this.endTrigger = (endTrigger == null || endTrigger.isEmpty()) ? null : endTrigger;
        this.startTag = (startTag == null || startTag.isEmpty()) ? null : startTag;
        this.endTag = (endTag == null || endTag.isEmpty()) ? null : endTag;
        capturing = this.startTrigger == null;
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
     * Text containing startTrigger turns capture on, and text containing endTrigger turns it off.
     * Both checks run, so off wins when a node matches both.
     */
    public void head(Node node, int depth) {
        String tag = node.nodeName();
        HtmlTextExtractor extractor = (HtmlTextExtractor) extra;
        if (node instanceof TextNode) {
            TextNode tn = (TextNode) node;
            String text = tn.text();

            if (extractor.startTrigger != null && text.contains(extractor.startTrigger)) {
                extractor.capturing = true;
            }

            if (extractor.endTrigger != null && text.contains(extractor.endTrigger))  {
                extractor.capturing = false;
            }

            if (extractor.capturing) {
                appendText(tn.text());
            }

        } else if (extractor.capturing) {
            // The marker starts with a newline, so appendText resets the line length.
            if (extractor.startTag != null && tag.equals(extractor.startTag)) {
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
     * Adds a closing marker for endTag and breaks after block tags.
     */
    public void tail(Node node, int depth) {
        HtmlTextExtractor extractor = (HtmlTextExtractor) extra;
        if (!extractor.capturing) {
            return;
        }
        final String tag = node.nodeName();
        if (extractor.endTag != null && tag.equals(extractor.endTag)) {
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
