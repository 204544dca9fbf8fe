package app.feeds;

import app.tasks.BoundedQueue;
import app.tasks.DispatchRunnable;
import app.tasks.DownloadSession;
import com.talmeto.informer.R;
import consent.ConsentManager;

import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Background task that parses a downloaded plain-text feed and merges the
 * result into the shared news collection.
 */
public final class TextFeedTask implements Runnable {

    public final ConsentManager holder;
    public final boolean silent;

    public final StringBuilder content;
    public final String startTrigger;
    public final String endTrigger;
    public final String startTag;
    public final String endTag;
    public final String defaultLink;

    public final DownloadSession session;

    public TextFeedTask(ConsentManager holder, boolean silent, StringBuilder content, String startTrigger, String endTrigger, String startTag, String endTag, String defaultLink, DownloadSession session) {
        this.holder = holder;
        this.silent = silent;
        this.content = content;
        this.startTrigger = startTrigger;
        this.endTrigger = endTrigger;
        this.startTag = startTag;
        this.endTag = endTag;
        this.defaultLink = defaultLink;
        this.session = session;
    }

    @Override
    public void run() {
        ContextWrapper appContext = (ContextWrapper) holder.appContext;
        ((BoundedQueue) holder.stats).showStatus(appContext, appContext.getString(R.string.txt_loading_textfile_2), silent);

        HtmlTextExtractor ext = new HtmlTextExtractor();
        // The triggers and tags are applied during extraction, before any splitting.
        String cleaned = ext.extractText(content.toString(), startTrigger, endTrigger, startTag, endTag);

        // Remove blank lines and superfluous linebreaks
        cleaned = cleaned.replaceAll("\n+", "\n");

        // Remove superflous leading linebreak
        if (cleaned.startsWith("\n")) {
            cleaned = cleaned.replaceFirst("\n", "");
        }

        StringBuilder rebuilt = new StringBuilder();

        // Rebuild the text with a line break after every line
        String[] lines = cleaned.split("\n");
        for (String line : lines) {
            rebuilt.append(line).append("\n");
        }

        String text = rebuilt.toString();

        Date feedDate = new Date();

        ArrayList<NewsItem> newsList = new ArrayList<>();

        // With the marker present, each article is the text between one "<<<HAG<<<" and the next,
        // cut at ">>>HAG>>>". Without it, every line becomes an item.
        if ( (text != null) && (text.contains("<<<HAG<<<")) ) {
            // Skip the text before the first marker
            String cont = text.split("<<<HAG<<<", 2)[1];
            String[] artContents = cont.split("<<<HAG<<<");

            for (String artCont : artContents) {
                // Get only the part before >>>HAG>>>
                if (artCont.contains(">>>HAG>>>")) {
                    artCont = artCont.split(">>>HAG>>>")[0];
                }

                if (artCont != null) {
                    // Remove first \n
                    if (artCont.startsWith("\n")) artCont = artCont.substring(1);
                    // Remove last \n
                    if (artCont.endsWith("\n")) artCont = artCont.substring(0, artCont.length() - 1);

                    // All items share the default link and one timestamp taken before the loop.
                    NewsItem newsItem = new NewsItem(artCont, defaultLink, feedDate);
                    newsList.add(newsItem);
                }
            }
        } else {
            // One item per line
            String[] artContents = text.split("\n");
            for (String artCont : artContents) {
                NewsItem newsItem = new NewsItem(artCont, defaultLink, feedDate);
                newsList.add(newsItem);
            }

        }

        // Dispatch 17 is posted unless the session was already reported or the run is silent.
        if (!session.reported && !silent) {
            holder.runOnUiThread(new DispatchRunnable(this, 17));
        }

        // Synchronize on the object before updating
        synchronized ((NewsStore) holder.items) {
            ((NewsStore) holder.items).items.addAll(newsList);
        }

        if (!silent) {
            BoundedQueue.activeCount.decrementAndGet();
            return;
        }

        BoundedQueue.activeCount.decrementAndGet();
    }
}
