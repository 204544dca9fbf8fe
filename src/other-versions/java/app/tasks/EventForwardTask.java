/*
 * Captures one analytics event's origin, name, timestamp, parameters and three flags so they can
 * be logged later on whichever thread runs the task. run() passes them unchanged, in constructor
 * order, to the scope's logEvent.
 */
package app.tasks;

import android.os.Bundle;

public final class EventForwardTask implements Runnable {

    public final String origin;
    public final String name;
    public final long timestamp;
    public final Bundle params;
    public final boolean withDefaults;
    public final boolean isSystem;
    public final boolean isRealtime;
    /**
     * Receives the event. The task does no checks of its own, so a null scope fails only when
     * run() is called.
     */
    public final AnalyticsScope service;

    public EventForwardTask(AnalyticsScope service, String origin, String name, long timestamp, Bundle params, boolean withDefaults, boolean isSystem, boolean isRealtime) {
        this.origin = origin;
        this.name = name;
        this.timestamp = timestamp;
        this.params = params;
        this.withDefaults = withDefaults;
        this.isSystem = isSystem;
        this.isRealtime = isRealtime;
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.logEvent(this.origin, this.name, this.timestamp, this.params, this.withDefaults, this.isSystem, this.isRealtime);
    }
}
