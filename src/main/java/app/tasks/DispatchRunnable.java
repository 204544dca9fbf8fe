package app.tasks;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.SpannableStringBuilder;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.ads.Ky;
import com.google.android.gms.measurement.internal.zzw;
import com.talmeto.go4git.PlugSearchListView;
import com.talmeto.go4git.PlugTestActivity;
import com.talmeto.informer.PopUpActivity;
import com.talmeto.informer.RefreshNewsService;
import com.talmeto.informer.Test_PlugInActivity;

import app.api.ApiClient;
import app.async.CancelNotifier;
import app.async.CompleterHolder;
import app.async.OnCanceledListener;
import app.commuter.ui.CollectionFragment;
import app.commuter.ui.ErrorDialog;
import app.commuter.ui.PlugInButtonListener;
import app.common.ConnectionResult;
import app.common.PlayServicesUtil;
import app.config.AppConfig;
import app.connection.AvailabilityTask;
import app.connection.ClientConnection;
import app.connection.ConnectionManager;
import app.connection.SignInHandler;
import app.connection.SignInTask;
import consent.ConsentManager;
import app.feeds.CallbackHolder;
import app.feeds.FeedParseTask;
import app.feeds.NewsUpdateTask;
import app.feeds.TextFeedTask;
import app.plugin.search.ClickHandler;
import app.plugin.search.LoadTask;
import app.plugin.search.OfflineNotifier;
import app.plugin.search.ToastRunnable;
import app.storage.JsonStorage;
import app.time.DefaultClock;
import app.wakelock.WakeLock;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {

    public final int caseId;
    public final Object target;

    public DispatchRunnable(UploadCallback target, boolean flag) {
        caseId = 0;
        this.target = target;
    }

    public DispatchRunnable(UploadController target, ContextDrawableFactory factory) {
        caseId = 4;
        this.target = target;
    }

    public DispatchRunnable(ConnectionManager target, SignInTask signIn) {
        caseId = 28;
        this.target = signIn;
    }

    public DispatchRunnable(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        // caseId selects which deferred action runs
        switch(caseId) {
            case 0: {
                UploadCallback callback = (UploadCallback)target;
                callback.controller.processQueue();
                break;
            }
            case 1: {
                ServiceConnector connector = (ServiceConnector)this.target;
                ServiceClient client = connector.client;
                Context context = ((MeasurementHost)client.host).context;
                ServiceClient.onServiceDisconnected(client, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                break;
            }
            case 2: {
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
                    if (maxAgeValue != 0L) {
                        SQLiteDatabase sqLiteDatabase = database.getDatabase();
                        MeasurementHost host = (MeasurementHost) database.host;
                        host.clock.getClass();
                        String[] args = new String[2];
                        args[0] = String.valueOf(System.currentTimeMillis());
                        args[1] = String.valueOf(maxAge.get(null));
                        int rowsDeleted = sqLiteDatabase.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", args);
                        if (rowsDeleted > 0) {
                            Logger logger = host.logger;
                            MeasurementHost.checkComponentReady(logger);
                            logger.verbose.logValue(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                        }

                    }
                }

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
                host.uploadScheduler.schedule((Long)FlagList.UPLOAD_DELAY.get(null));
                break;
            }
            case 7: {
                PlugInButtonListener plugInButtonListener = (PlugInButtonListener)this.target;
                CollectionFragment collectionFragment = plugInButtonListener.fragment;
                ArrayList arrayList = collectionFragment.pluginManager.searchPlugins("");
                if (arrayList != null) {
                    collectionFragment.getActivity();
                    collectionFragment.plugins.getClass();
                    JsonStorage.hideProgress();
                    FragmentActivity activity = collectionFragment.getActivity();
                    Intent intent = new Intent(activity, com.talmeto.go4git.PlugSearchListView.class);
                    intent.putParcelableArrayListExtra("searchList", arrayList);
                    intent.putExtra("collection", false);
                    intent.putExtra("filename", "collection.js");
                    intent.putExtra("pluginIdentifier", "com.example.commuter.plugin");
                    intent.putExtra("collectionIdentifier", "com.example.commuter.collection");
                    collectionFragment.startActivityForResult(intent, 101);
                } else {
                    collectionFragment.getActivity();
                    collectionFragment.plugins.getClass();
                    JsonStorage.hideProgress();
                    FragmentActivity activity = collectionFragment.getActivity();
                    collectionFragment.plugins.getClass();
                    JsonStorage.showMessage(activity, "No PlugIn found! Be sure you are online.");
                }
                break;
            }
            case 8: {
                PlugInButtonListener plugInButtonListener2 = (PlugInButtonListener)this.target;
                CollectionFragment collectionFragment2 = plugInButtonListener2.fragment;
                ArrayList arrayList2 = collectionFragment2.pluginManager.searchCollections("");
                if (arrayList2 != null) {
                    collectionFragment2.getActivity();
                    collectionFragment2.plugins.getClass();
                    JsonStorage.hideProgress();
                    FragmentActivity activity = collectionFragment2.getActivity();
                    Intent intent = new Intent(activity, com.talmeto.go4git.PlugSearchListView.class);
                    intent.putParcelableArrayListExtra("searchList", arrayList2);
                    intent.putExtra("collection", true);
                    intent.putExtra("filename", "collection.js");
                    intent.putExtra("pluginIdentifier", "com.example.commuter.plugin");
                    intent.putExtra("collectionIdentifier", "com.example.commuter.collection");
                    collectionFragment2.startActivityForResult(intent, 101);
                } else {
                    collectionFragment2.getActivity();
                    collectionFragment2.plugins.getClass();
                    JsonStorage.hideProgress();
                    FragmentActivity activity = collectionFragment2.getActivity();
                    collectionFragment2.plugins.getClass();
                    JsonStorage.showMessage(activity, "No Collection found! Be sure you are online.");
                }
                break;
            }
            case 9: {
                ErrorDialog errorDialog = (ErrorDialog)this.target;
                errorDialog.dismiss();
                break;
            }
            case 10: {
                WakeLock wakeLock = (WakeLock)this.target;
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
                synchronized (((CancelNotifier)target).lock) {
                    OnCanceledListener listener = (OnCanceledListener)((CancelNotifier)this.target).listener;
                    if (listener != null) {
                        listener.onCanceled();
                    }
                }
                break;
            }
            case 12: {
                ClickHandler clickHandler = (ClickHandler)this.target;
                PlugSearchListView plugSearchListView = clickHandler.view;
                String runFinish;

                if(!plugSearchListView.collectionMode) {
                    plugSearchListView.loadPlugIn("https://raw.githubusercontent.com/" + plugSearchListView.pendingQuery + "/master/plugin.js");

                    runFinish = "Finish PlugIn loading !";
                }
                else {

                    final String url = "https://raw.githubusercontent.com/" + plugSearchListView.pendingQuery + "/master/collection.js";
                    Log.i("HAG", "Load Collection from: " + url);

                    plugSearchListView.store.forceReload = true;
                    String response = plugSearchListView.store.download(url);
                    if (response == null) {
                        // Failed to fetch collection - show offline message
                        plugSearchListView.runOnUiThread(new OfflineNotifier(plugSearchListView, 1));
                    } else {
                        try {
                            if (JsonStorage.debug) Log.i("HAG", "Command collection-add:" + '\n' + response);
                            JSONArray collectionArray = new JSONArray(response);
                            int addedPlugins = 0;

                            // Process each plugin in the collection sequentially
                            for (int i = 0; i < collectionArray.length(); i++) {
                                JSONObject item = collectionArray.optJSONObject(i);
                                if (item != null) {
                                    String moduleId = item.optString("moduleId");
                                    if (!moduleId.isEmpty()) {
                                        // Load plugin from moduleId - call loadPlugIn directly
                                        String pluginUrl = "https://raw.githubusercontent.com/" + moduleId + "/master/plugin.js";
                                        plugSearchListView.loadPlugIn(pluginUrl);
                                        addedPlugins++;
                                    }
                                }
                            }

                            final String message = addedPlugins > 0 ?
                                    "Collection processed!" :
                                    "Collection was empty or contained no valid plugins.";
                            plugSearchListView.runOnUiThread(new ToastRunnable(plugSearchListView, message, 2));

                        } catch (JSONException e) {
                            if (JsonStorage.debug) Log.e("HAG", "Error parsing Collection: " + Log.getStackTraceString(e));
                            final String errorMessage = "Error parsing Collection: " + e.getMessage();
                            plugSearchListView.runOnUiThread(new ToastRunnable(plugSearchListView, errorMessage, 3));
                        }
                    }

                    runFinish = "Finish collection loading !";

                }

                plugSearchListView.runOnUiThread(new Ky(this, runFinish, 13, false));
                break;
            }
            case 13: {

                LoadTask loadTask = (LoadTask)this.target;
                PlugSearchListView plugSearchListView2 = loadTask.view;

                String errorMessage;
                if (!plugSearchListView2.collectionMode) {
                    errorMessage = "No PlugIn found! Be sure you are online.";
                } else {
                    errorMessage = "No Collection found! Be sure you are online.";
                }
                plugSearchListView2.store.getClass();
                JsonStorage.showMessage(plugSearchListView2, errorMessage);
                break;
            }
            case 14: {
                // PlugTestActivity
                PlugTestActivity activity = (PlugTestActivity)this.target;
                ArrayList results = activity.search.searchPlugins("");
                if (results != null) {
                    activity.store.getClass();
                    JsonStorage.hideProgress();
                    Context context = activity.getApplicationContext();
                    Intent intent = new Intent(context, PlugSearchListView.class);
                    intent.putParcelableArrayListExtra("searchList", results);
                    intent.putExtra("collection", false);
                    intent.putExtra("filename", activity.collectionFile);
                    intent.putExtra("pluginIdentifier", activity.pluginPackage);
                    intent.putExtra("collectionIdentifier", activity.collectionPackage);
                    activity.startActivityForResult(intent, 101);
                } else {
                    activity.store.getClass();
                    JsonStorage.hideProgress();
                    activity.store.getClass();
                    JsonStorage.showMessage(activity, "No Collection found! Be sure you are online.");
                }
                break;
            }
            case 15: {
                // ErrorDialog
                ErrorDialog dialog = (ErrorDialog)this.target;
                dialog.dismiss();
                break;
            }
            case 16: {
                // FeedParseTask
                FeedParseTask task = (FeedParseTask)this.target;
                ConsentManager manager = task.holder;
                String cacheLabel = ((ContextWrapper)manager.appContext).getString(2131886429) + task.tag;
                new ErrorDialog((ContextWrapper)manager.appContext, cacheLabel).show();
                break;
            }
            case 17: {
                // TextFeedTask
                TextFeedTask task = (TextFeedTask)this.target;
                ConsentManager manager = task.holder;
                String cacheLabel = ((ContextWrapper)manager.appContext).getString(2131886431) + task.defaultLink;
                new ErrorDialog((ContextWrapper)manager.appContext, cacheLabel).show();
                break;
            }
            case 18: {
                // RawFeedTask
                RawFeedTask task = (RawFeedTask)this.target;
                ConsentManager manager = (ConsentManager)task.holder;
                String cacheLabel = ((ContextWrapper)manager.appContext).getString(2131886430) + (String)task.source;
                new ErrorDialog((ContextWrapper)manager.appContext, cacheLabel).show();
                break;
            }
            case 19: {
                // NewsUpdateTask
                NewsUpdateTask task = (NewsUpdateTask)this.target;
                task.holder.sortAndShow();
                if (AppConfig.debugLogging) Log.i("HAG", "Sort filter and setAdapter finish");
                break;
            }
            case 20: {
                // RefreshNewsService
                RefreshNewsService service = (RefreshNewsService)this.target;
                service.cache.refresh(true);
                break;
            }
            case 21: {
                Ky ky = (Ky)this.target;
                RefreshNewsService service = (RefreshNewsService)ky.p;
                Context context = service.instance;
                SpannableStringBuilder spannable = AppConfig.popupSpannable;
                String text = AppConfig.popupText;
                int infoColor = PopUpActivity.noneConstant;
                Intent intent = new Intent(context, PopUpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("spannable", spannable);
                intent.putExtra("text", text);
                context.startActivity(intent);
                break;
            }
            case 22: {
                // Test_PlugInActivity
                Test_PlugInActivity activity = (Test_PlugInActivity)this.target;
                ArrayList results = activity.collectionStore.searchPlugins("");
                if (results != null) {
                    activity.collectionFile.getClass();
                    JsonStorage.hideProgress();
                    Context context = activity.getApplicationContext();
                    Intent intent = new Intent(context, PlugSearchListView.class);
                    intent.putParcelableArrayListExtra("searchList", results);
                    intent.putExtra("collection", false);
                    intent.putExtra("filename", activity.collectionName);
                    intent.putExtra("pluginIdentifier", activity.pluginPackage);
                    intent.putExtra("collectionIdentifier", activity.collectionPackage);
                    activity.startActivityForResult(intent, 101);
                } else {
                    activity.collectionFile.getClass();
                    JsonStorage.hideProgress();
                    activity.collectionFile.getClass();
                    JsonStorage.showMessage(activity, "No Collection found! Be sure you are online.");
                }
                break;
            }
            case 23: {
                IOException exception = new IOException("TIMEOUT");
                if (((CompleterHolder)this.target).trySetException(exception)) {
                    Log.w("Rpc", "No response");
                }
                break;
            }
            case 24: {
                AvailabilityTask holder = (AvailabilityTask)this.target;
                Context context = holder.context;
                holder.availability.getClass();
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
                com.bumptech.glide.n_2 requestManager = (com.bumptech.glide.n_2)this.target;
                requestManager.p.c(requestManager);
                break;
            }
        }
    }
}
