/*
 * Stand-in for Google Analytics' Tracker (Google Play services analytics): sends hits for one
 * tracking id. Instead of sending them to Google's servers, it writes each hit, and each setting
 * it is given, to the Android log under the tag "GoogleAnalytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker
{
    private final String trackingId;

    Tracker(String trackingId)
    {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled)
    {
        Log.i(GoogleAnalytics.TAG, trackingId + " advertising id collection: " + enabled);
    }

    public void enableAutoActivityTracking(boolean enabled)
    {
        Log.i(GoogleAnalytics.TAG, trackingId + " auto activity tracking: " + enabled);
    }

    public void send(Map<String, String> params)
    {
        Log.i(GoogleAnalytics.TAG, trackingId + " hit: " + params);
    }
}
