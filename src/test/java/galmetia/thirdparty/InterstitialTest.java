/*
 * Exercises the interstitial ad wrappers under Robolectric against the in-memory InterstitialAd,
 * which treats an ad unit id as loadable only if it matches ca-app-pub-DIGITS/DIGITS and, on show,
 * starts an activity whose intent names the unit. The tests read that intent back from the
 * activity's shadow and capture the log to check what each wrapper shows, loads or only reports.
 * Counting stands in for a real ad wherever only the number of loads and shows matters.
 */
package galmetia.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;

import galmetia.CapturedLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /** Counts its loads and shows; a failing one reports every load as failed. */
    static class Counting extends SpinnableInterstitial {
        final boolean fails;
        int loads, shows;

        Counting(boolean fails) {
            this.fails = fails;
        }

        /**
         * A failing Counting reports the failure from inside load itself, so a spinner reacting to
         * onLoadFailure does so before load returns.
         */
        @Override public void load() { loads++; if (fails) onLoadFailure(); }
        @Override public void show() { shows++; }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void spinnerFailsOverFromAMalformedAdAndShowsTheSecond() {
        InterstitialInterface ads = new InterstitialSpinner.Builder()
                .add(new AdmobInterstitialAndroid(activity, "not-an-ad-unit"))
                .add(new AdmobInterstitialAndroid(activity, "ca-app-pub-123/456"))
                .build();
        ads.load();
        ads.show();
        // The first ad's load was refused because "not-an-ad-unit" fails the id pattern, so the
        // only started activity expected is the second ad's.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialAd.ACTION_SHOW_INTERSTITIAL, shown.getAction());
        assertEquals("ca-app-pub-123/456", shown.getStringExtra(InterstitialAd.EXTRA_AD_UNIT_ID));
    }

    @Test
    public void admobWithABlankIdOnlyLogs() {
        try (CapturedLog log = new CapturedLog()) {
            AdmobInterstitialAndroid ad = new AdmobInterstitialAndroid(activity, " ");
            ad.load();
            ad.show();
            assertTrue(log.error().contains("Ignoring load request"));
            assertTrue(log.error().contains("Ignoring show request"));
        }
        // Checked after the log is closed: a blank id must not reach the ad at all, so no activity
        // was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void spinnerGivesUpAfterMaxCyclesOverTheList() {
        Counting first = new Counting(true), second = new Counting(true);
        // Two ads that always fail and three cycles should give three passes over the list, six
        // loads in all and three for each ad.
        new InterstitialSpinner.Builder().add(first).add(second).maxCycles(3).build().load();
        assertEquals(3, first.loads);
        assertEquals(3, second.loads);
    }

    @Test
    public void universalLoadAndShowOnlyLog() {
        try (CapturedLog log = new CapturedLog()) {
            InterstitialInterface ads = new InterstitialInterface.Universal();
            ads.load();
            ads.show();
            assertTrue(log.trace().contains("Load called"));
            assertTrue(log.trace().contains("Show called"));
        }
    }

    @Test
    public void intervalHandlerPacesLoadsAndShows() {
        Counting ad = new Counting(false);
        InterstitialInterface.IntervalHandler ads = new InterstitialInterface.IntervalHandler(ad, 3);
        ads.show();
        assertEquals("no show before a load", 0, ad.shows);
        ads.load();
        ads.load();
        assertEquals("the first load loads, not the second", 1, ad.loads);
        ads.show();
        ads.show();
        assertEquals("only the show right after a load", 1, ad.shows);
        ads.load();
        ads.show();
        // By now show has been called three times since the first load (at 93 it came before any
        // load and does not count), one short of interval + 1 = 4, so this load is refused.
        ads.load();
        assertEquals("no load before interval + 1 shows", 1, ad.loads);
        ads.show();
        ads.load();
        assertEquals("a load after interval + 1 shows", 2, ad.loads);
        ads.show();
        assertEquals(2, ad.shows);
    }

    @Test
    public void nullInterstitialAndEmptySpinnerAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> new InterstitialInterface.IntervalHandler(null, 2));
        // A spinner built with no interstitials is refused at build time rather than when load is
        // first called.
        assertThrows(IllegalArgumentException.class, () -> new InterstitialSpinner.Builder().build());
    }
}
