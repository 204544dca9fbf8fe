// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location): the members
// the app calls, and the ones the location stand-in reads.
package com.google.android.gms.location;

public final class LocationRequest {
    private int priority = 102;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;

    @Deprecated
    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        // 100 high accuracy, 102 balanced, 104 low power, 105 passive
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
        // As in the library, a fastest interval left at its default follows the interval.
        if (fastestInterval == interval / 6) fastestInterval = millis / 6;
        this.interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) throw new IllegalArgumentException("illegal fastest interval: " + millis);
        this.fastestInterval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }
}
