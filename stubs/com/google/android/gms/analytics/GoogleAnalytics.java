/*
 * Stand-in for Google Analytics (Google Play services analytics): one instance per application.
 * Instead of sending to Google's servers, it writes what it is told (activity starts and stops,
 * the dispatch period) to the Android log under the tag "GoogleAnalytics"; its trackers write
 * their hits there too.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics
{
    static final String TAG = "GoogleAnalytics";

    private static GoogleAnalytics instance;

    private final Context application;

    private GoogleAnalytics(Context application)
    {
        this.application = application;
    }

    public static synchronized GoogleAnalytics getInstance(Context context)
    {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application)
        {
            instance = new GoogleAnalytics(application);
        }
        return instance;
    }

    public void reportActivityStart(Activity activity)
    {
        Log.i(TAG, "Activity started: " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity)
    {
        Log.i(TAG, "Activity stopped: " + activity.getClass().getName());
    }

    /**
     * Hits are written to the log at once, so the period is only logged.
     */
    public void setLocalDispatchPeriod(int seconds)
    {
        Log.i(TAG, "Local dispatch period: " + seconds + " s");
    }

    public Tracker newTracker(String trackingId)
    {
        return new Tracker(trackingId);
    }
}
