// Stand-in for the analytics service's client: it keeps what it is given locally (opt-out flag,
// hits, dispatch period, started-activity count) and sends nothing.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** A tracker: fields set here are added to every hit it sends. */
public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    /** Queues the hit with the dispatcher, unless the app is opted out. */
    public void send(Map<String, String> hit) {
        if (analytics.getAppOptOut()) return;
        Map<String, String> all = new HashMap<>(fields);
        all.putAll(hit);
        GAServiceManager.getInstance().add(all);
    }
}
