/*
 * Serves several unrelated callback interfaces from one object. The kind field picks the branch,
 * and the owner and arg fields carry per-kind state that each method casts back. The then methods
 * update a cached config task, drop an in-flight request key, chain or record a config fetch, or
 * handle one realtime HTTP connection attempt. apply loads a batch of stored events and attaches
 * their metadata from the database. execute deletes events or records dropped ones,
 * createPlatformInfo builds library version info or a traced component, and onComplete hands an
 * Intent to a service. Each method assumes owner and arg were set for its kind; a mismatch fails
 * with ClassCastException.
 */
package app.ui.config;

import tasks.CompletionListener;
import tasks.Continuation;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.TaskImpl;

import runtime.BaseTransportContext;
import runtime.ClientSettings;
import runtime.DependencyContainer;
import runtime.EncodedEvent;
import runtime.TransportContext;
import runtime.TransportContextBuilder;

import storage.DatabaseFunction;
import storage.MetadataEntry;
import storage.SerialExecutor;
import storage.StoreConfig;
import storage.StoredEvent;

import components.ComponentEntry;
import components.TargetState;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;

import androidx.collection.ArrayMap;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import app.version.LibraryVersion;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.EnhancedIntentService;

import coroutines.DeferredResult;

import events.EventPriority;

import metrics.DropReason;

import requests.PendingRequests;

import scheduling.Uploader;

import sync.Callback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

// One listener object for several callbacks; kind selects the behaviour.
// Members of src/main/java/app/ui/config/DispatchTask.java that only SDK internals (Remote Config,
// datatransport, Firebase components, FCM, privacy sandbox) reached; the app keeps the insets kind.
public final class DispatchTask implements OnApplyWindowInsetsListener, Callback, DatabaseFunction, CallbackToFutureAdapter.Resolver, Continuation, CompletionListener, TargetState, SuccessContinuation {
    @Override
    public Task then(Object value) {
        // This overload ignores kind and discards the incoming Void value.
        remoteconfig.ConfigCache holder = (remoteconfig.ConfigCache) owner;
        remoteconfig.ExperimentConfig config = (remoteconfig.ExperimentConfig) arg;
        Void v = (Void) value;
        synchronized (holder) {
            // The task from d.f(config) is cached under the holder's lock; a second d.f(config)
            // call supplies the returned task, so the caller does not receive the cached instance.
            holder.cachedTask = com.bumptech.glide.d.f(config);
        }
        return com.bumptech.glide.d.f(config);
    }

    @Override
    public Object then(Task task) {
        switch (kind) {
            case 6:
                PendingRequests holder = (PendingRequests) owner;
                String key = (String) arg;
                // Kind 6 removes the key from the holder's in-flight map, under the holder's lock,
                // once the task settles. It returns the same task, so callers still see its result
                // or failure.
                synchronized (holder) {
                    ((ArrayMap) holder.inFlight).remove(key);
                }
                return task;

            case 9:
                HashMap params = (HashMap) arg;
                // Kind 9 chains the fetch on the previous task, passing 0L and the parameter map
                // held in arg.
                return ((remoteconfig.FetchHandler) owner).fetch(task, 0L, params);

            case 10:
                return recordFetchStatus(task);

            default:
                // In the default kind, owner is the realtime client and arg is the task that
                // opened the connection.
                remoteconfig.RealtimeHttpClient fetcher = (remoteconfig.RealtimeHttpClient) owner;
                TaskImpl pending = (TaskImpl) arg;
                fetcher.getClass();
                Integer responseCode = null;
                HttpURLConnection connection = null;

                try {
                    if (!pending.isSuccessful()) {
                        // A failed connection task becomes an IOException that is caught below. It
                        // then takes the same retry path as a network error, with responseCode
                        // still null.
                        throw new IOException(pending.getException());
                    }
                    synchronized (fetcher) {
                        fetcher.connectionRunning = true;
                    }
                    connection = (HttpURLConnection) pending.getResult();
                    int code = connection.getResponseCode();
                    responseCode = code;
                    // Only status 200 resets the retry count to 8, clears the realtime backoff and
                    // starts listening for auto-fetch.
                    if (code == 200) {
                        synchronized (fetcher) {
                            fetcher.retriesRemaining = 8;
                        }
                        fetcher.metadata.setRealtimeBackoff(0, remoteconfig.ConfigMetadata.NO_BACKOFF_TIME);
                        fetcher.startAutoFetch(connection).listen();
                    }
                } catch (IOException e) {
                    Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
                } finally {
                    // The connection is always released; an unknown status counts as retryable.
                    m1Close(connection);
                    synchronized (fetcher) {
                        fetcher.connectionRunning = false;
                    }
                    // Whether a status is retryable is decided by isRetryableStatus. When it is,
                    // the current time is recorded as a failed connection.
                    boolean retryable = responseCode == null || remoteconfig.RealtimeHttpClient.isRetryableStatus(responseCode);
                    if (retryable) {
                        fetcher.clock.getClass();
                        long now = System.currentTimeMillis();
                        fetcher.recordFailedConnectionTime(new Date(now));
                    }
                    // A status that is neither retryable nor 200 is fatal; a null code never
                    // reaches this test as fatal, because null is counted as retryable. For 403,
                    // the server's error stream replaces the generic message. For 200, or any
                    // retryable status, the else branch calls retryWhenBackoffEnds.
                    if (!retryable && responseCode != 200) {
                        String base = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
                        String message = base;
                        if (responseCode == 403) {
                            message = remoteconfig.RealtimeHttpClient.readErrorMessage(connection.getErrorStream());
                        }
                        new errors.ConfigServerException(responseCode, message, 0);
                        fetcher.onFatalError();
                    } else {
                        fetcher.retryWhenBackoffEnds();
                    }
                }
                // The returned task carries null whatever happened; outcomes show up only in the
                // fetcher's state.
                return com.bumptech.glide.d.f(null);
        }
    }

    private static void m1Close(HttpURLConnection connection) {
        remoteconfig.RealtimeHttpClient.closeConnection(connection);
    }

    /**
     * Used by kind 10, where arg is the fetch start time. Success stores status -1 and that time.
     * A ThrottledFetchException stores 2, and any other exception stores 1. A failed task with no
     * exception leaves the preferences untouched. Every write happens under the metadata lock, and
     * the task is always returned unchanged.
     */
    private final Object recordFetchStatus(Task task) {
        remoteconfig.FetchHandler fetchManager = (remoteconfig.FetchHandler) owner;
        Date when = (Date) arg;
        fetchManager.getClass();
        if (task.isSuccessful()) {
            remoteconfig.ConfigMetadata store = fetchManager.metadata;
            synchronized (store.lock) {
                store.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", when.getTime()).apply();
            }
            return task;
        }
        Exception error = task.getException();
        if (error == null) {
            return task;
        }
        if (error instanceof errors.ThrottledFetchException) {
            remoteconfig.ConfigMetadata store2 = fetchManager.metadata;
            synchronized (store2.lock) {
                store2.preferences.edit().putInt("last_fetch_status", 2).apply();
            }
            return task;
        } else {
            remoteconfig.ConfigMetadata store3 = fetchManager.metadata;
            synchronized (store3.lock) {
                store3.preferences.edit().putInt("last_fetch_status", 1).apply();
            }
            return task;
        }
    }
    @Override
    public Object apply(Object obj) {
        // Loads up to loadBatchSize events for the context's own priority first. It then tops up
        // from each other priority in EventPriority order, using the same backend and extras,
        // until the batch is full. Example: with a batch size of 100 and 70 events found, 30 are
        // requested from the next priority. Once remaining reaches 0 the loop stops.
        SQLiteDatabase database = (SQLiteDatabase) obj;
        SerialExecutor executor = (SerialExecutor) owner;
        StoreConfig spec = executor.config;
        int limit = spec.loadBatchSize;
        TransportContext context = (TransportContext) arg;
        List<StoredEvent> results = executor.loadEvents(database, context, limit);
        for (EventPriority priority : EventPriority.values()) {
            if (priority != context.priority) {
                int found = results.size();
                int remaining = spec.loadBatchSize - found;
                if (remaining <= 0) {
                    break;
                }
                TransportContextBuilder builder = BaseTransportContext.builder();
                builder.setBackendName(context.backendName);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                builder.priority = priority;
                builder.extras = context.extras;
                results.addAll(executor.loadEvents(database, builder.build(), remaining));
            }
        }
        HashMap map = new HashMap();
        // Builds "event_id IN (a,b,c)" from the loaded ids, with no trailing comma after the last
        // id. An empty batch produces "event_id IN ()" and the query still runs.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int j = 0; j < results.size(); j++) {
            sb.append(((StoredEvent) results.get(j)).id);
            if (j < results.size() - 1) {
                sb.append(',');
            }
        }
        String[] columns = {"event_id", "name", "value"};
        String statement = sb.append(')').toString();
        // One query fetches the metadata rows for every loaded event; they are grouped by event_id
        // into sets of name/value entries.
        Cursor cursor = database.query("event_metadata", columns, statement, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Set codes = (Set) map.get(id);
                if (codes == null) {
                    codes = new HashSet();
                    map.put(id, codes);
                }
                codes.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even when a row read throws.
            cursor.close();
        }
        // Events without metadata are kept as loaded. The others are rebuilt with every metadata
        // pair added to a copy of the payload and replaced in place through set, which keeps the
        // list order.
        ListIterator listIterator = results.listIterator();
        while (listIterator.hasNext()) {
            StoredEvent event = (StoredEvent) listIterator.next();
            if (!map.containsKey(event.id)) {
                continue;
            }
            ClientSettings builder2 = event.payload.toBuilder();
            long key = event.id;
            Set values = (Set) map.get(key);
            final Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                MetadataEntry item = (MetadataEntry) iterator.next();
                builder2.addMetadata(item.name, item.value);
            }
            EncodedEvent encoded = builder2.build();
            listIterator.set(new StoredEvent(key, event.transportContext, encoded));
        }
        return results;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Delegates to CoroutineAdapterKt.a with the deferred result held in owner and the value
        // held in arg. Its return value serves as the completer's debug label.
        return CoroutineAdapterKt.a((DeferredResult) owner, arg, completer);
    }

    @Override
    public Object createPlatformInfo(DependencyContainer container) {
        // In kind 7, the RequestBundle's own kind picks the value: 2 gives the target SDK and 3
        // the minimum SDK. 4 gives a form factor, tested in the order tv, watch, auto, embedded,
        // so a device reporting both TV and watch features gets "tv". Anything else gives the
        // installer package passed through FirebaseCommonRegistrar.a. Missing info or no match
        // leaves the empty string.
        switch (kind) {
            case 7:
                Context context = (Context) container.get(Context.class);
                String source = "";
                RequestBundle bundle = (RequestBundle) arg;
                int index = bundle.kind;
                switch (index) {
                    case 2:
                        ApplicationInfo info = context.getApplicationInfo();
                        if (info != null) {
                            source = String.valueOf(info.targetSdkVersion);
                        }
                        break;

                    case 3:
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        if (appInfo != null) {
                            source = String.valueOf(appInfo.minSdkVersion);
                        }
                        break;

                    case 4:
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            source = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            source = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            source = "auto";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            source = "embedded";
                        }
                        break;

                    default:
                        // getInstallerPackageName gives null when no installer is recorded, which
                        // keeps the empty string.
                        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installer != null) {
                            source = FirebaseCommonRegistrar.a(installer);
                        }
                        break;
                }
                return new LibraryVersion((String) owner, source);

            default:
                String sessionName = (String) owner;
                ComponentEntry item = (ComponentEntry) arg;
                try {
                    // Other kinds wrap the component factory call in a trace section named by
                    // owner. endSection runs in finally, so the section closes even if the factory
                    // throws.
                    Trace.beginSection(sessionName);
                    return item.factory.createPlatformInfo(container);
                } finally {
                    Trace.endSection();
                }
        }
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 1:
                // Kind 1 deletes the ids held in arg from the events table in a single statement.
                SerialExecutor executor = (SerialExecutor) ((Uploader) owner).eventStore;
                executor.getClass();
                Iterable ids = (Iterable) arg;
                Iterator iterator = ids.iterator();
                // An empty id collection skips the database entirely, so no statement with an
                // empty IN list is compiled.
                if (iterator.hasNext()) {
                    String query = "DELETE FROM events WHERE _id in " + SerialExecutor.toInClause(ids);
                    executor.getDatabase().compileStatement(query).execute();
                }
                return null;

            default:
                Uploader delegate = (Uploader) owner;
                delegate.getClass();
                // In other kinds, arg maps a string key to an integer. Each entry is passed to the
                // metrics store's recordDroppedEvent with the reason INVALID_PAYLOD.
                HashMap errors = (HashMap) arg;
                final Set<Map.Entry> entries = errors.entrySet();
                Iterator<Map.Entry> loop = entries.iterator();
                while (loop.hasNext()) {
                    Map.Entry next = (Map.Entry) loop.next();
                    int code = (Integer) next.getValue();
                    DropReason failure = DropReason.INVALID_PAYLOD;
                    String repr = (String) next.getKey();
                    SerialExecutor target = (SerialExecutor) delegate.metricsStore;
                    target.recordDroppedEvent(code, failure, repr);
                }
                return null;
        }
    }
    @Override
    public void onComplete(Task task) {
        // The task's outcome is ignored: once it completes, the Intent held in arg is handed to
        // the service's a method.
        EnhancedIntentService service = (EnhancedIntentService) owner;
        int marker = EnhancedIntentService.s;
        service.a((Intent) arg);
    }
}
