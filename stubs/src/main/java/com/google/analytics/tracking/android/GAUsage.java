// Stand-in for the analytics service's client: it keeps what it is given locally (opt-out flag,
// hits, dispatch period, started-activity count) and sends nothing.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/** Records which client calls were used. */
public class t {
    private static final t instance = new t();
    public final List<a> used = new ArrayList<>();

    public enum a { EASY_TRACKER_ACTIVITY_STOP }

    public static t a() {
        return instance;
    }

    public synchronized void a(a usage) {
        used.add(usage);
    }
}
