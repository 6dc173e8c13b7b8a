// Stand-in for the analytics service's client: it keeps what it is given locally (opt-out flag,
// hits, dispatch period, started-activity count) and sends nothing.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The dispatcher: queues hits; a dispatch moves them to the sent list (nothing leaves the device). */
public class GAServiceManager {
    private static final GAServiceManager instance = new GAServiceManager();
    public final List<Map<String, String>> hits = new ArrayList<>();
    public final List<Map<String, String>> sent = new ArrayList<>();
    public int dispatchPeriodSeconds;

    public static GAServiceManager getInstance() {
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriodSeconds = seconds;
    }

    synchronized void add(Map<String, String> hit) {
        hits.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        sent.addAll(hits);
        hits.clear();
    }
}
