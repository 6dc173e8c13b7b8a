// Stand-in for the analytics service's client: it keeps what it is given locally (opt-out flag,
// hits, dispatch period, started-activity count) and sends nothing.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/** Records which client calls were used. */
public class GAUsage {
    private static final GAUsage instance = new GAUsage();
    public final List<Field> used = new ArrayList<>();

    public enum Field { EASY_TRACKER_ACTIVITY_STOP }

    public static GAUsage getInstance() {
        return instance;
    }

    public synchronized void setUsage(Field usage) {
        used.add(usage);
    }
}
