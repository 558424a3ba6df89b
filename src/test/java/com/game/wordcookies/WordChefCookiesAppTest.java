/*
 * Calls WordChefCookiesApp.onCreate directly, more than once, and reads the ChargeLockerAPI and
 * FwadApi lines recorded by GameTestSupport to see how the SDKs were set up. An SNTP server on
 * port 123 runs for the whole class, so the network time the app fetches drives UnityHelper's
 * attendance checks. The tests cover the debug switches, the buy channel taken from an
 * install-referrer broadcast, whether an advertising id is found, an install time kept across
 * starts, and day and week rollover.
 */
package com.game.wordcookies;

import static com.game.wordcookies.GameTestSupport.logs;
import static com.tortetix.ad.AdTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.jb.ga0.commerce.util.DebugSwitch;
import com.tortetix.ad.utils.AdLog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import sntp.SntpServer;

@RunWith(RobolectricTestRunner.class)
public class WordChefCookiesAppTest {

    private static SntpServer sntp;
    private WordChefCookiesApp app;

    @BeforeClass
    public static void startTimeServer() throws Exception {
        sntp = new SntpServer(123).start();
    }

    @AfterClass
    public static void stopTimeServer() {
        sntp.close();
    }

    @Before
    public void setUp() throws Exception {
        GameTestSupport.reset();
        app = (WordChefCookiesApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the latest line starting with prefix, or null if there is none, so the init line
     * from a second onCreate replaces the first.
     */
    private static String last(List<String> lines, String prefix) {
        String found = null;
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        return found;
    }

    @Test
    public void theApplicationSetsUpItsSdksAndKeepsTheFirstSeenInstallTime() throws Exception {
        // Both switches are forced off first, so the assertion shows that onCreate leaves them off
        // while no gamesdk folder exists.
        AdLog.setShowLog(false);
        DebugSwitch.setDebug(false);
        app.onCreate();
        assertFalse(AdLog.isShowLog() || DebugSwitch.isDebug());
        assertNull(app.clientParams.getBuyChannel());
        assertEquals("0", app.clientParams.getUserFrom());

        // without Play services the advertising id is null
        await(() -> last(logs("FwadApi"), "init") != null);
        String init = last(logs("ChargeLockerAPI"), "init");
        assertTrue(init, init.startsWith("init adid=null installedTime="));
        // Takes token 2 of the space-split "init adid=... installedTime=..." line and keeps it to
        // compare after the second start.
        String installedTime = init.split(" ")[2];

        // a channel update reaches the params and FwadApi
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=fb&utm_medium=2"));
        await(() -> "fb".equals(app.clientParams.getBuyChannel()));
        assertEquals("2", app.clientParams.getUserFrom());
        assertEquals("updateBuyChannel buyChannel=fb userFrom=2 cid=200", last(logs("FwadApi"), "update"));

        // a second start with a "gamesdk" folder and Play services: debug on, an advertising id,
        // the same install time
        assertTrue(new File(Environment.getExternalStorageDirectory(), "gamesdk").mkdirs());
        // A minimal enabled package under that name is enough for the app to see Play services as
        // installed.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        services.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(services);
        app.onCreate();
        assertTrue(AdLog.isShowLog() && DebugSwitch.isDebug());
        // Waits for an init line with a non-null id, because the id lookup finishes
        // asynchronously.
        await(() -> !last(logs("ChargeLockerAPI"), "init").startsWith("init adid=null"));
        init = last(logs("ChargeLockerAPI"), "init");
        // The token matches the first start, so the stored install time is not overwritten.
        assertEquals(installedTime, init.split(" ")[2]);
        // The new FwadApi init already carries the channel from the earlier broadcast.
        assertEquals("init buyChannel=fb userFrom=2 cid=200", last(logs("FwadApi"), "init"));
    }

    @Test
    public void networkTimeSetsTheAttendance() throws Exception {
        app.onCreate();
        // no stamp stored yet: the daily reward is open and it is a new week
        await(() -> UnityHelper.getCurrentTimeMillis() != 0 && !UnityHelper.HasAttendanced());
        // Within two seconds of the local clock, because the time comes from the local SNTP
        // server.
        assertTrue(Math.abs(UnityHelper.getCurrentTimeMillis() - System.currentTimeMillis()) < 2000);
        assertTrue(UnityHelper.IsNextWeek());

        GameTestSupport.launch();
        // Once a stamp is stored, InitAttendanced reports the reward as taken and the week as
        // unchanged.
        UnityHelper.SetHasAttendanced("100");
        UnityHelper.InitAttendanced(app);
        assertTrue(UnityHelper.HasAttendanced());
        assertFalse(UnityHelper.IsNextWeek());

        // Moving the network clock forward one day, 86,400,000 ms, opens the daily reward again.
        UnityHelper.setCurrentTimeMillis(UnityHelper.getCurrentTimeMillis() + 24 * 60 * 60 * 1000L);
        UnityHelper.InitAttendanced(app);
        assertFalse(UnityHelper.HasAttendanced());

        // taken in December, opened in January: a new day and a new week
        Calendar date = Calendar.getInstance();
        // The stamp is taken in December and checked in January of the next year, weeks later, so
        // both the day and the week checks must see a change across the year boundary;
        // Calendar.set keeps the current time of day.
        date.set(2026, Calendar.DECEMBER, 16);
        UnityHelper.setCurrentTimeMillis(date.getTimeInMillis());
        UnityHelper.SetHasAttendanced("100");
        date.set(2027, Calendar.JANUARY, 6);
        UnityHelper.setCurrentTimeMillis(date.getTimeInMillis());
        UnityHelper.InitAttendanced(app);
        assertFalse(UnityHelper.HasAttendanced());
        assertTrue(UnityHelper.IsNextWeek());
    }
}
