/*
 * Drives UnityPlayerActivity through GameTestSupport, which launches it and records log lines per
 * component and request counts per id. Each test first resets that shared state and uses the
 * default SharedPreferences that steer the activity, so earlier tests leave nothing behind. The
 * tests cover ad requests gated by daily video caps, purchase rewards and the no-ads flag,
 * statistics sent to the game SDK, sharing a help picture, and forwarding lifecycle, input and
 * result events to the player and SDK.
 */
package com.game.wordcookies;

import static com.game.wordcookies.GameTestSupport.launch;
import static com.game.wordcookies.GameTestSupport.logs;
import static com.game.wordcookies.GameTestSupport.requests;
import static com.tortetix.ad.AdTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gogame.word.puzzle.brain.game.R;
import com.tortetix.ad.AdTestSupport;
import com.tortetix.ad.ads.Interstitial.InterstitialAdListener;
import com.tortetix.gamesdk.GameSdkApi;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private Application app;
    /**
     * The default preferences file whose video counters and IS_NO_ADS flag change what a launch
     * requests.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Writes one day stamp to all three day keys and the three counters. It uses commit() rather
     * than apply() so the values are stored before the next launch reads them.
     */
    private void setCounts(int day, int watch, int pass, int play) {
        prefs.edit().putInt("VIDEO_DAY", day).putInt("VIDEO_PASS_DAY", day).putInt("VIDEO_PLAY_DAY", day)
                .putInt("VIDEO_COUNTS", watch).putInt("VIDEO_PASS_COUNTS", pass).putInt("VIDEO_PLAY_COUNTS", play)
                .commit();
    }

    @Test
    public void theMainScreenShowsThePlayerUnderTheSplashAndRequestsItsAds() throws Exception {
        Calendar calendar = Calendar.getInstance();
        // Encodes a day as year*1000 plus day of year; for example, day 45 of year Y gives
        // Y*1000+45. Below, this value marks the caps as today's and the value one less marks them
        // as another day, which is still a different value on the first day of a year.
        int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        // Baselines taken before launch, so the later checks count only the requests this test
        // causes.
        int interstitials = requests(4872);
        int videos = requests(4866);
        UnityPlayerActivity activity = launch();
        FrameLayout contain = activity.findViewById(R.id.contain);
        assertSame(activity.mUnityPlayer, contain.getChildAt(0));
        ImageView splash = (ImageView) activity.mUnityPlayer.getChildAt(0);
        assertNotNull(splash.getDrawable());
        assertSame(activity, UnityPlayer.currentActivity);
        // One launch must add exactly one request of each id.
        await(() -> requests(4872) == interstitials + 1 && requests(4866) == videos + 1);
        await(() -> activity.openId != null);
        assertEquals(GameSdkApi.guestLogin().getOpenId(), activity.openId);

        // the day's caps all reached and no ads bought: no request at all
        setCounts(today, 6, 8, 10);
        prefs.edit().putBoolean("IS_NO_ADS", true).commit();
        launch();
        // A fixed wait instead of await, because the expectation is that nothing happens; both
        // counts must still be unchanged after 500 ms.
        Thread.sleep(500);
        assertEquals(interstitials + 1, requests(4872));
        assertEquals(videos + 1, requests(4866));

        // a new day resets the counts
        setCounts(today - 1, 6, 8, 10);
        launch();
        // Only the request of the second id is awaited; the counters are then expected to have
        // been reset to 0 for the new day.
        await(() -> requests(4866) == videos + 2);
        assertEquals(0, prefs.getInt("VIDEO_COUNTS", -1));
        assertEquals(0, prefs.getInt("VIDEO_PLAY_COUNTS", -1));
    }

    /**
     * Starts a purchase of the product index through UnityHelper. It waits for a GameSdk line
     * starting with until among the lines added after the call, so an older matching line can't
     * satisfy it. It then drains the main looper so rewards posted there have run.
     */
    private void buy(int productIndex, String until) throws Exception {
        int lines = logs("GameSdk").size();
        UnityHelper.GooglePay(productIndex);
        await(() -> logs("GameSdk").subList(lines, logs("GameSdk").size()).stream().anyMatch(l -> l.startsWith(until)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void purchasesGrantTheirRewardsOnlyWhenPaid() throws Exception {
        UnityPlayerActivity activity = launch();
        await(() -> activity.openId != null);
        // Billing is not paid yet, so the buy only reaches the "pay " step: the item-click
        // statistic is logged and no emeralds are sent.
        buy(0, "pay ");
        assertFalse(logs("UnityPlayer").stream().anyMatch(l -> l.contains("addEmeralds")));
        assertTrue(logs("GameSdk").contains("statistic wm_item_click " + activity.openId + " [1, ]"));

        // From here billing reports paid, so each buy reaches "delivery ".
        GameSdkApi.setBillingPaidForTests(true);
        // Emeralds granted by product indexes 0 to 3; each amount must reach both the main and the
        // home controller.
        String[] emeralds = {"50", "110", "250", "450"};
        for (int index = 0; index < 4; index++) {
            // Clearing the flag before each buy shows which products set it: index 0 leaves it
            // false, and indexes 1 to 3 turn it on.
            prefs.edit().putBoolean(UnityHelper.IS_NO_ADS, false).commit();
            buy(index, "delivery ");
            assertTrue(logs("UnityPlayer").contains("message MainController.addEmeralds(" + emeralds[index] + ")"));
            assertTrue(logs("UnityPlayer").contains("message HomeController.addEmeralds(" + emeralds[index] + ")"));
            assertEquals(index > 0, prefs.getBoolean(UnityHelper.IS_NO_ADS, false));
            assertTrue(logs("GameSdk").contains("statistic wm_item_buy " + activity.openId + " [" + (index + 1) + ", ]"));
        }
        prefs.edit().putBoolean(UnityHelper.IS_NO_ADS, false).commit();
        // Index 4 sets no-ads both in preferences and on the activity's isNoAds field.
        buy(4, "delivery ");
        assertTrue(prefs.getBoolean(UnityHelper.IS_NO_ADS, false));
        assertTrue(activity.isNoAds);

        // A second buy of index 4 ends in a toast instead of a delivery.
        UnityHelper.GooglePay(4);
        await(() -> "You already own this item".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theReportsReachTheGameSdkWithTheOpenId() throws Exception {
        UnityPlayerActivity activity = launch();
        await(() -> activity.openId != null);
        // The level report arguments (0, 1, 4) appear as [1, 2, 5] in the statistic, each value
        // one higher.
        UnityHelper.SetLevel(0, 1, 4);
        activity.ShopUpload(2);
        activity.ShopSuccess(2);
        activity.MainIconUpload(3);
        activity.OtherIconUpload(1);
        activity.VideoUpload();
        UnityHelper.ShowCommentGuide("CloseWindowBtn");
        String id = activity.openId;
        // containsAll ignores order and other lines, so the check holds whatever else the launch
        // logged.
        assertTrue(logs("GameSdk").containsAll(java.util.Arrays.asList(
                "statistic wm_level_completed " + id + " [1, 2, 5]",
                "statistic wm_item_click " + id + " [2, ]",
                "statistic wm_item_buy " + id + " [2, ]",
                "statistic wm_mainmenu_click " + id + " [3, ]",
                "statistic wm_othermenu_click " + id + " [1, ]",
                "statistic wm_video_click " + id + " [, ]",
                "ratingGuide")));
    }

    @Test
    public void helpSharesThePictureAfterTheLoadingDialog() throws Exception {
        UnityPlayerActivity activity = launch();
        // BeforeHelp posts a loading dialog, which appears only after the looper is drained.
        activity.BeforeHelp();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Arbitrary bytes; the test only checks that they come back unchanged through the shared
        // stream URI.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        activity.Help(picture);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Help closes the dialog and starts a chooser wrapping an ACTION_SEND intent of type
        // image/png, whose stream extra can be read through the content resolver.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        try (InputStream in = app.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            byte[] shared = new byte[picture.length];
            // A single read() is expected to return all seven bytes; a short read fails the length
            // check.
            assertEquals(picture.length, in.read(shared));
            assertArrayEquals(picture, shared);
        }
    }

    @Test
    public void theActivityForwardsItsEventsToThePlayerAndDestroysItsAds() throws Exception {
        // setup() runs create, start and resume. The player entries those calls log come before
        // the last nine lines compared below.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // The interstitial arrives asynchronously in the static iad field.
        await(() -> UnityPlayerActivity.iad != null);

        controller.pause().resume();
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onWindowFocusChanged(true);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // This KeyEvent constructor builds an ACTION_MULTIPLE event carrying characters, which is
        // forwarded to the player like the back key.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "abc", 0, 0)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        // Request code 4369 reaches both result handlers and 64206 only the second, as the three
        // expected GameSdk lines show.
        activity.onActivityResult(4369, Activity.RESULT_OK, null);
        activity.onActivityResult(64206, Activity.RESULT_OK, null);
        // Both trim levels log lowMemory, and the orientation 2 logged here is
        // Configuration.ORIENTATION_LANDSCAPE.
        assertEquals(java.util.Arrays.asList("pause", "resume", "lowMemory", "lowMemory", "windowFocusChanged true",
                        "configurationChanged 2", "injectEvent KeyEvent", "injectEvent KeyEvent", "injectEvent MotionEvent"),
                logs("UnityPlayer").subList(logs("UnityPlayer").size() - 9, logs("UnityPlayer").size()));
        assertEquals(java.util.Arrays.asList("payResultHandler 4369 -1", "facebookResultHandler 4369 -1",
                        "facebookResultHandler 64206 -1"),
                logs("GameSdk").subList(logs("GameSdk").size() - 3, logs("GameSdk").size()));

        List<String> events = new CopyOnWriteArrayList<>();
        // Captures any interstitial callback that fires after the activity is destroyed.
        UnityPlayerActivity.iad.setInterstitialAdListener(AdTestSupport.recorder(InterstitialAdListener.class, events));
        controller.pause().stop().destroy();
        assertTrue(logs("UnityPlayer").contains("quit"));
        // Showing the ad after destroy must produce no listener callback at all.
        UnityPlayerActivity.iad.show();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }
}
