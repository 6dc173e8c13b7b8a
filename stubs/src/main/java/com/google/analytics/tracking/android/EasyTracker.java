// Stand-in for the analytics service's client: it keeps what it is given locally (opt-out flag,
// hits, dispatch period, started-activity count) and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/** The activity-lifecycle tracker: counts started activities and notices when none is left. */
public class l extends ak {
    private static l instance;

    /** Started activities. */
    public int a_5;
    /** Time of the last activity stop. */
    public long b;
    public Clock c = System::currentTimeMillis;
    public Timer d;
    public TimerTask e;

    public interface Clock {
        long a();
    }

    private l(Context context) {
        super(u.a(context));
    }

    public static synchronized l a(Context context) {
        if (instance == null) instance = new l(context);
        return instance;
    }

    /** An activity started: count it and stop waiting for the app to go to the background. */
    public void a(Activity activity) {
        a();
        a_5++;
    }

    /** Cancels the wait for the next activity start. */
    public void a() {
        if (d != null) {
            d.cancel();
            d = null;
        }
    }

    /** Runs when no activity started within the wait: the app has gone to the background. */
    public class a extends TimerTask {
        public a(byte unused) {
        }

        @Override
        public void run() {
            q.a().c();
        }
    }
}
