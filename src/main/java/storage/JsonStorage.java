package storage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

import app.commuter.ui.CancelActionListener;

/**
 * A JSON array kept in a file of the app's files dir (collection.js, the informer's source and news
 * files). While the file does not exist yet, the asset of the same name is its content.
 * Also the HTTP helper of the plug-in search: fetch(url) returns the body of a GET, or null.
 * One class for every caller (imported as storage.JsonStorage), one name per member:
 * load() reads the array, save(JSONArray) writes it, prepare(Activity) shows the progress
 * dialog that hideProgress() closes, fetch(String) downloads while active, showMessage toasts.
 */
public class JsonStorage {

    /** Log switch of the plug-in code. */
    public static boolean debug = false;

    /** The progress dialog prepare() shows; one at a time. */
    static ProgressDialog progress;

    /**
     * Reading from the web goes on only while this is set; clearing it cancels a running fetch.
     * One switch for every store: prepare(), the dialog's cancel, the screens' pauses and fetch() meet here.
     */
    public static volatile boolean active = true;

    /** Set by the plug-in search (RepoSearch) while a search runs. */
    public boolean searching;

    final Context context;
    final String fileName;

    public JsonStorage(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /**
     * The stored array: the file, or while there is none the asset of the same name.
     * Null when neither holds a JSON array.
     */
    public JSONArray load() {
        InputStream in = null;
        try {
            try {
                in = context.openFileInput(fileName);
            } catch (FileNotFoundException e) {
                in = context.getAssets().open(fileName);
            }
            return parseArray(new String(readAll(in, false), StandardCharsets.UTF_8));
        } catch (Exception e) {
            if (debug) Log.e("HAG", "Can't read " + fileName + ": " + e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    /** Replaces the file's content with the array. */
    public void save(JSONArray array) {
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("HAG", "Can't write " + fileName + ": " + e);
        }
    }

    /** The array in the text, or null when the text is no JSON array. */
    public static JSONArray parseArray(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Shows the progress dialog before a worker thread starts; cancelling it stops the fetch. */
    public void prepare(Activity activity) {
        hideProgress();
        active = true;
        progress = ProgressDialog.show(activity, null, "Loading...", true, true, new CancelActionListener(this, 1));
    }

    /** Closes the progress dialog (from any thread). */
    public static void hideProgress() {
        final ProgressDialog dialog = progress;
        progress = null;
        if (dialog != null) {
            new Handler(Looper.getMainLooper()).post(dialog::dismiss);
        }
    }

    /** A toast (from any thread). */
    public static void showMessage(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }

    /** The body of a GET of the url, or null when it fails or active is cleared meanwhile. */
    public String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || !active) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] body = readAll(in, true);
                return active ? new String(body, StandardCharsets.UTF_8) : null;
            }
        } catch (Exception e) {
            if (debug) Log.e("HAG", "Can't load " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** All bytes of the stream; a web read (cancellable) stops early when active is cleared. */
    byte[] readAll(InputStream in, boolean cancellable) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((!cancellable || active) && (n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
