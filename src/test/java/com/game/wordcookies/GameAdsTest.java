/*
 * Drives the game's ad flows under Robolectric and checks them against the ad server's request
 * log, the ad show counter and the game's log output. Each test starts from GameTestSupport.reset,
 * launches UnityPlayerActivity, and waits with await for background loads before calling
 * UnityHelper's entry points. Virtual module ids such as 4872, 4866 and 5260 choose which counter
 * or request count is read. Counts are read through shows, which first drains the main looper.
 */
package com.game.wordcookies;

import static com.game.wordcookies.GameTestSupport.launch;
import static com.game.wordcookies.GameTestSupport.logs;
import static com.game.wordcookies.GameTestSupport.requests;
import static com.tortetix.ad.AdTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gogame.word.puzzle.brain.game.R;
import com.mopub.mobileads.MoPubView;
import com.tortetix.ad.ads.Interstitial.InterstitialAd;
import com.tortetix.ad.manager.AdShowCounter;
import com.tortetix.gamesdk.GameSdkApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;



@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Before each test this clears the library's and the game's static state and starts the ad
        // server, so no counts or loaded ads carry over between tests.
        GameTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private int shows(int virtualModuleId) {
        // Queued main-thread work runs first; without it, a show that was just posted would not be
        // counted yet.
        shadowOf(Looper.getMainLooper()).idle();
        return AdShowCounter.getInstance(app).getShowCount(virtualModuleId);
    }

    @Test
    public void theBannerShowsANativeAdOrABannerAndReloads() throws Exception {
        UnityPlayerActivity activity = launch();
        activity.HideSplash();
        // The banner does not go into the Unity player view; the ad is placed in mBanner.
        assertEquals(0, activity.mUnityPlayer.getChildCount());
        await(() -> activity.isBannerShowing);
        // The banner's first child is the native ad view whose title, body and icon are checked
        // below. The icon appears only after an asynchronous load, hence the await.
        View ad = activity.mBanner.getChildAt(0);
        assertEquals("Word Hunt", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Find the hidden words", ((TextView) ad.findViewById(R.id.native_ad_body)).getText().toString());
        await(() -> ((ImageView) ad.findViewById(R.id.native_ad_icon)).getDrawable() != null);

        activity.disableBanner();
        assertEquals(View.GONE, activity.mBanner.getVisibility());
        assertEquals(0, activity.mBanner.getChildCount());
        // with the native ad's app installed, the module's banner source shows
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.wordhunt";
        // Registering the package with the shadow package manager makes the native ad's app count
        // as installed, so the next load must show a MoPubView banner instead.
        shadowOf(app.getPackageManager()).installPackage(installed);
        activity.loadBannerAd();
        await(() -> activity.isBannerShowing);
        assertTrue(activity.mBanner.getChildAt(0) instanceof MoPubView);
        assertEquals(View.VISIBLE, activity.mBanner.getVisibility());

        // The banner module's request count is taken first; showing a win interstitial must then
        // cause exactly one more control request for 5260.
        int banners = requests(5260);
        UnityHelper.ShowInterstitialAd("WinDialog");
        await(() -> requests(5260) == banners + 1);
    }

    @Test
    public void interstitialsShowAtTheirTurns() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // setup takes the activity through create, start and resume; the interstitial, the
        // rewarded video and the open id all load in the background.
        await(() -> UnityPlayerActivity.iad != null && UnityPlayerActivity.vad != null);
        await(() -> activity.openId != null);

        // pause, hint and shuffle share one turn: every 4th call shows; a dismissed one is replaced
        InterstitialAd first = UnityPlayerActivity.iad;
        // These four calls share one turn, and the assertion after the loop expects exactly one
        // show on 4872.
        String[] dialogs = {"PauseDialog", "ExtraWordDialog", "shuffle", "PauseDialog"};
        for (String dialog : dialogs) {
            UnityHelper.ShowInterstitialAd(dialog);
        }
        assertEquals(1, shows(4872));
        // The shown interstitial must be replaced by a fresh load, which is told apart from the
        // old one by identity.
        await(() -> UnityPlayerActivity.iad != null && UnityPlayerActivity.iad != first);
        // The GameSdk log must hold the other-menu statistic for this open id with the arguments 3
        // and 2; only the text is checked, not its order.
        assertTrue(logs("GameSdk").contains("statistic wm_othermenu_click " + activity.openId + " [3, ]"));
        assertTrue(logs("GameSdk").contains("statistic wm_othermenu_click " + activity.openId + " [2, ]"));

        // wins: every 3rd in world 0's first sub-worlds, the interstitial video first; then every 2nd
        UnityHelper.SetLevel(0, 1, 0);
        // At world 0, sub-world 1, two wins show nothing and the third plays the interstitial
        // video put in iVad. So 4866 counts one show and 4872 stays at one.
        UnityHelper.ShowInterstitialAd("WinDialog");
        UnityHelper.ShowInterstitialAd("WinDialog");
        UnityPlayerActivity.iVad = UnityPlayerActivity.vad;
        UnityHelper.ShowInterstitialAd("WinDialog");
        assertEquals(1, shows(4866));
        assertEquals(1, shows(4872));
        UnityPlayerActivity.iVad = null;
        // After iVad is cleared and the level moves to world 1, this single win is expected to
        // show and bring 4872 to two.
        UnityHelper.SetLevel(1, 0, 0);
        await(() -> UnityPlayerActivity.iad != null);
        UnityHelper.ShowInterstitialAd("WinDialog");
        assertEquals(2, shows(4872));

        // returns from the background: the 2nd, then every 4th
        for (int back = 1; back <= 6; back++) {
            await(() -> UnityPlayerActivity.iad != null);
            controller.pause().stop().restart().resume();
            // Expected counts per return: return 1 leaves 2, returns 2 to 5 give 3, and return 6
            // gives 4, so the 2nd return and then the 6th, four later, show. The await before each
            // return makes sure an interstitial is loaded for that turn.
            assertEquals(back < 2 ? 2 : back < 6 ? 3 : 4, shows(4872));
        }

        // with no ads, the turn destroys the interstitial instead
        await(() -> UnityPlayerActivity.iad != null);
        // With isNoAds set, the same four turns that showed one ad earlier now leave iad null and
        // 4872 still at 4.
        activity.isNoAds = true;
        for (String dialog : dialogs) {
            UnityHelper.ShowInterstitialAd(dialog);
        }
        assertNull(UnityPlayerActivity.iad);
        assertEquals(4, shows(4872));
    }

    private void setCounts(int watch, int pass, int play) {
        prefs.edit().putInt("VIDEO_COUNTS", watch).putInt("VIDEO_PASS_COUNTS", pass).putInt("VIDEO_PLAY_COUNTS", play)
                .commit();
    }

    @Test
    public void rewardedVideosShowUntilTheirCapsAndCountTheirFlow() throws Exception {
        launch();
        await(() -> UnityPlayerActivity.vad != null);
        assertTrue(UnityHelper.IsAdAvailable());
        // A watched home video must raise the rewarded time to 1 and send Unity the dialog and
        // refresh messages checked below. The await also waits for the next video to load.
        UnityHelper.ShowVideoAd("HomeController");
        await(() -> UnityHelper.GetRewardedTime() == 1 && UnityPlayerActivity.vad != null);
        assertTrue(logs("UnityPlayer").contains("message HomeController.showRewardedDialog(2)"));
        assertTrue(logs("UnityPlayer").contains("message RewardedButton.RefreshUI(1)"));

        // The pass and play videos each have their own count, read through their own getter.
        assertTrue(UnityHelper.ShowPassVideoAd("RewardedWinButton"));
        assertTrue(logs("UnityPlayer").contains("message RewardedWinButton.RefreshUI(1)"));
        await(() -> UnityHelper.GetWinRewardedTime() == 1 && UnityPlayerActivity.vad != null);
        assertTrue(UnityHelper.ShowPlayVideoAd("RewardedPlayButton"));
        await(() -> UnityHelper.GetPlayRewardedTime() == 1 && UnityPlayerActivity.vad != null);

        // both asked for before either is handled: the first plays, the second finds it gone
        assertTrue(UnityHelper.ShowPassVideoAd("RewardedWinButton") && UnityHelper.ShowPlayVideoAd("RewardedPlayButton"));
        // Both calls above returned true before either ran. After the queue drains, the second
        // finds no video and shows the loading toast, and only the pass count rises, to 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Loading... Please come back later!", ShadowToast.getTextOfLatestToast());
        await(() -> UnityHelper.GetWinRewardedTime() == 2 && UnityPlayerActivity.vad != null);
        assertTrue(UnityHelper.ShowPlayVideoAd("RewardedPlayButton") && UnityHelper.ShowPassVideoAd("RewardedWinButton"));
        await(() -> UnityHelper.GetPlayRewardedTime() == 2 && UnityPlayerActivity.vad != null);
        // In the reversed order, play reaches 2 while pass stays at 2.
        assertEquals(2, UnityHelper.GetWinRewardedTime());

        // at the caps: nothing shows and Unity is told the attempts are used up
        setCounts(6, 8, 10);
        // With the stored counts at 6, 8 and 10 for watch, pass and play, IsAdAvailable is false,
        // and both pass and play refuse with the used-up toast.
        assertFalse(UnityHelper.IsAdAvailable());
        assertFalse(UnityHelper.ShowPassVideoAd("RewardedWinButton"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Attempts used up. Please come back tomorrow!", ShadowToast.getTextOfLatestToast());
        assertFalse(UnityHelper.ShowPlayVideoAd("RewardedPlayButton"));

        // only the play cap open: its video plays, and the refreshed video is kept for it
        setCounts(6, 8, 5);
        // Only play is below its limit here; its video plays, and its count goes from the stored 5
        // to 6.
        assertTrue(UnityHelper.ShowPlayVideoAd("RewardedPlayButton"));
        await(() -> UnityHelper.GetPlayRewardedTime() == 6 && UnityPlayerActivity.vad != null);

        // no video loaded
        UnityPlayerActivity.vad = null;
        // With no video loaded, the home call shows the short loading toast. After the counts are
        // reset, the pass call also returns false, this time with the longer loading toast.
        UnityHelper.ShowVideoAd("HomeController");
        assertEquals("loading", ShadowToast.getTextOfLatestToast());
        setCounts(0, 0, 0);
        assertFalse(UnityHelper.ShowPassVideoAd("RewardedWinButton"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Loading... Please come back later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoAdsPurchaseTurnsTheBannerOffAndDestroysTheInterstitials() throws Exception {
        // Billing is marked paid before the purchase call; the purchase must then destroy the
        // interstitial, hide the banner and set isNoAds.
        UnityPlayerActivity activity = launch();
        activity.HideSplash();
        await(() -> activity.isBannerShowing && UnityPlayerActivity.iad != null && activity.openId != null);
        InterstitialAd interstitial = UnityPlayerActivity.iad;
        GameSdkApi.setBillingPaidForTests(true);
        UnityHelper.GooglePay(2);
        await(() -> UnityPlayerActivity.iad == null);
        assertEquals(View.GONE, activity.mBanner.getVisibility());
        assertFalse(activity.isBannerShowing);
        assertTrue(activity.isNoAds);
        // the destroyed interstitial shows no more
        interstitial.show();
        assertEquals(0, shows(4872));
    }
}
