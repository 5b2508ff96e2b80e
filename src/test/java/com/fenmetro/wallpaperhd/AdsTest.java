/*
 * Runs AdManager through real convey launches. Each test stores a config whose launch ad line
 * (deposited21) or gallery ad line (deposited22) names a network setting and a unit, then launches
 * offline through launchWith. It then reads the per-key show and click counts, "hereford", brew
 * results and toasts. Ad loads land only after idle(), and admobAd and hookTrackingKey are static
 * fields that tests set or read directly.
 */
package com.fenmetro.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class AdsTest extends AppTest {

    @Test
    public void launchAdIsShownAsSoonAsItLoadsAndCounted() {
        // A timeout of 0 shows the ad as soon as it loads, with no brew wait, and counts one show
        // under both "almost" and "borrow".
        convey app = launchWith(config(line(0, "usable", "admob-launch"), ""));
        assertEquals(1, AdManager.getShowCount(app, setting("almost")));
        assertEquals(1, AdManager.getShowCount(app, setting("borrow")));
        assertEquals(setting("loud"), setting("hereford"));
    }

    @Test
    public void launchAdWithATimeoutWaitsForBrew() {
        // A timeout of 1000 starts brew for a result with "erection" at 1000, and "hereford" holds
        // "brides" until the result comes back.
        convey app = launchWith(config(line(1000, "usable", "admob-launch-wait"), ""));
        assertEquals(setting("brides"), setting("hereford"));
        ShadowActivity.IntentForResult wait = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(brew.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(1000, wait.intent.getLongExtra("erection", 0));
        // Handing convey the RESULT_OK that brew sends is what shows the ad and moves "hereford"
        // to "loud".
        shadowOf(app).receiveResult(wait.intent, Activity.RESULT_OK, null);
        assertEquals(setting("loud"), setting("hereford"));
    }

    @Test
    public void capsHoldTheLaunchAdBack() {
        // Each line differs from the passing "5,0,5,0,1,1000" in one field: the first at 0, the
        // third at 0, the fourth at 1 or the sixth at 0. Any one of these keeps the show count at
        // 0.
        String[] heldBack = {
                "0,0,5,0,1,1000," + setting("usable") + ",unit",      // daily show cap
                "5,0,0,0,1,1000," + setting("usable") + ",unit",      // daily click cap
                "5,0,5,1,1,1000," + setting("usable") + ",unit",      // first request within the delay
                "5,0,5,0,1,0," + setting("usable") + ",unit"};        // slot not below maxShown
        for (String line : heldBack) {
            convey app = launchWith(config(line, ""));
            assertEquals(line, 0, AdManager.getShowCount(app, setting("almost")));
        }
        // With the first field at 1 the first launch shows the ad once, and a second launch with
        // the same line leaves the count at 1.
        convey app = launchWith(config("1,0,5,0,1,1000," + setting("usable") + ",unit", ""));
        assertEquals(1, AdManager.getShowCount(app, setting("almost")));
        launchWith(config("1,0,5,0,1,1000," + setting("usable") + ",unit", ""));
        assertEquals(1, AdManager.getShowCount(app, setting("almost")));
    }

    @Test
    public void shouldShowFollowsDelayIntervalAndSlot() {
        convey app = launchWith(config("", ""));
        // The key's "upagupta" counter starts at 3, so the pattern below depends on it as well as
        // on the arguments.
        prefs.edit().putLong("upagupta" + setting("schema"), 3).commit();
        StringBuilder due = new StringBuilder();
        for (int request = 1; request <= 8; request++) {
            due.append(AdManager.shouldShow(app, setting("schema"), 2L, 3L, 4L) ? "y" : "n");
        }
        // With 2, 3 and 4, only the third and sixth of eight calls are due, one in every three. A
        // last argument of 3 makes the next call not due.
        assertEquals("nnynnynn", due.toString());
        assertFalse(AdManager.shouldShow(app, setting("schema"), 2L, 3L, 3L));
    }

    @Test
    public void unityLaunchAdPlaysAndCountsAsAClick() {
        // A launch ad on the "underway" network counts as a click under both keys, not as a show.
        convey app = launchWith(config(line(0, "underway", "game#launch-unity"), ""));
        assertEquals(1, AdManager.getClickCount(app, setting("almost")));
        assertEquals(1, AdManager.getClickCount(app, setting("borrow")));
        AdManager.loadAd("game#launch-unity", app, 0L, setting("almost"));
        // The ready check runs while the reload is pending; after idle the "borrow" clicks reach
        // 2.
        AdManager.isAdReady(app); // a ready check while the launch ad still loads
        idle();
        assertEquals(2, AdManager.getClickCount(app, setting("borrow")));
        launchWith(config("", line(0, "underway", "game#video")));
        // The previous launch's gallery line loaded the same placement, so this launch plays it at
        // once.
        app = launchWith(config(line(0, "underway", "game#video"), "")); // its placement is ready already
        assertEquals(3, AdManager.getClickCount(app, setting("borrow")));
    }

    @Test
    public void galleryAdWaitsForBrewAndShowsOnlyOnItsOkResult() {
        houghton config = config("", line(1500, "drip", "facebook-gallery"));
        config.stripper = 0;
        convey app = launchWith(config);
        assertTrue(AdManager.isAdReady(app));
        Gallery gallery = app.findViewById(R.id.workforce);
        // Six getView calls make one show attempt under "rwanda"; it is counted then but only
        // starts brew.
        for (int cell = 0; cell < 6; cell++) {
            ((BaseAdapter) gallery.getAdapter()).getView(0, null, gallery);
        }
        assertEquals(1, AdManager.getShowCount(app, setting("rwanda")));
        ShadowActivity.IntentForResult wait = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(brew.class.getName(), wait.intent.getComponent().getClassName());

        brew screen = Robolectric.buildActivity(brew.class, wait.intent).setup().get();
        assertEquals(setting("europeans"), shownText(screen));
        // brew waits the line's 1500 ms: it is still open at 1400 ms and finishes with RESULT_OK
        // 100 ms later.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // A cancelled result leaves the ad loaded; only RESULT_OK shows it and sets "hereford" to
        // "loud".
        shadowOf(app).receiveResult(wait.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AdManager.isAdReady(app));
        shadowOf(app).receiveResult(wait.intent, Activity.RESULT_OK, null);
        assertFalse(AdManager.isAdReady(app));
        assertEquals(setting("loud"), setting("hereford"));
    }

    @Test
    public void resumePreloadsAgainAndReplacesAReadyAdOfAnotherKey() {
        convey app = launchWith(config("", line(0, "usable", "admob-resume")));
        InterstitialAd ready = AdManager.admobAd;
        assertTrue(ready.isLoaded());
        // A resume with the same tracking key keeps the loaded ad.
        controller.pause().resume();
        assertSame(ready, AdManager.admobAd);

        // Once hookTrackingKey names another key, a resume replaces the ad and resets the key to
        // "rwanda"; the new ad is ready only after idle.
        AdManager.hookTrackingKey = setting("almost");
        controller.pause().resume();
        assertNotSame(ready, AdManager.admobAd);
        assertEquals(setting("rwanda"), AdManager.hookTrackingKey);
        idle();
        assertTrue(AdManager.isAdReady(app));
    }

    @Test
    public void aShowFromAnotherScreenIsRefusedAndToastedInDeveloperMode() {
        launchWith(config("", line(0, "usable", "admob-refused")));
        // With "prahlad" on, a show requested from an arose screen counts nothing and toasts
        // "royale".
        prefs.edit().putBoolean("prahlad", true).commit();
        arose other = Robolectric.buildActivity(arose.class).setup().get();
        AdManager.showAd(other, 0, setting("rwanda"));
        assertEquals(0, AdManager.getShowCount(other, setting("rwanda")));
        assertEquals(setting("royale"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void developerModeToastsALoadError() {
        // Fields are trimmed, so " " gives an empty unit id and the request fails; austin at
        // "startup" turns "prahlad" on.
        houghton config = config("", line(0, "usable", " ")); // a blank last field parses as an empty unit id
        config.austin = setting("startup");
        AdManager.admobAd = null; // AdManager's state is static: no ready ad is left from an earlier test
        launchWith(config);
        // The launch itself toasts nothing; the error toast ending in "shoots" comes after a
        // pause, a resume and idle.
        assertNull(ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(setting("shoots")));
    }

    @Test
    public void leavingConveyReleasesTheAds() {
        launchWith(config("", line(0, "usable", "admob-destroy")));
        assertTrue(AdManager.admobAd.isLoaded());
        controller.pause().stop().destroy();
        assertNull(AdManager.admobAd);
    }

    @Test
    public void adConfigParsesALineAndZeroesAShortOrMalformedOne() {
        // Fields are trimmed, the network is lowercased and a ninth field is ignored; an interval
        // of 0 is read as 1.
        AdConfig parsed = new AdConfig(" 3, 1500,2 ,1,0,40, AdMob ,ca-app#1,extra");
        assertEquals(3, parsed.priority);
        assertEquals(1500, parsed.timeout);
        assertEquals(2, parsed.limit);
        assertEquals(1, parsed.delay);
        assertEquals(1, parsed.interval);
        assertEquals(40, parsed.maxShown);
        assertEquals("admob", parsed.network);
        assertEquals("ca-app#1", parsed.unitId);
        // Seven fields, a non-number or an empty numeric field each zero every number and empty
        // both strings.
        for (String bad : new String[]{"3,0,2,1,1,40,admob", "x,0,2,1,1,40,admob,unit", "3,0,2,,1,40,admob,unit",
                "3,0,2,x,1,40,admob,unit", "3,0,2,1,x,40,admob,unit", "3,0,2,1,1,,admob,unit"}) {
            AdConfig zero = new AdConfig(bad);
            assertEquals(0, zero.priority + zero.timeout + zero.limit + zero.delay + zero.interval + zero.maxShown);
            assertEquals("", zero.network + zero.unitId);
        }
    }
}
