/*
 * Stand-in for Google Analytics' HitBuilders (Google Play services analytics): builds a hit as a
 * map of its fields, which Tracker.send takes. Here an event hit is the entries "type" = "event",
 * and "action" and "label" when set.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders
{
    private HitBuilders()
    {
    }

    public static class EventBuilder
    {
        private final Map<String, String> params = new LinkedHashMap<>();

        public EventBuilder()
        {
            params.put("type", "event");
        }

        public EventBuilder setAction(String action)
        {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label)
        {
            params.put("label", label);
            return this;
        }

        public Map<String, String> build()
        {
            return new LinkedHashMap<>(params);
        }
    }
}
