/*
 * One class plays many callback and factory roles, chosen by the integer kind and the untyped
 * value field that each constructor sets. Every method casts value to the type its role needs, so
 * a holder must only receive the calls that match what it was built with, or a ClassCastException
 * follows. The connection callbacks update a ConnectionManager under its ReentrantLock, head
 * collects jsoup text into a StringBuilder, writeToService sends a parcel over a binder, and get
 * supplies consent objects. The session methods chain: checkSession and onSessionUpdate may set
 * sessionStartPending, and startSession clears it once a session is logged.
 */
package app.version;

import app.tasks.ConsentCodec;
import app.tasks.ConsentState;
import app.tasks.ContextDrawableFactory;
import app.tasks.EventForwarder;
import app.tasks.EventLogger;
import app.tasks.MeasurementHost;
import app.tasks.MeasurementLogger;
import app.tasks.MeasurementPrefs;
import app.tasks.ServiceHolder;
import app.tasks.SessionComponent;

import android.app.ActivityManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;


import base.ClientHandle;
import base.ClientProvider;
import base.ConnectionCallbacks;
import base.ConnectionFailedListener;
import base.ConnectionManager;

import call.CallResult;
import call.ResultCallback;
import call.StatusCallback;

import com.bumptech.glide.load.data.k_2;
import com.google.android.gms.common.internal.g_2;
import com.google.android.gms.common.internal.t_2;
import com.google.android.gms.internal.measurement.x_2;

import connection.ConnectionResult;

import consent.ConsentChecks;
import consent.ConsentClient;
import consent.ConsentDefaults;
import consent.ConsentForm;
import consent.ConsentListener;
import consent.ConsentLoader;
import consent.ConsentManager;
import consent.ConsentSource;
import consent.ConsentStatus;
import consent.ProviderSource;
import consent.ValueProvider;

import extract.EventSink;
import extract.Observer;
import extract.Options;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import loader.AssetFetcherFactory;
import loader.AssetLoader;
import loader.LoaderFactory;
import loader.ModelCache;
import loader.PermissionDialogListener;
import loader.ScaleBarRunnable;

import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

import parcel.ParcelHelper;

import setup.OptionsHolder;

import status.StatusEvent;

import task.AsyncResult;
import task.CompleterHolder;
import task.ResultListener;

import telemetry.TelemetryClient;
import telemetry.TelemetryService;

import time.Clock;

public final class ComponentHolder implements
        ResultListener, ConnectionCallbacks, ConnectionFailedListener, LoaderFactory,
        AssetFetcherFactory, ConsentListener, Observer,
        ProviderSource, EventSink, NodeVisitor, ClientProvider
{
    /**
     * Marked volatile so a holder written by one thread is seen fully by readers on other threads
     * without locking.
     */
    public static volatile ComponentHolder instance;

    /**
     * Records only kind and leaves value null, so for kinds other than 21 and 23 get() throws
     * IllegalStateException on such a holder.
     */
    public ComponentHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Kind 7 keeps the options object of the given holder; the getClass() call makes a null holder
     * fail here with a NullPointerException instead of later.
     */
    public ComponentHolder(OptionsHolder holder) {
        this.kind = 7;
        holder.getClass();
        this.value = (Options) holder.options;
    }

    /**
     * Kind 6 keeps the caller's list itself, not a copy, so later changes by the caller are still
     * seen when then() copies it.
     */
    public ComponentHolder(List users) {
        this.kind = 6;
        this.value = users;
    }
            case 18:
                this.value = new ContextDrawableFactory(context, 3);
                break;

    /**
     * The kind also picks the starting collection: 10 gives a set backed by a WeakHashMap, whose
     * members drop out once nothing else references them; 17 gives a double-ended queue; 20 gives
     * a ModelCache built with 500L; any other kind, for example 3, gives a plain HashSet.
     */
    public ComponentHolder(int p) {
        this.kind = p;
        switch (p) {
            case 10:
                this.value = Collections.newSetFromMap(new WeakHashMap());
                break;
            case 17:
                this.value = new ArrayDeque();
                break;
            case 20:
                this.value = new ModelCache(500L);
                break;
            default:
                this.value = new HashSet();
        }

    }

    /**
     * Cree un holder contenant l'etat correspondant au caractere donne
     * @param p chaine d'un seul caractere
     */
    public static ComponentHolder fromString(String p) {
        // Only a string of exactly one character is decoded through ConsentCodec; null, empty or
        // longer input such as "ab" yields UNINITIALIZED.
        ConsentState next = !TextUtils.isEmpty(p) && p.length() <= 1 ? ConsentCodec.fromChar(p.charAt(0)) : ConsentState.UNINITIALIZED;
        return new ComponentHolder(next, 1);
    }

    @Override
    public void onStop() {
        ConsentStatus status = (ConsentStatus) this.value;
        // Clearing pending inside status.lock keeps it in step with any other code that reads or
        // sets it under the same monitor.
        synchronized (status.lock) {
            status.pending = false;
        }
    }

    /**
     * value must be an AtomicReference; each new form replaces the last one, and the atomic set
     * makes it visible to other threads at once.
     */
    @Override
    public void observe(ConsentForm form) {
        ((AtomicReference) this.value).set(form);
    }

    /**
     * Callback a la reception d'un resultat
     */
    @Override
    public void onResult(Object result) {
        // Kind 28 ignores the result's contents and completes the owner's completion with null, so
        // arrival alone is the signal; every other kind treats result as a StatusEvent and only
        // null-checks the callback's owner through getClass().
        switch (this.kind) {
            case 28:
                CallResult callResult = (CallResult) result; // Réponse
                ((CompleterHolder) ((ResultCallback) this.value).owner.completion).trySetResult(null);
                break;
            default:
                StatusEvent event = (StatusEvent) result;
                ((StatusCallback) this.value).owner.getClass();
        }

    }

    @Override
    public void onConnectionSuspended(int cause) {
        ConnectionManager manager = (ConnectionManager) this.value;
        ReentrantLock lock = manager.lock;
        ReentrantLock sameLock = manager.lock;
        // The lock is taken before the try so that, if acquiring it fails, the finally block never
        // unlocks a lock this thread does not hold; both locals point at the same manager.lock.
        lock.lock();

        done:
        {
            try {
                // Only a suspension that follows a successful pending result while not already
                // resolving is forwarded to the manager's callbacks, and resolving is set so that
                // a repeat suspension falls through to handleSuspended instead.
                if (!manager.resolving) {
                    ConnectionResult pending = manager.pendingResult;
                    if (pending != null && pending.isSuccess()) {
                        manager.resolving = true;
                        manager.callbacks.onConnectionSuspended(cause);
                        // Leaves the labelled block and skips the reset below; the finally still
                        // releases the lock.
                        break done;
                    }
                }

                // Reached when the manager is already resolving or has no successful pending
                // result: resolving is cleared before the manager handles the suspension itself.
                manager.resolving = false;
                ConnectionManager.handleSuspended(manager, cause);
            } finally {
                sameLock.unlock();
            }

        }
    }

    @Override
    public void onConnected(Bundle hint) {
        ConnectionManager manager = (ConnectionManager) this.value;
        ReentrantLock lock = manager.lock;
        ReentrantLock sameLock = manager.lock;
        lock.lock();

        try {
            // The first hint is kept as given; later hints are merged in with putAll, where equal
            // keys take the newer value, and a null hint leaves the stored bundle unchanged.
            if (manager.connectionHint == null) {
                manager.connectionHint = hint;
            } else if (hint != null) {
                manager.connectionHint.putAll(hint);
            }

            // The outcome is set to SUCCESS before checkComplete; onConnectionFailed writes the
            // same field, so whichever callback runs last decides the stored result.
            manager.result = ConnectionResult.SUCCESS;
            ConnectionManager.checkComplete(manager);
        } finally {
            sameLock.unlock();
        }
    }

    /**
     * Synchronized on this holder, so the read of value is ordered with any other code that
     * synchronizes on it.
     */
    public synchronized ClientHandle getClientHolder() {
        return (ClientHandle) this.value;
    }

    /**
     * Ajoute le texte des noeuds et un espace entre les elements de bloc et les sauts de ligne
     */
    @Override
    public void head(Node node, int depth) {
        // value must be the StringBuilder being filled; head runs as each node is entered during a
        // traversal, and tail does nothing, so all text is gathered here.
        StringBuilder accum = (StringBuilder) this.value;
        if (node instanceof TextNode) {
            TextNode textNode = (TextNode) node;
            Pattern pattern = Element.u;
            String text = textNode.getWholeText();
            // When Element.o accepts the node's n, the text is kept verbatim; otherwise runs of
            // whitespace collapse to single spaces, with TextNode.n(accum) deciding whether
            // leading whitespace is dropped.
            if (Element.o(textNode.n)) {
                accum.append(text);
            } else {
                StringUtil.appendNormalisedWhitespace(accum, text, TextNode.n(accum));
            }
        } else if (node instanceof Element && accum.length() > 0) {
            Element element = (Element) node;
            // A block element or br adds one separating space, but only once some text exists and
            // when TextNode.n(accum) is false, so the buffer never starts with such a space.
            if ((element.isBlock() || element.t.getName().equals("br")) && !TextNode.n(accum)) {
                accum.append(" ");
            }
        }

    }

    @Override
    public PermissionDialogListener createModelLoader(ScaleBarRunnable multiFactory) {
        // The loader is built over the AssetManager held in value, and this holder is passed as
        // its fetcher factory.
        return new AssetLoader((AssetManager) this.value, this);
    }

    @Override
    public void writeToService(Object client, Object completer) {
        try {
            g_2 gmsClient = (TelemetryClient) client;
            CompleterHolder holder = (CompleterHolder) completer;
            x_2 service = (TelemetryService) gmsClient.getService();
            service.getClass();
            Parcel data = Parcel.obtain(); // Serialize
            // The interface token goes first so the receiving binder can check that the call
            // targets its interface.
            data.writeInterfaceToken(service.p);
            int marker = ParcelHelper.marker;
            t_2 telemetry = (t_2) this.value;
            // A null telemetry value is sent as a single 0; otherwise a 1 precedes the parcelled
            // object, the usual encoding of an optional parcelable.
            if (telemetry == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                telemetry.writeToParcel(data, 0);
            }

            try {
                // Transaction code 1 is sent with no reply parcel and flag 1, IBinder.FLAG_ONEWAY,
                // so the call returns without waiting for the service to finish.
                service.o.transact(1, data, null, 1);
            } finally {
                // Recycled in finally so the pooled parcel goes back even when transact throws.
                data.recycle();
            }

            // The completer is resolved only after the transaction was dispatched; any exception
            // above skips this.
            holder.setResult(null);
        } catch (Throwable thrown) {
            // Any Throwable, checked RemoteException included, leaves unchanged; sneakyThrow never
            // returns, and the throw only lets the compiler treat this path as ended.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult failure) {
        ConnectionManager manager = (ConnectionManager) this.value;
        ReentrantLock lock = manager.lock;
        ReentrantLock sameLock = manager.lock;
        lock.lock();

        try {
            // The failure is stored as the result under the same lock that onConnected and
            // onConnectionSuspended take, and checkComplete then runs with it.
            manager.result = failure;
            ConnectionManager.checkComplete(manager);
        } finally {
            sameLock.unlock();
        }

    }

    /**
     * Demarre une nouvelle session si la precedente a expire et que l'application est au premier plan
     */
    public void checkSession() {
        SessionComponent component = (SessionComponent) this.value;
        // Must run on the worker thread; expiry is judged against the current wall-clock time.
        component.ensureWorkerThread();
        MeasurementHost host = (MeasurementHost) component.host;
        MeasurementPrefs settings = host.prefs;
        MeasurementHost.ensurePrefs(settings);
        Clock clock = host.clock;
        clock.getClass();
        if (settings.isSessionExpired(System.currentTimeMillis())) {
            MeasurementPrefs current = host.prefs;
            MeasurementHost.ensurePrefs(current);
            // Pending is set before the foreground test, so even when the app is in the background
            // the next onSessionUpdate sees the flag and starts the session then.
            current.sessionStartPending.set(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // 100 is the foreground importance level of RunningAppProcessInfo; only in that state
            // is a session started right away.
            if (info.importance == 100) {
                MeasurementLogger logger = host.logger;
                MeasurementHost.ensureLogger(logger);
                logger.debug.log("Detected application was in foreground");
                clock.getClass();
                this.startSession(System.currentTimeMillis());
            }
        }

    }

    @Override
    public com.bumptech.glide.load.data.e_2 createDataFetcher(AssetManager manager, String path) {
        return new k_2(manager, path, 1);
    }

    public void logEvent(String appId, Bundle params, String eventName) {
        // Kind 3 accepts only an empty appId and logs an "_err" event with origin "auto" at the
        // current time, ignoring eventName; any non-empty appId throws IllegalStateException.
        switch (this.kind) {
            case 3:
                EventLogger eventLogger = (EventLogger) this.value;
                if (!TextUtils.isEmpty(appId)) {
                    eventLogger.getClass();
                    throw new IllegalStateException("Unexpected call on client side");
                }
                Clock clock = ((MeasurementHost) eventLogger.host).clock;
                clock.getClass();
                eventLogger.logEventInternal("auto", "_err", params, true, true, System.currentTimeMillis());
                break;

            default:
                EventForwarder forwarder = (EventForwarder) this.value;
                // With no appId the event is dropped, with a warning when a measurement host
                // exists; otherwise it is posted to the scheduler inside a ServiceHolder that
                // carries this holder, the appId, the name and the params.
                if (TextUtils.isEmpty(appId)) {
                    MeasurementHost host = forwarder.measurementHost;
                    if (host != null) {
                        MeasurementLogger logger = host.logger;
                        MeasurementHost.ensureLogger(logger);
                        logger.warning.logValue(eventName, "AppId not known when logging event");
                    }
                } else {
                    forwarder.getScheduler().post(new ServiceHolder(this, appId, eventName, params));
                }
        }

    }

    public void onSessionUpdate(long timestamp) {
        SessionComponent component = (SessionComponent) this.value;
        // Needs the worker thread and an initialized component before any prefs are read.
        component.ensureWorkerThread();
        component.ensureInitialized();
        MeasurementHost host = (MeasurementHost) component.host;
        MeasurementPrefs prefs = host.prefs;
        MeasurementHost.ensurePrefs(prefs);
        // Expiry is tested against timestamp before lastActive is overwritten with that same
        // timestamp below.
        boolean expired = prefs.isSessionExpired(timestamp);
        MeasurementPrefs current = host.prefs;
        // An expired session sets the pending flag and resets the session state, so a fresh
        // session is started at the end of this call.
        if (expired) {
            MeasurementHost.ensurePrefs(current);
            current.sessionStartPending.set(true);
            host.getSessionState().reset();
        }

        MeasurementHost.ensurePrefs(current);
        current.lastActive.set(timestamp);
        // The pending flag may also come from an earlier checkSession call, so an update after a
        // background expiry starts the session here.
        if (current.sessionStartPending.get()) {
            this.startSession(timestamp);
        }
    }

    public void startSession(long timestamp) {
        SessionComponent component = (SessionComponent) this.value;
        component.ensureWorkerThread();
        MeasurementHost host = (MeasurementHost) component.host;
        // When the host is disabled nothing is changed, so sessionStartPending stays set and the
        // next onSessionUpdate tries again.
        if (host.isEnabled()) {
            MeasurementPrefs prefs = host.prefs;
            MeasurementHost.ensurePrefs(prefs);
            prefs.lastActive.set(timestamp);
            host.clock.getClass();
            // The debug log uses time since boot, while every stored and logged value below uses
            // timestamp.
            long elapsed = SystemClock.elapsedRealtime();
            MeasurementLogger logger = host.logger;
            MeasurementHost.ensureLogger(logger);
            Long elapsedValue = elapsed;
            logger.debug.logValue(elapsedValue, "Session started, time");
            // The session id is timestamp in whole seconds: 12345678 ms gives 12345.
            long sessionId = timestamp / 1000L;
            Long sessionIdValue = sessionId;
            EventLogger eventLogger = host.eventLogger;
            MeasurementHost.ensureEventLogger(eventLogger);
            // The id is set as user property "_sid" before the prefs record it and clear the
            // pending flag, and the "_s" event then carries the same id.
            eventLogger.setUserProperty(timestamp, sessionIdValue, "auto", "_sid");
            MeasurementHost.ensurePrefs(prefs);
            prefs.sessionId.set(sessionId);
            prefs.sessionStartPending.set(false);
            Bundle params = new Bundle();
            params.putLong("_sid", sessionId);
            MeasurementHost.ensureEventLogger(eventLogger);
            eventLogger.logEvent(timestamp, params, "auto", "_s");
            String referrer = prefs.firstReferrer.get();
            // An "_ssr" event follows only when a first referrer is stored, and it passes that
            // referrer as "_ffr".
            if (!TextUtils.isEmpty(referrer)) {
                Bundle referrerParams = new Bundle();
                referrerParams.putString("_ffr", referrer);
                MeasurementHost.ensureEventLogger(eventLogger);
                eventLogger.logEvent(timestamp, referrerParams, "auto", "_ssr");
            }
        }
    }

    /**
     * Nothing happens on leaving a node; head alone appends text.
     */
    @Override
    public void tail(Node node, int depth) {
    }

    @Override
    public Object then(AsyncResult result) {
        // Copies value so the list handed on does not change when the held list does.
        ArrayList list = new ArrayList();
        list.addAll((List)this.value);
        return com.bumptech.glide.d.f(list);
    }

    @Override
    public Object get() {
        // Kind 21 wraps the delegate of the ConsentManager in value, and kind 23 first runs
        // ConsentChecks.verify on the shared default source; ConsentManager's constructor builds a
        // kind 21 holder and passes it into a kind 23 one. Other kinds delegate to a ValueProvider
        // and throw IllegalStateException when none is set.
        switch (this.kind){
            case 21:
                return new ConsentClient((ConsentManager) ((ConsentManager) this.value).delegate);
            case 23:
                ConsentSource source = ConsentDefaults.provider;
                ConsentChecks.verify(source);
                return new ConsentLoader((ComponentHolder)this.value, source);

            default:
                ValueProvider provider = (ValueProvider)this.value;
                if (provider == null) {
                    throw new IllegalStateException();
                } else {
                    return provider.get();
                }
        }
    }

    // Relance l'exception telle quelle sans avoir a la declarer
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
