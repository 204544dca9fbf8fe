/*
 * Runs one action chosen by caseId, and each constructor fixes both caseId and the target object
 * that the matching case of run casts back to its own type. The cases drive measurement work
 * (queue processing, upload-controller start-up, backgrounding, trigger registration, upload
 * scheduling). Others force-release a wake lock on timeout, notify a cancel listener, time out an
 * RPC, cancel an availability notification, and connect or disconnect a play-services client. The
 * target is the only state carried from construction to run, so a caseId paired with the wrong
 * target type fails with ClassCastException when run.
 */
package app.tasks;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.database.sqlite.SQLiteDatabase;
import com.google.android.gms.measurement.internal.zzw;
import app.api.ApiClient;
import app.async.CancelNotifier;
import app.async.CompleterHolder;
import app.async.OnCanceledListener;
import app.common.ConnectionResult;
import app.common.PlayServicesUtil;
import app.connection.AvailabilityTask;
import app.connection.ClientConnection;
import app.connection.ConnectionManager;
import app.connection.SignInHandler;
import app.connection.SignInTask;
import app.feeds.CallbackHolder;
import app.time.DefaultClock;
import app.wakelock.WakeLock;
import java.io.IOException;

/**
 * The SDK cases of the merged DispatchRunnable (measurement upload, wake lock, tasks, play-services
 * connection, Glide), moved from src/main/java/app/tasks/DispatchRunnable.java: nothing in the program
 * reaches them.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * The flag argument is not stored; case 0 later runs processQueue on the callback's controller
     * field.
     */
    public DispatchRunnable(UploadCallback target, boolean flag) {
        caseId = 0;
        this.target = target;
    }

    /**
     * Case 4 uses only the controller; the factory argument is not stored.
     */
    public DispatchRunnable(UploadController target, ContextDrawableFactory factory) {
        caseId = 4;
        this.target = target;
    }

    /**
     * Case 28 keeps the sign-in task, not the connection manager, as its target.
     */
    public DispatchRunnable(ConnectionManager target, SignInTask signIn) {
        caseId = 28;
        this.target = signIn;
    }

            case 0: {
                UploadCallback callback = (UploadCallback)target;
                callback.controller.processQueue();
                break;
            }
            case 1: {
                ServiceConnector connector = (ServiceConnector)this.target;
                ServiceClient client = connector.client;
                Context context = ((MeasurementHost)client.host).context;
                // The component name is built from the host context and the measurement service
                // class name, so the client handles it as a disconnect of that service.
                ServiceClient.onServiceDisconnected(client, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                break;
            }
            case 2: {
                // Case 2 reaches the service connector through ky.p and posts a ClientTask of kind
                // 2 on the host worker, after checkComponentReady has checked the worker.
                Ky ky = (Ky)this.target;
                ServiceConnector connector = (ServiceConnector)ky.p;
                ServiceClient client = connector.client;
                WorkerThread worker = ((MeasurementHost)client.host).worker;
                MeasurementHost.checkComponentReady(worker);
                worker.post(new ClientTask(client, 2));
                break;
            }
            case 3: {
                BackgroundEvent event = (BackgroundEvent)this.target;
                SessionTracker tracker = (SessionTracker) event.owner.tracker;
                // Backgrounding runs on the worker thread; it persists the backgrounded flag in
                // prefs and sets the tracker's inBackground before any engagement is recorded.
                tracker.checkOnWorkerThread();
                MeasurementHost host = (MeasurementHost) tracker.host;
                Logger logger = host.logger;
                MeasurementHost.checkComponentReady(logger);
                logger.info.log("Application going to the background");
                PersistedPrefs prefs = host.prefs;
                MeasurementHost.checkReady(prefs);
                prefs.backgrounded.set(true);
                tracker.checkOnWorkerThread();
                tracker.inBackground = true;
                MeasurementConfig config = host.config;
                // Unless background session end is disabled, the elapsed time is recorded as
                // engagement and the pending session timeout task is cancelled.
                if (!config.isBackgroundEndDisabled()) {
                    long durationMillis = event.elapsed;
                    SessionTimer sessionTimer = tracker.sessionTimer;
                    sessionTimer.recordEngagement(durationMillis, false, false);
                    ((TimeoutTask) sessionTimer.timeoutTask).cancel();
                }
                logger = host.logger;
                MeasurementHost.checkComponentReady(logger);
                logger.debug.logValue(event.timestamp, "Application backgrounded at: timestamp_millis");
                AnalyticsScope scope = host.scope;
                MeasurementHost.checkScopeReady(scope);
                scope.checkOnWorkerThread();
                scope.checkInitialized();
                MeasurementHost scopeHost = (MeasurementHost) scope.host;
                ServiceClient client = scopeHost.serviceClient();
                client.checkOnWorkerThread();
                client.checkInitialized();
                // The app-metadata upload is skipped only when the client is connected and reports
                // a service version below 242600; a client that is not connected always enqueues
                // it.
                boolean skipUpload = false;
                if (client.isConnected()) {
                    MeasurementUtils utils = ((MeasurementHost) client.host).utils;
                    MeasurementHost.checkReady(utils);
                    if (utils.getServiceVersion() < 242600) {
                        skipUpload = true;
                    }
                }
                if (!skipUpload) {
                    ServiceClient uploadClient = scopeHost.serviceClient();
                    uploadClient.checkOnWorkerThread();
                    uploadClient.checkInitialized();
                    AppMetadata metadata = uploadClient.buildAppMetadata(true);
                    uploadClient.enqueue(new ServiceAction(uploadClient, metadata, 1));
                }

                if (config.isEnabled((String)null, FlagList.SGTM_UPLOAD)) {
                    MeasurementUtils utils = host.utils;
                    MeasurementHost.checkReady(utils);
                    Context context = host.context;
                    String packageName = context.getPackageName();
                    // The minimum latency is a fixed 1000 ms when sgtm is enabled for this
                    // package, otherwise the configured SGTM_UPLOAD_MIN_LATENCY value; for example
                    // an enabled package leads to schedule(1000).
                    long cond = utils.isSgtmEnabledFor(packageName, config.sgtmFlag) ? 1000L : config.getLong(context.getPackageName(), FlagList.SGTM_UPLOAD_MIN_LATENCY);
                    logger = host.logger;
                    MeasurementHost.checkComponentReady(logger);
                    logger.verbose.logValue(cond, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    MeasurementHost.checkPresent(host.uploadScheduler);
                    host.uploadScheduler.schedule(cond);
                }
                break;
            }
            case 4: {
                // Start-up order matters: the flag source is given to the config, then each store
                // is created, initialized and assigned to the controller, and only after all of
                // them exist is initialized set, stale data pruned and the queue processed.
                UploadController controller = (UploadController)this.target;
                controller.worker().checkOnWorkerThread();
                NetworkMonitor networkMonitor = new NetworkMonitor(controller);
                controller.networkMonitor = networkMonitor;
                EventDatabase database = new EventDatabase(controller);
                database.initialize();
                controller.database = database;
                MeasurementConfig config = controller.config();
                FlagSource flagSource = controller.flagSource;
                com.google.android.gms.common.internal.J_2.i(flagSource);
                config.flagSource = flagSource;
                UploadState uploadState = new UploadState(controller);
                uploadState.initialize();
                controller.uploadState = uploadState;
                ConfigStore configStore = new ConfigStore(controller);
                configStore.initialize();
                controller.configStore = configStore;
                MetadataStore metadataStore = new MetadataStore(controller, 1);
                metadataStore.initialize();
                controller.metadataStore = metadataStore;
                SessionStore sessionStore = new SessionStore(controller);
                sessionStore.initialize();
                controller.sessionStore = sessionStore;
                controller.callback = new UploadCallback(controller);
                Integer initializedCount = controller.initializedCount;
                Integer expectedCount = controller.expectedCount;
                // A count mismatch is only logged as an error; start-up still continues and marks
                // the controller initialized.
                if (initializedCount != expectedCount) {
                    Logger errorLogger = controller.logger();
                    errorLogger.error.logValues(controller.initializedCount, "Not all upload components initialized", expectedCount);
                }

                controller.initialized.set(true);
                Logger statusLogger = controller.logger();
                statusLogger.verbose.log("UploadController is now fully initialized");
                controller.worker().checkOnWorkerThread();
                database = controller.database;
                UploadController.ensureInitialized(database);
                database.pruneStaleData();
                database = controller.database;
                UploadController.ensureInitialized(database);
                database.checkOnWorkerThread();
                database.checkInitialized();
                if (database.isAvailable()) {
                    ScaleBarView maxAge = FlagList.TRIGGER_URI_MAX_AGE;
                    Long maxAgeValue = (Long)maxAge.get(null);
                    // A maximum age of 0 turns the trigger-URI cleanup off.
                    if (maxAgeValue != 0L) {
                        SQLiteDatabase sqLiteDatabase = database.getDatabase();
                        MeasurementHost host = (MeasurementHost) database.host;
                        host.clock.getClass();
                        String[] args = new String[2];
                        args[0] = String.valueOf(System.currentTimeMillis());
                        args[1] = String.valueOf(maxAge.get(null));
                        // Rows whose timestamp differs from now by more than the max age in either
                        // direction are deleted; with a max age of 1000, a row stamped 1500 ms in
                        // the past or future is removed and one 800 ms away is kept.
                        int rowsDeleted = sqLiteDatabase.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", args);
                        if (rowsDeleted > 0) {
                            Logger logger = host.logger;
                            MeasurementHost.checkComponentReady(logger);
                            logger.verbose.logValue(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                        }

                    }
                }

                // The first upload time is written once, only while the stored value is still 0.
                if (controller.uploadState.firstUploadTime.get() == 0L) {
                    LongPreference firstUploadTime = controller.uploadState.firstUploadTime;
                    ((DefaultClock) controller.clock()).getClass();
                    firstUploadTime.set(System.currentTimeMillis());
                }

                controller.processQueue();
                break;
            }
            case 5: {
                MeasurementHost host = (MeasurementHost)this.target;
                MeasurementUtils utils = host.utils;
                MeasurementHost.checkReady(utils);
                utils.checkOnWorkerThread();
                long lock = utils.getTriggerEligibility();
                // Registration goes ahead only when eligibility is exactly 1; any running observer
                // is stopped first, and the TriggerTask of kind 3 runs on a new thread rather than
                // the worker.
                boolean eligible = lock == 1L;
                AnalyticsScope scope;
                Logger starting;
                TriggerTask triggerTask;
                String message;
                if (eligible) {
                    scope = host.scope;
                    MeasurementHost.checkScopeReady(scope);
                    scope.checkOnWorkerThread();
                    TriggerObserver observer = scope.triggerObserver;
                    if (observer != null) {
                        observer.stop();
                    }
                    MeasurementHost.checkScopeReady(scope);
                    triggerTask = new TriggerTask(scope, 3);
                    new Thread(triggerTask).start();

                }
                else {
                    starting = host.logger;
                    MeasurementHost.checkComponentReady(starting);
                    message = "registerTrigger called but app not eligible";
                    starting.warn.log(message);
                }
                break;
            }
            case 6: {
                MeasurementHost host = ((zzw)target).a;
                MeasurementHost.checkPresent(host.uploadScheduler);
                // Case 6 schedules an upload using the UPLOAD_DELAY flag value as the delay.
                host.uploadScheduler.schedule((Long)FlagList.UPLOAD_DELAY.get(null));
                break;
            }
            case 10: {
                WakeLock wakeLock = (WakeLock)this.target;
                // Under the wake lock's own lock, a held lock has its holders cleared; if it is
                // still held afterwards, count is forced to 1 so the single release call frees it.
                synchronized(wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        String forceRelease = String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **");
                        Log.e("WakeLock", forceRelease);
                        wakeLock.clearHolders();
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1;
                            wakeLock.release();
                        }
                    }
                }
                break;
            }
            case 11: {
                // The listener is read and called under the notifier's lock; a null listener means
                // nothing happens.
                synchronized (((CancelNotifier)target).lock) {
                    OnCanceledListener listener = (OnCanceledListener)((CancelNotifier)this.target).listener;
                    if (listener != null) {
                        listener.onCanceled();
                    }
                }
                break;
            }
            case 23: {
                IOException exception = new IOException("TIMEOUT");
                // The warning is logged only when the TIMEOUT exception was actually set, not when
                // the completer was already finished earlier.
                if (((CompleterHolder)this.target).trySetException(exception)) {
                    Log.w("Rpc", "No response");
                }
                break;
            }
            case 24: {
                AvailabilityTask holder = (AvailabilityTask)this.target;
                Context context = holder.context;
                holder.availability.getClass();
                // getAndSet(true) lets this cancellation run at most once while the flag stays
                // set; a SecurityException from the notification service is logged and swallowed.
                if (!PlayServicesUtil.notificationCanceled.getAndSet(true)) {
                    try {
                        NotificationManager notificationManager =
                            (NotificationManager)context.getSystemService("notification");
                        if (notificationManager != null) {
                            notificationManager.cancel(10436);
                        }
                    } catch (SecurityException ignore) {
                        Log.d("GooglePlayServicesUtil", "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.", ignore);
                    }
                }
                break;
            }
            case 25: {
                ((ClientConnection)this.target).connect();
                break;
            }
            case 26: {
                // CallbackHolder
                CallbackHolder task = (CallbackHolder)this.target;
                ApiClient apiClient = ((ClientConnection)task.target).client;
                // The disconnect reason is the client's class name followed by the sign-out text.
                String reason = apiClient.getClass().getName().concat(" disconnecting because it was signed out.");
                apiClient.disconnect(reason);
                break;
            }
            case 27: {
                ((SignInHandler)this.target).callback.onResult(new ConnectionResult(4));
                break;
            }
            case 28: {
                throw null;
            }
            default: {
                // Every caseId without its own case lands here, such as 7 to 9 and 12 to 22, so
                // the target must then be a Glide request manager, which is passed to its p
                // field's c method.
                com.bumptech.glide.n_2 requestManager = (com.bumptech.glide.n_2)this.target;
                requestManager.p.c(requestManager);
                break;
            }
}
