/*
 * Gives the game tests a fresh start and ways to inspect what happened. reset restores the ad
 * library and the game's static fields, including private UnityHelper fields set by reflection,
 * and starts the ad server whose request log requests reads. launch builds a resumed
 * UnityPlayerActivity, and logs collects Robolectric's captured log lines for a tag.
 */
package com.game.wordcookies;

import com.tortetix.ad.AdTestSupport;
import com.tortetix.gamesdk.GameSdkApi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/**
 * Test helpers for the game: fresh static state of the game's classes, the ad server's requests and
 * the lines that the stand-ins logged.
 */
final class GameTestSupport {

    private static AdServer adServer;

    private GameTestSupport() {
    }

    /**
     * The ad library's reset, and the game's static state back to how a new process has it.
     */
    static void reset() throws Exception {
        AdTestSupport.reset();
        // requests reads from the server started here, so it must be reset before any count is
        // taken.
        adServer = AdServer.start(AdServer.PORT);
        GameSdkApi.setBillingPaidForTests(false);
        UnityPlayerActivity.iad = null;
        UnityPlayerActivity.iad2 = null;
        UnityPlayerActivity.iVad = null;
        UnityPlayerActivity.vad = null;
        UnityHelper.videoShow = 0;
        UnityHelper.setCurrentTimeMillis(0);
        UnityHelper.HasAttendanced = true;
        UnityHelper.IsNextWeek = false;
        // These UnityHelper fields are private, so they are set by reflection; a name that does
        // not match a declared field makes getDeclaredField throw NoSuchFieldException.
        setStatic("isPaying", false);
        setStatic("PIC_AD_LEVEL", 3);
        setStatic("showInterstitialAdCount", 1);
        setStatic("showInterstitialAdCount2", 1);
        setStatic("showInterstitialAdCount3", 3);
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = UnityHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static UnityPlayerActivity launch() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        // setup takes the activity through create, start and resume before it is returned.
        return controller.setup().get();
    }

    /**
     * How many control requests the stand-in ad server has answered for the virtual module.
     */
    static int requests(int virtualModuleId) {
        int count = 0;
        for (String request : adServer.getRequests()) {
            // The trailing & keeps a query for 5260 from also counting requests for 52600.
            if (request.startsWith("/control?vmid=" + virtualModuleId + "&")) {
                count++;
            }
        }
        return count;
    }

    /**
     * The messages logged under the tag, oldest first.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
