/*
 * Tests AdMob, Vungle, Unity, LoopMe and Cloudtech ad adapters. Each test first builds one adapter
 * directly through loadAlone and checks the error it reports for an unusable placement. It then
 * loads real ads through AdManager by virtual module id and checks their content, how they wrap
 * views and what their listeners hear. The tests share the events list: every recorder call clears
 * it, so any sequence a test asserts begins at its latest recorder call.
 */
package com.tortetix.ad;

import static com.tortetix.ad.AdTestSupport.await;
import static com.tortetix.ad.AdTestSupport.builder;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.loopme.LoopMeBanner;
import com.loopme.LoopMeInterstitial;
import com.tortetix.ad.ads.Ad;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.BaseAd;
import com.tortetix.ad.ads.Interstitial.InterstitialAdListener;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.media.VideoAd;
import com.tortetix.ad.ads.media.VideoAdListener;
import com.tortetix.ad.ads.nativee.NativeAd;
import com.tortetix.ad.ads.third.cloudtech.CloudtechNativeAd;
import com.tortetix.ad.ads.third.loopme.LoopMeBannerAd;
import com.tortetix.ad.ads.third.loopme.LoopMeInterstitialAd;
import com.tortetix.ad.ads.third.nativead.AdmobNativeAd;
import com.tortetix.ad.ads.third.unityads.UnityVideoAd;
import com.tortetix.ad.ads.third.vungle.VungleVideoAd;
import com.tortetix.ad.ads.unknown.IUBannerListener;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.params.cfg.AdmobAdConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class AdmobVungleUnityLoopMeCloudtechTest {

    /**
     * Recorder listeners append to this list and the await conditions poll it. A copy-on-write
     * list lets those reads see a consistent snapshot while entries are being added.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Holds the Activity that load passes to each request. The Vungle test also calls its pause to
     * interrupt a play.
     */
    private ActivityController<Activity> controller;

    @Before
    public void setUp() throws Exception {
        // Shared support state is reset before each test, and each test gets a newly set up
        // Activity, so no test inherits another's ads or listeners.
        AdTestSupport.reset();
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    /** A listener that adds each call's name to events, with the status code of an error. */
    private <T> T recorder(Class<T> type) {
        // Clearing here gives every new listener a fresh record. The second play in the Vungle
        // test depends on this: without it, the second list would still hold the first play's
        // three entries.
        events.clear();
        return AdTestSupport.recorder(type, events);
    }

    private Ad load(int virtualModuleId, AdmobAdConfig admobAdConfig) throws Exception {
        AdTestSupport.Listener listener = new AdTestSupport.Listener();
        // The config is attached after build() and before loadAd, so the request that AdManager
        // receives carries it. Passing null leaves that field null.
        AdRequestParams params = builder(virtualModuleId, controller.get(), listener).build();
        params.mAdmobAdConfig = admobAdConfig;
        AdManager.getInstance(RuntimeEnvironment.getApplication()).loadAd(params);
        // loadAd answers asynchronously, so the call blocks until the listener has had a load or
        // an error. The ad is then read from the listener.
        await(listener::answered);
        return listener.ad;
    }

    /** Loads the adapter by itself, without an Activity; gives its answer, e.g. "onError NO_FILL". */
    private String loadAlone(Function<AdConfig2, BaseAd> adapter, String placementId) throws Exception {
        // Module 300 is built without an Activity or listener. The adapter is constructed directly
        // with a module item holding only placementId, so AdManager is bypassed and only the
        // adapter's own checks run.
        AdRequestParams params = builder(300, null, null).build();
        adapter.apply(new AdConfig2(params.mContext, params,
                BaseModuleDataItemBean.parse(new JSONObject().put("placementId", placementId)),
                recorder(MixedAdListener.class))).loadAd();
        // Only the first recorded call is returned. For AdMob with an empty placement it is
        // "onError NO_FILL, errorCode:1", and any later calls are ignored.
        await(() -> !events.isEmpty());
        return events.get(0);
    }

    private static String describe(NativeAd<?> ad) {
        // Fields are joined with "|" in this order: title, body, call to action, icon, cover. A
        // null field would print as "null". The AdMob install ad's "||" therefore shows an empty
        // body rather than a missing one.
        return ad.getAdTitle() + "|" + ad.getAdBody() + "|" + ad.getAdCallToAction() + "|"
                + describe(ad.getAdIcon()) + "|" + describe(ad.getAdCoverImage());
    }

    private static String describe(NativeAd.Image image) {
        return image.getUrl() + " " + image.getWidth() + "x" + image.getHeight();
    }

    /** Shows the video and gives what it reported until it became playable again. */
    private List<String> play(VideoAd video, Runnable duringPlay) throws Exception {
        // The recorder clears events before show. duringPlay then runs on the test thread straight
        // after show, before anything is awaited.
        video.setVideoAdListener(recorder(VideoAdListener.class));
        video.show();
        duringPlay.run();
        await(() -> events.contains("onRefreshed"));
        // This is the shared field itself, not a copy, so its contents change at the next recorder
        // call. Callers compare it at once.
        return events;
    }

    @Test
    public void admobContentAndAppInstallAdsLoadAndWrapTheRegisteredView() throws Exception {
        // The config's URL comes back as the content ad's body in the expected description below.
        AdmobNativeAd content = (AdmobNativeAd) load(301, new AdmobAdConfig(false, "https://example.com/words"));
        assertEquals("Ad admob-content|https://example.com/words|Open|https://example.com/admob-content/logo.png 120x100"
                + "|https://example.com/admob-content/cover.png 1200x628", describe(content));
        FrameLayout layout = new FrameLayout(controller.get());
        TextView title = new TextView(controller.get());
        layout.addView(title);
        // Registering inserts a NativeContentAdView between the layout and its original child. The
        // title's parent becomes that wrapper.
        content.registerViewForInteraction(layout);
        assertTrue(layout.getChildAt(0) instanceof NativeContentAdView);
        assertSame(layout.getChildAt(0), title.getParent());
        // Unregistering removes the wrapper and hands the title back to the layout as its only
        // child. This is why the layout can be registered again for the install ad.
        content.unregisterView();
        assertEquals(1, layout.getChildCount());
        assertSame(layout, title.getParent());

        // Module 302 with no AdMob config gives an app-install ad, which is wrapped in a
        // NativeAppInstallAdView instead.
        AdmobNativeAd install = (AdmobNativeAd) load(302, null);
        assertEquals("Ad admob-install||Install|https://example.com/admob-install/icon.png 120x100"
                + "|https://example.com/admob-install/cover.png 1200x628", describe(install));
        install.registerViewForInteraction(layout);
        assertTrue(layout.getChildAt(0) instanceof NativeAppInstallAdView);

        assertEquals("onError NO_FILL, errorCode:1", loadAlone(AdmobNativeAd::new, ""));
    }

    @Test
    public void vungleVideoPlaysToTheEndOrIsLeftAndBecomesPlayableAgain() throws Exception {
        // Loaded alone, with no Activity, even the placement "vungle" reports INVALID_PARAMS.
        assertTrue(loadAlone(VungleVideoAd::new, "vungle").startsWith("onError INVALID_PARAMS"));

        VungleVideoAd video = (VungleVideoAd) load(303, null);
        // An uninterrupted play ends with onVideoPlayFinish. onRefreshed marks the video as ready
        // to show again, which allows the second play.
        assertEquals(asList("onImpression", "onVideoPlayFinish", "onRefreshed"), play(video, () -> { }));
        // the app is paused during the play
        assertEquals(asList("onImpression", "onVideoDismiss", "onRefreshed"), play(video, controller::pause));
    }

    @Test
    public void unityVideoPlaysItsPlacementOrAnyAndBecomesReadyAgain() throws Exception {
        // As with Vungle, a direct load without an Activity reports INVALID_PARAMS.
        assertTrue(loadAlone(UnityVideoAd::new, "rewardedVideo").startsWith("onError INVALID_PARAMS"));

        // the rewarded placement is watched to the end, the default one is skipped
        UnityVideoAd rewarded = (UnityVideoAd) load(304, null);
        assertEquals(asList("onImpression", "onVideoPlayFinish", "onRefreshed"), play(rewarded, () -> { }));
        UnityVideoAd anyPlacement = (UnityVideoAd) load(305, null);
        assertEquals(asList("onImpression", "onVideoDismiss", "onRefreshed"), play(anyPlacement, () -> { }));
    }

    @Test
    public void loopMeBannerAndInterstitialReachTheirListeners() throws Exception {
        // With an empty placement, both LoopMe adapters fail with NO_FILL rather than a parameter
        // error.
        assertTrue(loadAlone(LoopMeBannerAd::new, "").startsWith("onError NO_FILL"));
        assertTrue(loadAlone(LoopMeInterstitialAd::new, "").startsWith("onError NO_FILL"));

        LoopMeBannerAd banner = (LoopMeBannerAd) load(306, null);
        // The recorder is set after loading, so the list starts empty. The onImpression later
        // asserted is therefore reported after this point.
        banner.setBannerAdListener(recorder(IUBannerListener.class));
        // its view shows the SDK's ad
        assertEquals("Ad loopme-banner", ((TextView) ((ViewGroup) banner.getAdView()).getChildAt(0)).getText().toString());
        // Fetching the SDK banner by the same id returns the one the adapter registered a listener
        // on. Its callbacks are fired by hand to stand in for the SDK.
        LoopMeBanner sdkBanner = LoopMeBanner.getInstance("loopme-banner", null);
        sdkBanner.getListener().onLoopMeBannerClicked(sdkBanner);
        sdkBanner.getListener().onLoopMeBannerHide(sdkBanner);
        // onLoopMeBannerHide adds nothing to the list: only the click reaches the adapter's
        // listener.
        assertEquals(asList("onImpression", "onAdClicked"), events);

        LoopMeInterstitialAd interstitial = (LoopMeInterstitialAd) load(307, null);
        interstitial.setInterstitialAdListener(recorder(InterstitialAdListener.class));
        interstitial.show();
        // show alone leads to onInterstitialDismissed. The click fired afterwards is still passed
        // on, so it is recorded last.
        await(() -> events.contains("onInterstitialDismissed"));
        LoopMeInterstitial sdkInterstitial = LoopMeInterstitial.getInstance("loopme-interstitial", null);
        sdkInterstitial.getListener().onLoopMeInterstitialClicked(sdkInterstitial);
        assertEquals(asList("onImpression", "onInterstitialDismissed", "onAdClicked"), events);
    }

    @Test
    public void cloudtechNativeLoadsAnAdvanceNativeOnly() throws Exception {
        // An empty placement gives INVALID_PLACEMENTID. A placement that loads some other kind of
        // ad gives NO_FILL.
        assertTrue(loadAlone(CloudtechNativeAd::new, "").startsWith("onError INVALID_PLACEMENTID"));
        assertTrue(loadAlone(CloudtechNativeAd::new, "cloudtech-banner").startsWith("onError NO_FILL"));

        CloudtechNativeAd ad = (CloudtechNativeAd) load(308, null);
        // The Cloudtech images carry no size, so both print as 0x0.
        assertEquals("Ad cloudtech-native|Text of cloudtech-native|Install|https://example.com/cloudtech-native/icon.png 0x0"
                + "|https://example.com/cloudtech-native/image.png 0x0", describe(ad));
        assertEquals(4.5, ad.getAdStarRating().getValue(), 0);

        // an ad not loaded has no rating and no call to action
        AdRequestParams params = builder(300, null, null).build();
        // Built from an empty module with a null listener and never loaded. Neither getter below
        // needs loaded data, so both give null.
        CloudtechNativeAd unloaded = new CloudtechNativeAd(new AdConfig2(params.mContext, params,
                BaseModuleDataItemBean.parse(new JSONObject()), null));
        assertNull(unloaded.getAdStarRating());
        assertNull(unloaded.getAdCallToAction());
    }
}
