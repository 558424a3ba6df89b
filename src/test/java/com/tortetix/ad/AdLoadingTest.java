/*
 * Loads ads through AdManager by virtual module id against the ad server that AdTestSupport.reset
 * starts. Each test checks what an AdTestSupport.Listener ends with: an ad of the expected class,
 * or a status code. From the assertions, module 101 gives a banner, 102 an interstitial, 103 a
 * native ad, 104 a failing interstitial and then a banner, 105 and 199 nothing, 106 a capped
 * interstitial, and 107 a failing control request. Each load runs the main looper until the
 * listener has an answer.
 */
package com.tortetix.ad;

import static com.tortetix.ad.AdTestSupport.await;
import static com.tortetix.ad.AdTestSupport.builder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetix.ad.ads.Ad;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.Interstitial.InterstitialAd;
import com.tortetix.ad.ads.Interstitial.InterstitialAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.ads.third.mopub.MoPubBannerAd;
import com.tortetix.ad.ads.third.mopub.MoPubInterstitialAd;
import com.tortetix.ad.ads.third.mopub.MoPubNativeAd;
import com.tortetix.ad.ads.third.unityads.UnityVideoAd;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.manager.AdShowCounter;
import com.tortetix.ad.params.AdRequestBuilder;
import com.tortetix.ad.params.AdRequestParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        // A real Activity is passed to interstitial modules; banner and native loads pass null.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds and starts the request, then runs the looper until the listener holds an ad or an
     * error. The listener is returned so callers can read whichever field was set.
     */
    private AdTestSupport.Listener load(AdRequestBuilder builder, AdTestSupport.Listener listener) throws Exception {
        AdManager.getInstance(RuntimeEnvironment.getApplication()).loadAd(builder.build());
        await(listener::answered);
        return listener;
    }

    private AdTestSupport.Listener load(int virtualModuleId, Activity activity) throws Exception {
        AdTestSupport.Listener listener = new AdTestSupport.Listener();
        return load(builder(virtualModuleId, activity, listener), listener);
    }

    @Test
    public void moPubBannerInterstitialAndNativeLoad() throws Exception {
        Ad banner = load(101, null).ad;
        assertTrue(banner instanceof MoPubBannerAd);
        assertEquals("Ad banner-unit", ((TextView) ((ViewGroup) ((BannerAd) banner).getAdView()).getChildAt(0)).getText().toString());

        // shown as soon as it is loaded, it reports an impression
        final List<String> events = new CopyOnWriteArrayList<>();
        // Attaches a recorder and shows the interstitial inside the load callback, before the
        // listener counts as answered.
        AdTestSupport.Listener showAtOnce = new AdTestSupport.Listener() {
            @Override
            public void onAdLoaded(Ad ad) {
                ((InterstitialAd) ad).setInterstitialAdListener(AdTestSupport.recorder(InterstitialAdListener.class, events));
                ((InterstitialAd) ad).show();
                // ad is set last, so load() returns only after show() has been called.
                super.onAdLoaded(ad);
            }
        };
        assertTrue(load(builder(102, activity, showAtOnce), showAtOnce).ad instanceof MoPubInterstitialAd);
        await(() -> events.contains("onImpression"));

        Ad nativeAd = load(103, null).ad;
        assertTrue(nativeAd instanceof MoPubNativeAd);
        View view = ((BannerAd) nativeAd).getAdView();
        assertEquals("Ad native-unit", ((TextView) view.findViewById(R.id.gomoad_title)).getText().toString());
    }

    @Test
    public void aFailingSourceIsPassedOverAndNoSourceGivesNoFill() throws Exception {
        // the interstitial needs an Activity; the banner after it loads
        AdTestSupport.Listener second = load(104, null);
        assertTrue(second.ad instanceof MoPubBannerAd);
        // No error: passing over the failing source is not reported to the listener.
        assertNull(second.error);

        // Checked by prefix because a status code's string can carry a detail after its name, as
        // in "NO_FILL, timeout" below.
        assertTrue(load(105, null).error.toString().startsWith("NO_FILL"));
        assertTrue(load(199, null).error.toString().startsWith("NO_FILL"));
    }

    @Test
    public void theLoaderRefusesOnAFailedControlRequestAtTheShowLimitAndWithoutNetwork() throws Exception {
        // the ad server answers 500
        assertTrue(load(107, null).error.toString().startsWith("NO_NETWORK"));

        // module 106 allows one show until a click: its impression is recorded as that show
        InterstitialAd capped = (InterstitialAd) load(106, activity).ad;
        capped.show();
        // The impression is counted asynchronously, so the count is awaited before the next load
        // of 106 is refused.
        await(() -> AdShowCounter.getInstance(activity).getShowCount(106) == 1);
        assertEquals(AdStatusCode.SHOWCOUNT_LIMIT, load(106, activity).error);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, even module 101, which loaded a banner above, now ends in
        // NO_NETWORK.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(AdStatusCode.NO_NETWORK, load(101, null).error);
    }

    @Test
    public void aSilentSourceTimesOutAndTheSupportAndFilterSetsChooseTheSources() throws Exception {
        // a source that never answers ends at the timeout, raised to 3000 ms, as NO_FILL
        List<String> events = new CopyOnWriteArrayList<>();
        // Asks for a 1000 ms timeout. The two idleFor steps below place the effective one exactly:
        // 2999 ms gives no event, and one more millisecond gives the error.
        AdRequestParams params = builder(101, activity, null).timeout(1000).build();
        // Builds the source directly from a JSON item whose placement never becomes ready, outside
        // AdManager, so only the timeout can end the load.
        new UnityVideoAd(new AdConfig2(params.mContext, params, BaseModuleDataItemBean.parse(
                new JSONObject("{\"source\": 7, \"type\": 4, \"placementId\": \"never-ready\"}")),
                AdTestSupport.recorder(MixedAdListener.class, events))).loadAd();
        // idleFor advances the Robolectric main-looper clock and runs what falls due, without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Collections.singletonList("onError NO_FILL, timeout"), events);

        AdTestSupport.Listener listener = new AdTestSupport.Listener();
        // Supporting banners keeps 101's banner. Supporting only banners and interstitials rejects
        // 103's native source, and filtering banners out leaves 101 with nothing.
        assertTrue(load(builder(101, null, listener).supportBannerAd(), listener).ad instanceof MoPubBannerAd);
        listener = new AdTestSupport.Listener();
        assertTrue(load(builder(103, null, listener).supportBannerAd().supportInterstitialAd(), listener)
                .error.toString().startsWith("NO_FILL"));
        listener = new AdTestSupport.Listener();
        assertTrue(load(builder(101, null, listener).filterBannerAd(), listener).error.toString().startsWith("NO_FILL"));
    }
}
