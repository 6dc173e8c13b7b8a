// Stand-in for the analytics service's client: it keeps what it is given locally (opt-out flag,
// hits, dispatch period, started-activity count) and sends nothing.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** A tracker: fields set here are added to every hit it sends. */
public class ak {
    private final u analytics;
    private final Map<String, String> fields = new HashMap<>();

    ak(u analytics) {
        this.analytics = analytics;
    }

    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** Queues the hit with the dispatcher, unless the app is opted out. */
    public void a(Map<String, String> hit) {
        if (analytics.c()) return;
        Map<String, String> all = new HashMap<>(fields);
        all.putAll(hit);
        q.a().add(all);
    }
}
