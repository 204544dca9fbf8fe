/*
 * Implements many single-method callback interfaces in one class. Each instance keeps a target
 * object and a type number. Each callback casts target to the type it expects and, where one
 * interface serves several uses, switches on type. The larger methods send a batch of log events
 * over HTTP as gzipped JSON and turn the reply into a status response, read a messaging
 * registration result from a finished task, and run SQLite maintenance on the event store inside
 * transactions. Other callbacks start ad loading after consent, complete or cancel work when a
 * task finishes, and forward interpolation, content commit, accessibility and canvas calls to
 * library helpers.
 */
package app.commuter.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.ads.AdController;
import app.ads.InterstitialAdManager;

import backend.EventEncoderFactory;
import backend.HttpResponse;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.cf;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.talmeto.commuter.activity.DummyTest;

import encoders.EncodingException;
import encoding.DataEncoder;

import extract.NodeLabel;

import factories.ValueFactory;
import guard.CriticalSection;
import json.EncoderConfig;
import json.JsonWriter;
import logging.Logging;
import logs.BatchedLogRequest;
import logs.LogResponse;
import mappers.RowMapper;
import messaging.BindRequest;
import messaging.WakefulIntents;
import metrics.ClientMetrics;
import metrics.DropReason;
import persistence.SQLiteEventStore;
import queries.DroppedEventsReader;
import requests.HttpRequest;
import results.Payload;
import runtime.Container;
import runtime.TransportContext;
import scheduling.Uploader;
import scheduling.WorkInitializer;
import tasks.CompletionListener;
import tasks.Continuation;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.TaskExecutionException;
import tasks.TaskImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
// Methods of src/main/java/app/commuter/ui/CallbackHub.java that only SDK internals (datatransport,
// FCM, Firebase components, constraintlayout, androidx.core, Material) and the DummyTest start
// screen (another version; nothing starts it) reached; the app keeps onApplyWindowInsets.
public final class CallbackHub implements OnApplyWindowInsetsListener, CriticalSection, ValueFactory, Interpolator, InputConnectionCompat.OnCommitContentListener, AccessibilityViewCommand, CanvasCompat.CanvasOperation, CompletionListener, Continuation, SuccessContinuation {
    /**
     * Returns the stored target unchanged, whatever container is passed.
     */
    @Override
    public Object create(Container container) {
        return target;
    }

    /**
     * Posts request.body to request.url and reports the outcome as an HttpResponse made of a
     * status code, an optional redirect URL and a wait time in milliseconds. Failures while
     * writing the body become synthetic 500 or 400 codes instead of exceptions. Failures while
     * reading the reply propagate as IOException.
     */
    public HttpResponse sendRequest(HttpRequest request) throws IOException {
        EventEncoderFactory encoder = (EventEncoderFactory) this.target;
        String logTag = "TRuntime.CctTransportBackend";
        URL url = (URL) request.url;
        if (Log.isLoggable(logTag, Log.INFO)) {
            Log.i(logTag, String.format("Making request to: %s", url));
        }
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // encoder factory. Redirects are not followed automatically, so a 301, 302 or 307 reaches
        // the status handling below.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(encoder.readTimeout);
        connection.setDoOutput(true);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.2.0"));
        // The body is declared as gzip-compressed JSON, which matches the GZIPOutputStream
        // wrapping below, and a gzip reply is accepted.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Both streams close when the block ends; closing the gzip stream writes its trailer after
        // the JSON has been flushed.
        try (OutputStream os = connection.getOutputStream();
             GZIPOutputStream gzipOS = new GZIPOutputStream(os)) {
            DataEncoder encoding = encoder.dataEncoder;
            BatchedLogRequest body = (BatchedLogRequest) request.body;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipOS));
            EncoderConfig config = (EncoderConfig) encoding.config;
            // The JSON writer takes its object and value encoders, fallback encoder and
            // null-skipping setting from the data encoder's config, then serializes the batched
            // request.
            JsonWriter maker = new JsonWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            maker.add(body);
            maker.finish();
            maker.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new HttpResponse(500, null, 0);
        } catch (EncodingException | IOException e2) {
            Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new HttpResponse(400, null, 0);
        }
        int responseCode = connection.getResponseCode();
        Integer statusCode = responseCode;
        if (Log.isLoggable(logTag, Log.INFO)) {
            Log.i(logTag, String.format("Status Code: %d", statusCode));
        }
        Logging.debug(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        Logging.debug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        // For example, a 302 returns (302, the URL from Location, 0), and a 503 returns (503,
        // null, 0) with no wait time.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String redirect = connection.getHeaderField("Location");
            return new HttpResponse(responseCode, new URL(redirect), 0);
        } else if (responseCode != 200) {
            return new HttpResponse(responseCode, null, 0);
        } else {
            // Only a 200 reply body is read. It is gunzipped when the reply's Content-Encoding
            // says gzip, and its nextRequestWaitMillis becomes the response's wait time.
            try (InputStream inputStream = connection.getInputStream();
                 InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream)
                         : inputStream) {
                long nextRequestWaitMillis = LogResponse.fromJson(new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis;
                return new HttpResponse(responseCode, null, nextRequestWaitMillis);
            }
        }
    }

    /**
     * A non-null label means the consent update failed; it is logged and nothing else happens. A
     * null label means success: an interstitial load starts and an AdController is created, both
     * given the DummyTest target as context and callback.
     */
    public void onConsentInfoUpdate(NodeLabel nodeLabel) {
        DummyTest dummyTest = (DummyTest) target;
        if (nodeLabel != null) {
            Log.e("HAG", "Consent info update failed: " + nodeLabel.label);
            return;
        }
        InterstitialAdManager.loadAd(dummyTest, dummyTest);
        dummyTest.adController = new AdController(dummyTest, dummyTest);
        Log.d("HAG", "Consent info update successful.");
    }

    /** Reads the registration result out of the completed task's bundle. */
    @Override
    public Object then(Task task) throws IOException {
        // The task's state is read under its lock, so the completion flag, cancel flag, exception
        // and result are seen together.
        TaskImpl taskImpl = (TaskImpl) task;
        Object result;
        synchronized (taskImpl.lock) {
            // Checks run in a fixed order. An incomplete task fails the precondition and a
            // cancelled one throws CancellationException. An IOException is rethrown as is, and
            // any other exception is wrapped in TaskExecutionException.
            Preconditions.checkState(taskImpl.complete, "Task is not yet complete");
            if (taskImpl.canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (IOException.class.isInstance(taskImpl.exception)) {
                throw IOException.class.cast(taskImpl.exception);
            }
            Exception exception = taskImpl.exception;
            if (exception != null) {
                throw new TaskExecutionException(exception);
            }
            result = taskImpl.result;
        }
        // A missing bundle and a bundle with none of the expected keys both end in
        // SERVICE_NOT_AVAILABLE.
        Bundle bundle = (Bundle) result;
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Keys are checked in the order registration_id, unregistered, error, and the first one
        // present decides the outcome. For example, a bundle holding both registration_id and
        // error returns the id.
        String registrationId = bundle.getString("registration_id");
        if (registrationId != null) {
            return registrationId;
        }
        String unregistered = bundle.getString("unregistered");
        if (unregistered != null) {
            return unregistered;
        }
        String error = bundle.getString("error");
        // The error value RST maps to INSTANCE_ID_RESET, and any other error text becomes the
        // IOException message.
        if ("RST".equals(error)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        if (error != null) {
            throw new IOException(error);
        }
        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    /**
     * Ignores the incoming value; the returned task comes from a call on the stored payload.
     */
    @Override
    public Task then(Object value) {
        return com.bumptech.glide.d.f((Payload) this.target);
    }

    /**
     * When the task completes, type 15 completes the wakeful intent and type 16 sets a null result
     * on the bind request's completion. Any other type cancels the target ScheduledFuture without
     * interrupting it.
     */
    @Override
    public void onComplete(Task task) {
        switch (type) {
            case 15:
                WakefulIntents.complete((Intent) target);
                break;
            case 16:
                ((BindRequest) target).completion.setResult(null);
                break;
            default:
                ((ScheduledFuture<?>) target).cancel(false);
                break;
        }
    }

    /**
     * Passes the target string and the input fraction to a Transition helper and returns its
     * value.
     */
    @Override
    public float getInterpolation(float input) {
        return Transition.d((String) target, input);
    }

    /**
     * Each type runs one unit of work on the event store's database inside a transaction.
     * setTransactionSuccessful is reached only when the work did not throw, so endTransaction in
     * finally rolls back on failure and commits otherwise.
     */
    @Override
    public Object execute() {
        Object target = this.target;
        switch (type) {
            // Type 4 reads every row of log_event_dropped through a DroppedEventsReader built with
            // the store, the map and the new builder. The reader's result is returned as
            // ClientMetrics.
            case 4: {
                SQLiteEventStore store = (SQLiteEventStore) target;
                cf builder = new cf(0);
                builder.n = null;
                builder.o = new ArrayList<>();
                builder.p = null;
                builder.q = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                ClientMetrics metrics;
                try {
                    metrics = (ClientMetrics) SQLiteEventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new DroppedEventsReader(store, map, builder, 3));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            case 5: {
                SQLiteEventStore store = (SQLiteEventStore) target;
                // Type 5 removes events older than eventCleanUpAge. For example, with the clock at
                // 1,000,000 ms and an age of 600,000 ms, the cutoff is 400,000, and every event
                // stamped before it goes.
                long cutoff = store.clock.getTime() - store.config.eventCleanUpAge;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Before deleting, the old events are counted per transport, and each count is
                    // recorded as dropped with reason MESSAGE_TOO_OLD. Both statements use the
                    // same cutoff argument inside one transaction, so the rows counted are the
                    // rows deleted.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            store.recordLogEventDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Returns the number of rows the delete removed.
                return deleted;
            }
            case 6: {
                // Type 6 empties the dropped-event table and stores the current clock time as
                // last_metrics_upload_ms, both in one transaction.
                SQLiteEventStore store = (SQLiteEventStore) ((Uploader) target).store;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                // The default type finds each distinct transport context that still has stored
                // events. After the transaction ends, it schedules each one with the scheduler,
                // passing 1 and false.
                WorkInitializer initializer = (WorkInitializer) target;
                SQLiteDatabase database = ((SQLiteEventStore) initializer.store).getDatabase();
                database.beginTransaction();
                List list;
                try {
                    list = (List) SQLiteEventStore.tryWithCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]), new RowMapper(7));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                for (TransportContext context : (List<TransportContext>) list) {
                    initializer.scheduler.schedule(context, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Forwards the committed content, its flags and its extras to an InputConnectionCompat helper
     * for the target view, and returns that helper's result.
     */
    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i2, Bundle bundle) {
        return InputConnectionCompat.a((View) target, inputContentInfoCompat, i2, bundle);
    }

    /**
     * Forwards the accessibility command and its arguments to a static helper on the target drag
     * handle view.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) target, view, commandArguments);
    }

    /**
     * Draws on the canvas through a static helper chosen by type: 12 uses the maskable layout's
     * helper, and any other type uses the navigation view's.
     */
    @Override
    public void run(Canvas canvas) {
        Object target = this.target;
        switch (type) {
            case 12:
                MaskableFrameLayout.b((MaskableFrameLayout) target, canvas);
                break;
            default:
                NavigationView.a((NavigationView) target, canvas);
                break;
        }
    }
}
