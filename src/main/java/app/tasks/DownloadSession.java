/*
 * Downloads one source's text with a single GET that runs on the BoundedQueue's fixed pool, while
 * the calling thread blocks in queue.call until it finishes. get uses 15-second timeouts, accepts
 * only status 200, reads the body as UTF-8 and disconnects in its finally block. download turns
 * any failure into an empty builder, so only reported separates a failure from an empty body.
 */
package app.tasks;

import android.content.ContextWrapper;
import android.util.Log;

import config.AppConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * One download of a source. reported is set once the download succeeded; a failed one gives an
 * empty text.
 */
public final class DownloadSession {

    public final ContextWrapper context;
    /**
     * Set on a pool thread and read by others, hence volatile; nothing clears it, so once any
     * download through this session succeeds it stays true.
     */
    public volatile boolean reported;

    public DownloadSession(ContextWrapper context) {
        this.context = context;
    }

    /** The body of a GET of the url, read on the queue's pool. */
    public StringBuilder download(final String url, BoundedQueue queue) {
        try {
            // An exception from get reaches the catch below wrapped by the Future, and so does an
            // interrupt while waiting.
            return queue.call(new Callable<StringBuilder>() {
                @Override
                public StringBuilder call() throws Exception {
                    return get(url);
                }
            });
        } catch (Exception e) {
            if (AppConfig.debug) Log.e("HAG", "Download failed: " + url + " - " + e);
            // Empty rather than null, so callers can parse the result without a check.
            return new StringBuilder();
        }
    }

    StringBuilder get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android)");
            // Any other status, such as a 204 or a redirect the connection did not follow, throws,
            // so download returns empty text.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            StringBuilder sb = new StringBuilder();
            try (InputStream in = connection.getInputStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                char[] chunk = new char[8192];
                int n;
                while ((n = reader.read(chunk)) != -1) {
                    sb.append(chunk, 0, n);
                }
            }
            // Set only after the whole body has been read, so a read timeout partway through
            // leaves it unchanged.
            reported = true;
            return sb;
        } finally {
            connection.disconnect();
        }
    }
}
