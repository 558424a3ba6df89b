/*
 * Launches the game under Robolectric with its servers running, waits for the open id, the network
 * time and the banner, and hides the splash. It then prints the view tree, the UnityPlayer log
 * lines, the loaded ads and the player's state to standard output. Its assertions are only the
 * awaits, so it fails only when one of them does.
 */
package com.game.wordcookies;

import static com.tortetix.ad.AdTestSupport.await;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import adserver.AdServer;
import sntp.SntpServer;

/**
 * Not a test: the README's start command. It starts the game under Robolectric as Android would,
 * with the stand-in servers up, hides the splash as the game does, and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @BeforeClass
    public static void startServers() throws Exception {
        // The ad server runs on its fixed port and the SNTP server on 123, the standard NTP port,
        // once for the whole class.
        AdServer.start(AdServer.PORT);
        new SntpServer(123).start();
    }

    @Test
    public void start() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().visible().get();
        // The wait is for both the open id and a non-zero network time, so the printout has real
        // values for each.
        await(() -> activity.openId != null && UnityHelper.getCurrentTimeMillis() != 0);
        Thread.sleep(1000); // the ads that load in time
        activity.HideSplash();
        await(() -> activity.isBannerShowing);

        StringBuilder out = new StringBuilder("\n== The screen ==\n");
        // The walk starts at the decor view, so the printout covers the whole window, not just the
        // content view.
        printTree(activity.getWindow().getDecorView(), "", out);
        out.append("\n== Unity messages and player calls ==\n");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            out.append(item.msg).append('\n');
        }
        out.append("\n== Ads ==\n")
                .append("banner slot: ").append(activity.mBanner.getVisibility() == View.VISIBLE ? "shown" : "empty").append('\n')
                .append("interstitial: ").append(UnityPlayerActivity.iad).append('\n')
                .append("interstitial video: ").append(UnityPlayerActivity.iVad).append('\n')
                .append("rewarded video: ").append(UnityPlayerActivity.vad).append('\n')
                .append("loaded: ").append(activity.mAds).append('\n')
                .append("\n== Player ==\nopen id: ").append(activity.openId)
                .append("\nnetwork time: ").append(new java.util.Date(UnityHelper.getCurrentTimeMillis()))
                .append("\nattendance open: ").append(!UnityHelper.HasAttendanced()).append('\n');
        System.out.println(out);
    }

    private static void printTree(View view, String indent, StringBuilder out) {
        // The walk is depth first, with each level indented two more spaces. Each line gives the
        // class, the resource name when the view has an id, any TextView text in quotes, and
        // (hidden) for views that are not VISIBLE.
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
