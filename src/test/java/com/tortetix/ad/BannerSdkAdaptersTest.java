/*
 * Tests banner adapters from Millennial, StartApp, Taboola, Inneractive and IronScr. Each is
 * loaded through AdManager by virtual module id and its ad view is checked. Each is also built
 * directly through errorOf with a bad placement, to check the status code it reports. The
 * Millennial test drives refresh timers by idling Robolectric's main looper for set durations. The
 * IronScr test runs a local HTTP server that serves the creative.
 */
package com.tortetix.ad;

import static com.tortetix.ad.AdTestSupport.await;
import static com.tortetix.ad.AdTestSupport.builder;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tortetix.ad.ads.Ad;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.BaseAd;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.ads.banner.IBanner;
import com.tortetix.ad.ads.third.inline.MillennialInlineBannerAd;
import com.tortetix.ad.ads.third.inneractive.InneractiveBannerAd;
import com.tortetix.ad.ads.third.ironscr.IronScrAd;
import com.tortetix.ad.ads.third.ironscr.IronScrBannerAd;
import com.tortetix.ad.ads.third.startapp.StartAppBannerAd;
import com.tortetix.ad.ads.third.startapp.StartAppBannerView;
import com.tortetix.ad.ads.third.taboola.TaboolaBannerAd;
import com.tortetix.ad.ads.unknown.IUBannerListener;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.params.cfg.IronScrAdConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class BannerSdkAdaptersTest {

    /**
     * A fresh Activity is made for each test. It is passed as the context of every request that
     * has one.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Blocks until the listener has an answer, then returns the listener itself, so callers can
     * read either its ad or its error.
     */
    private AdTestSupport.Listener load(AdRequestParams params, AdTestSupport.Listener listener) throws Exception {
        AdManager.getInstance(RuntimeEnvironment.getApplication()).loadAd(params);
        await(listener::answered);
        return listener;
    }

    private BannerAd loadBanner(int virtualModuleId) throws Exception {
        AdTestSupport.Listener listener = new AdTestSupport.Listener();
        // The cast throws if the module yields an ad that is not a BannerAd.
        return (BannerAd) load(builder(virtualModuleId, activity, listener).build(), listener).ad;
    }

    private static String text(View view) {
        // Assumes the view is a ViewGroup whose first child is a TextView. The adapters tested
        // here show their ad text that way.
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    private AdStatusCode errorOf(Function<AdConfig2, BaseAd> adapter, String placementId) throws Exception {
        // Module 499 with the Activity and no request listener. Only the adapter's own
        // MixedAdListener below hears the result.
        return errorOf(adapter, placementId, builder(499, activity, null).build());
    }

    /**
     * Loads the adapter directly for a module with this placement id and gives the error it reports.
     */
    private AdStatusCode errorOf(Function<AdConfig2, BaseAd> adapter, String placementId, AdRequestParams params)
            throws Exception {
        // Written by onError from whatever thread the adapter reports on, and read by the await
        // poll.
        AtomicReference<AdStatusCode> error = new AtomicReference<>();
        // type 1 is set together with the placement. Every callback but onError is empty, so a
        // load that succeeds never ends the wait. This helper is only for loads that fail.
        JSONObject module = new JSONObject().put("type", 1).put("placementId", placementId);
        adapter.apply(new AdConfig2(params.mContext, params, BaseModuleDataItemBean.parse(module), new MixedAdListener() {
            @Override
            public void onAdLoaded(BaseAd ad) {
            }

            @Override
            public void onMultiAdLoaded(List<? extends BaseAd> ads) {
            }

            @Override
            public void onError(BaseAd ad, AdStatusCode statusCode) {
                error.set(statusCode);
            }

            @Override
            public void onAdClicked(BaseAd ad) {
            }

            @Override
            public void onImpression(BaseAd ad) {
            }
        })).loadAd();
        await(() -> error.get() != null);
        return error.get();
    }

    @Test
    public void millennialLoadsAMediumRectangleThatRefreshesWhileAutoRefreshIsOn() throws Exception {
        // Module 400 gives a Millennial medium rectangle, 300x250, as the text shows.
        BannerAd banner = loadBanner(400);
        assertTrue(banner instanceof MillennialInlineBannerAd);
        View view = banner.getAdView();
        assertEquals("Ad inline-placement 300x250", text(view));

        View first = ((ViewGroup) view).getChildAt(0);
        // The main looper is idled in steps. After 59 s the first child is unchanged, and one more
        // second (60 s in all) replaces it. The refresh therefore fires between 59 s and 60 s
        // after auto refresh is turned on.
        banner.setAutoRefresh(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertSame(first, ((ViewGroup) view).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View second = ((ViewGroup) view).getChildAt(0);
        assertNotSame(first, second);
        // With auto refresh off, 120 s (two refresh periods) pass and the second child stays.
        banner.setAutoRefresh(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertSame(second, ((ViewGroup) view).getChildAt(0));

        // A placement that is not valid JSON gives INVALID_PARAMS. So does valid JSON holding only
        // a placementId, so parsing alone is not enough.
        assertTrue(errorOf(MillennialInlineBannerAd::new, "{bad").toString().startsWith("INVALID_PARAMS"));
        assertTrue(errorOf(MillennialInlineBannerAd::new, "{\"placementId\":\"p\"}").toString().startsWith("INVALID_PARAMS"));
    }

    @Test
    public void startAppShowsItsBannerAndReportsItsClicks() throws Exception {
        BannerAd banner = loadBanner(410);
        assertTrue(banner instanceof StartAppBannerAd);
        // The StartApp view holds the ad view as its first child. The text sits one level further
        // down.
        StartAppBannerView view = (StartAppBannerView) banner.getAdView();
        assertEquals("Ad startapp-app", text(view.getChildAt(0)));

        AtomicInteger clicks = new AtomicInteger();
        // Only onAdClicked does anything, so the counter counts clicks alone.
        banner.setBannerAdListener(new IUBannerListener() {
            @Override
            public void onAdLoaded(IBanner banner) {
            }

            @Override
            public void onRefreshed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                clicks.incrementAndGet();
            }

            @Override
            public void onImpression(Ad ad) {
            }

            @Override
            public void onAdError(String error) {
            }
        });
        // A single performClick on the inner view must produce exactly one onAdClicked.
        view.getChildAt(0).performClick();
        assertEquals(1, clicks.get());

        assertTrue(errorOf(StartAppBannerAd::new, "").toString().startsWith("INVALID_PARAMS"));
    }

    @Test
    public void taboolaIsConfiguredFromThePlacementItsBareTextOrTheTabId() throws Exception {
        // Modules 420, 421 and 422 all name publisher "pub". Each gives its placement a different
        // way, and each is shown as "Ad <placement> for pub".
        BannerAd banner = loadBanner(420);
        assertTrue(banner instanceof TaboolaBannerAd);
        assertEquals("Ad json-placement for pub", text(banner.getAdView()));
        assertEquals("Ad bare-placement for pub", text(loadBanner(421).getAdView()));
        assertEquals("Ad tab-placement for pub", text(loadBanner(422).getAdView()));

        // Unlike the prefix checks elsewhere, this expects exactly INVALID_PARAMS with nothing
        // after it.
        assertEquals(AdStatusCode.INVALID_PARAMS, errorOf(TaboolaBannerAd::new, "{broken"));

        // two widgets at once, one without a placement: each ad takes only its own widget's answer
        AdRequestParams params = builder(499, activity, null).build();
        List<String> loaded = new CopyOnWriteArrayList<>();
        List<String> failed = new CopyOnWriteArrayList<>();
        // The placement id here is a bare JSON fragment without braces, holding both publisher and
        // placement.
        new TaboolaBannerAd(new AdConfig2(params.mContext, params, BaseModuleDataItemBean.parse(new JSONObject()
                .put("type", 1).put("placementId", "\"publisher\":\"pub\",\"placement\":\"own\"")),
                AdTestSupport.recorder(MixedAdListener.class, loaded))).loadAd();
        // This one names the publisher only. Both loads run at the same time on the same params.
        new TaboolaBannerAd(new AdConfig2(params.mContext, params, BaseModuleDataItemBean.parse(new JSONObject()
                .put("type", 1).put("placementId", "\"publisher\":\"pub\"")),
                AdTestSupport.recorder(MixedAdListener.class, failed))).loadAd();
        // Waits until both have answered. Each listener then holds exactly one call, so neither ad
        // took the other's answer or got its own twice.
        await(() -> !loaded.isEmpty() && !failed.isEmpty());
        assertEquals(asList("onAdLoaded"), loaded);
        assertEquals(1, failed.size());
        assertTrue(failed.get(0).startsWith("onError NO_FILL"));
    }

    @Test
    public void inneractiveLoadsARectangle() throws Exception {
        BannerAd banner = loadBanner(430);
        assertTrue(banner instanceof InneractiveBannerAd);
        assertEquals("Ad inneractive-app 300x250", text(banner.getAdView()));

        assertEquals(AdStatusCode.INVALID_PLACEMENTID, errorOf(InneractiveBannerAd::new, ""));
    }

    @Test
    public void ironScrShowsTheCreativeItsConfigNames() throws Exception {
        String creative = "<html><body>creative</body></html>";
        // Port 0 makes the system pick a free port, which is read back below to build the creative
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler. Any other path, such as /missing.html, gets the server's
        // default 404.
        server.createContext("/creative.html", exchange -> {
            byte[] body = creative.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which is what sendResponseHeaders expects.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            AdTestSupport.Listener listener = new AdTestSupport.Listener();
            AdRequestParams params = builder(440, null, listener).build();
            // The config is set after build(). The adapter fetches this URL for its creative.
            params.mIronScrAdConfig = new IronScrAdConfig(base + "/creative.html");
            BannerAd banner = (BannerAd) load(params, listener).ad;
            assertTrue(banner instanceof IronScrBannerAd);
            // The view is a WebView, and its last loadDataWithBaseURL call received the fetched
            // HTML unchanged.
            assertEquals(creative, shadowOf((IronScrAd) banner.getAdView()).getLastLoadDataWithBaseURL().data);

            // a creative the server lacks fails
            params = builder(499, null, null).build();
            params.mIronScrAdConfig = new IronScrAdConfig(base + "/missing.html");
            // The error's text is NO_FILL followed by the IOException, which carries the HTTP
            // status.
            assertTrue(errorOf(IronScrBannerAd::new, "ironscr", params).toString().startsWith("NO_FILL, java.io.IOException: HTTP 404"));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }

        // With params that this test gives no IronScrAdConfig, the same placement reports
        // INVALID_PARAMS.
        assertTrue(errorOf(IronScrBannerAd::new, "ironscr").toString().startsWith("INVALID_PARAMS"));
    }
}
