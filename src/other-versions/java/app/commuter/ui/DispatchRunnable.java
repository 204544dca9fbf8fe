/*
 * Runs one of four unrelated jobs selected by kind, casting the untyped target, payload and extra
 * to what that job needs. Kind 0 attaches a progress bar to the ad screen, and kind 1 hands an
 * encoded event to its named transport backend and queues a scheduling task. Kind 2 passes an
 * intent to the messaging service and then completes a holder. Any other kind logs a
 * personalization assignment to analytics, once for each changed choice per experiment.
 */
package app.commuter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.internal.ads.vm;
import com.google.firebase.messaging.EnhancedIntentService;
import com.talmeto.commuter.activity.TNPAds;

import java.util.Map;
import java.util.logging.Logger;

import transport.EncodedEvent;
import transport.TransportContext;
import backend.TransportBackend;
import encoder.EventEncoderFactory;
import scheduling.EventScheduler;
import scheduling.ScheduleTask;
import executor.SerialExecutor;
import execution.EventExecutorHolder;
import completion.CompleterHolder;
import app.ui.config.RequestBundle;
import experiments.ExperimentHolder;
import rollout.ExperimentConfig;
import inject.DependencyProvider;
import analytics.AnalyticsConnector;
import analytics.AnalyticsLogger;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * The caller must give target, payload and extra the types that kind expects, or run throws
     * ClassCastException.
     */
    public DispatchRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    // The request argument is not kept
    public DispatchRunnable(EventScheduler target, TransportContext payload, RequestBundle client, EncodedEvent extra) {
        this.kind = 1;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                View decorView = null;
                TNPAds ads = (TNPAds) target;
                // The progress bar goes into the image view's parent when that parent is a
                // FrameLayout. Only when the image has no View parent is the window's decor view
                // used, and then only if it is a FrameLayout; otherwise nothing is added.
                if (ads.imageView.getParent() instanceof View) {
                    decorView = (View) ads.imageView.getParent();
                }
                if (decorView instanceof FrameLayout) {
                    ((FrameLayout) decorView).addView((ProgressBar) payload, (FrameLayout.LayoutParams) extra);
                } else if (decorView == null && ads.getWindow().getDecorView() instanceof FrameLayout) {
                    ((FrameLayout) ads.getWindow().getDecorView()).addView((ProgressBar) payload, (FrameLayout.LayoutParams) extra);
                }
                break;
            case 1:
                TransportContext transportContext = (TransportContext) payload;
                String instanceName = transportContext.backendName;
                EncodedEvent encodedEvent = (EncodedEvent) extra;
                EventScheduler scheduler = (EventScheduler) target;
                scheduler.getClass();
                Logger logger = EventScheduler.logger;
                try {
                    // Backends are looked up by the context's backend name, and an unregistered
                    // name only logs a warning.
                    TransportBackend backend = scheduler.backends.lookup(instanceName);
                    if (backend == null) {
                        String message = "Transport backend '" + instanceName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // The backend encodes the event again, and a ScheduleTask carrying the
                        // result is then queued on the scheduler's executor, which this code
                        // expects to be a SerialExecutor.
                        EncodedEvent decorated = ((EventEncoderFactory) backend).encode(encodedEvent);
                        EventExecutorHolder eventExecutorHolder = scheduler.executor;
                        ((SerialExecutor) eventExecutorHolder).execute(new ScheduleTask(scheduler, transportContext, decorated, 0));
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                break;
            case 2:
                Intent intent = (Intent) payload;
                CompleterHolder completerHolder = (CompleterHolder) extra;
                int stateFlag = EnhancedIntentService.s;
                EnhancedIntentService enhancedService = (EnhancedIntentService) target;
                enhancedService.getClass();
                try {
                    // The holder is completed with null on success and also on failure, before the
                    // throwable is rethrown, so anything waiting on it is released either way.
                    enhancedService.c(intent);
                    completerHolder.complete(null);
                } catch (Throwable throwable) {
                    completerHolder.complete(null);
                    throw throwable;
                }
                break;
            default:
                ExperimentHolder holder = (ExperimentHolder) target;
                String experimentId = (String) payload;
                ExperimentConfig config = (ExperimentConfig) extra;
                vm personalization = holder.tracker;
                // Without an analytics connector nothing is logged.
                AnalyticsConnector analyticsConnector = (AnalyticsConnector) ((DependencyProvider) personalization.o).get();
                if (analyticsConnector != null) {
                    JSONObject armChoices = config.choices;
                    // Logging requires non-empty choice and value objects, an entry for this
                    // experiment and a non-empty choiceId; if any is missing the run ends
                    // silently.
                    if (armChoices.length() >= 1) {
                        JSONObject armNames = config.values;
                        if (armNames.length() >= 1) {
                            JSONObject choiceEntry = armChoices.optJSONObject(experimentId);
                            if (choiceEntry != null) {
                                String currentChoiceId = choiceEntry.optString("choiceId");
                                if (!currentChoiceId.isEmpty()) {
                                    Map lock;
                                    lock = (Map) personalization.p;
                                    // Under the map's lock, the last logged choiceId for the
                                    // experiment is compared and then replaced. Example: a stored
                                    // "a" with a current "a" returns early, while a current "b" is
                                    // stored and logged, so repeated runs with one choice log only
                                    // once.
                                    synchronized (lock) {
                                        Object previousChoiceId = ((Map) personalization.p).get(experimentId);
                                        if (currentChoiceId.equals(previousChoiceId)) {
                                            return;
                                        }
                                        ((Map) personalization.p).put(experimentId, currentChoiceId);
                                    }
                                    // The assignment event carries the experiment key, its value
                                    // name, the personalization id, the arm index (-1 when absent)
                                    // and the group.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("arm_key", experimentId);
                                    bundle.putString("arm_value", armNames.optString(experimentId));
                                    bundle.putString("personalization_id", choiceEntry.optString("personalizationId"));
                                    bundle.putInt("arm_index", choiceEntry.optInt("armIndex", -1));
                                    bundle.putString("group", choiceEntry.optString("group"));
                                    AnalyticsLogger analyticsLogger = (AnalyticsLogger) analyticsConnector;
                                    analyticsLogger.logEvent("fp", bundle, "personalization_assignment");
                                    // A second event records only the choice id.
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("_fpid", currentChoiceId);
                                    analyticsLogger.logEvent("fp", bundle2, "_fpc");
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
