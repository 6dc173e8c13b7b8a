// Stand-in for the analytics service's client: it keeps what it is given locally (opt-out flag,
// hits, dispatch period, started-activity count) and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/** The activity-lifecycle tracker: counts started activities and notices when none is left. */
public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    /** Started activities. */
    public int activitiesActive;
    /** Time of the last activity stop. */
    public long lastOnStopTime;
    public Clock clock = System::currentTimeMillis;
    public Timer timer;
    public TimerTask timerTask;

    public interface Clock {
        long currentTimeMillis();
    }

    private EasyTracker(Context context) {
        super(GoogleAnalytics.getInstance(context));
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) instance = new EasyTracker(context);
        return instance;
    }

    /** An activity started: count it and stop waiting for the app to go to the background. */
    public void activityStart(Activity activity) {
        clearExistingTimer();
        activitiesActive++;
    }

    /** Cancels the wait for the next activity start. */
    public void clearExistingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Runs when no activity started within the wait: the app has gone to the background. */
    public class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            GAServiceManager.getInstance().dispatchLocalHits();
        }
    }
}
