/*
 * Runs one of two analytics jobs chosen by kind, and both work on the host's persisted
 * preferences. Kind 0 stores timeoutMillis as the session timeout and logs it. Every other kind
 * resets analytics data: it cancels the session timeout task and restarts the session timer, then
 * clears the stored identifiers, upload and visit times and deep-link state. It also records
 * timeoutMillis as the first-open time, clears local service data and the event store, queues
 * fresh app metadata, and finally resets consent.
 */
package app.tasks;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicReference;

public final class AnalyticsTask implements Runnable {

    /**
     * 0 sets the session timeout; any other value runs the reset branch.
     */
    public final int kind;

    /**
     * Used as a duration in kind 0 but as the first-open time in the reset branch.
     */
    public final long timeoutMillis;
    public final AnalyticsScope owner;

    public AnalyticsTask(AnalyticsScope owner, long timeoutMillis, int kind) {
        this.kind = kind;
        this.timeoutMillis = timeoutMillis;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MeasurementHost app = (MeasurementHost) this.owner.host;
                PersistedPrefs prefs = app.prefs;
                MeasurementHost.checkReady(prefs);
                LongPreference timer = prefs.sessionTimeout;
                timer.set(this.timeoutMillis);
                Logger logger = app.logger;
                MeasurementHost.checkComponentReady(logger);
                logger.info.logValue((Long) this.timeoutMillis, "Session timeout duration set");
                return;
            default:


                AnalyticsScope owner = this.owner;
                // The reset requires the worker thread and an initialized scope; these checks run
                // before any state is touched.
                owner.checkOnWorkerThread();
                owner.checkInitialized();
                MeasurementHost host = (MeasurementHost) owner.host;
                Logger resetLogger = host.logger;
                MeasurementHost.checkComponentReady(resetLogger);
                resetLogger.info.log("Resetting analytics data (FE)");
                SessionTracker tracker = host.sessionTracker;
                MeasurementHost.checkScopeReady(tracker);
                tracker.checkOnWorkerThread();
                SessionTimer sessionTimer = tracker.sessionTimer;
                TimeoutTask timeoutTask = (TimeoutTask) sessionTimer.timeoutTask;
                timeoutTask.cancel();
                MeasurementHost timerHost = (MeasurementHost) ((SessionTracker) sessionTimer.tracker).host;
                long elapsed;
                // With the elapsed-clock flag on, both timer fields restart at elapsedRealtime();
                // with it off, both become 0.
                if (timerHost.config.isEnabled(null, FlagList.ELAPSED_SESSION_CLOCK)) {
                    timerHost.clock.getClass();
                    elapsed = SystemClock.elapsedRealtime();
                    sessionTimer.startTime = elapsed;
                } else {
                    elapsed = 0;
                    sessionTimer.startTime = 0;
                }
                sessionTimer.lastTime = elapsed;
                host.appState().reset();
                // Captured before the preferences are cleared. It is passed to
                // setMeasurementEnabled unless config overrides measurement, and it is stored as
                // wasDisabled.
                boolean disabled = !host.isEnabled();
                PersistedPrefs hostPrefs = host.prefs;
                MeasurementHost.checkReady(hostPrefs);
                hostPrefs.firstOpenTime.set(this.timeoutMillis);
                MeasurementHost prefsHost = (MeasurementHost) hostPrefs.host;
                PersistedPrefs ownPrefs = prefsHost.prefs;
                MeasurementHost.checkReady(ownPrefs);
                if (!TextUtils.isEmpty(ownPrefs.appInstanceId.get())) {
                    hostPrefs.appInstanceId.set(null);
                }
                hostPrefs.lastUploadTime.set(0L);
                hostPrefs.lastVisitTime.set(0L);
                if (!prefsHost.config.isMeasurementOverridden()) {
                    hostPrefs.setMeasurementEnabled(disabled);
                }
                hostPrefs.deepLink.set(null);
                hostPrefs.deepLinkTime.set(0L);
                hostPrefs.defaultParams.set(null);
                ServiceClient client = host.serviceClient();
                client.checkOnWorkerThread();
                client.checkInitialized();
                // Metadata is built before resetLocalData and the event store clear, then queued
                // with a ServiceAction of kind 0.
                AppMetadata metadata = client.buildAppMetadata(false);
                client.resetLocalData();
                ((MeasurementHost) client.host).eventStore().clear();
                client.enqueue(new ServiceAction(client, metadata, 0));
                MeasurementHost.checkScopeReady(tracker);
                tracker.backgroundTimer.cancel();
                owner.wasDisabled = disabled;
                host.serviceClient().resetConsent(new AtomicReference<>());

                return;
        }
    }
}
