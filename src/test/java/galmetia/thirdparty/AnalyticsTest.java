/*
 * Robolectric tests of GoogleAnalyticsAndroid that read what it writes to the Android log under
 * the "GoogleAnalytics" tag. With an id, it reports the activity's start and stop and sends event
 * hits inside a session. With a blank id, each call logs an error and nothing is written under the
 * tag.
 */
package galmetia.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import galmetia.CapturedLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A real Robolectric activity, created and moved through its setup lifecycle.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the Google Analytics stand-in wrote to the Android log. */
    private static List<String> sent() {
        return ShadowLog.getLogsForTag("GoogleAnalytics").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void googleAnalyticsReportsTheActivityAndSendsEventsInASession() {
        GoogleAnalyticsAndroid analytics = new GoogleAnalyticsAndroid(activity, "UA-1-1");
        analytics.onStart();
        analytics.startSession();
        analytics.postEvent("level", "won");
        analytics.endSession();
        analytics.onStop();
        List<String> sent = sent();
        // The first and last entries are the activity reports. The event hit appears somewhere
        // between them, with label and action taken from postEvent.
        assertEquals("Activity started: android.app.Activity", sent.get(0));
        assertTrue(sent.toString(), sent.contains("UA-1-1 hit: {type=event, label=level, action=won}"));
        assertEquals("Activity stopped: android.app.Activity", sent.get(sent.size() - 1));
    }

    @Test
    public void googleAnalyticsWithABlankIdOnlyLogs() {
        try (CapturedLog log = new CapturedLog()) {
            // An id of only whitespace counts as no id.
            GoogleAnalyticsAndroid analytics = new GoogleAnalyticsAndroid(activity, " ");
            analytics.onStart();
            analytics.startSession();
            analytics.postEvent("level", "won");
            analytics.endSession();
            analytics.onStop();
            // Five calls give one error each.
            assertEquals(5, log.errors("does not have an id"));
        }
        // Checked after the log is closed: nothing was sent under the tag.
        assertEquals(List.of(), sent());
    }
}
