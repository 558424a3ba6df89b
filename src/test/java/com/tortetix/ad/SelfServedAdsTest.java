/*
 * Tests ads served from the local AdServer: Gomo, S2S, and app-list (including H5) modules, loaded
 * through AdManager by virtual module id. The tests check how these ads are filtered, counted,
 * shown and clicked. setUp starts the server on AdServer.PORT and keeps its live request list, and
 * tests await the server's tracking paths there. The shown-ad store and the action DAO are read
 * back to check what the library recorded.
 */
package com.tortetix.ad;

import static com.tortetix.ad.AdTestSupport.await;
import static com.tortetix.ad.AdTestSupport.builder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.tortetix.ad.ads.nativee.NativeAd;
import com.tortetix.ad.ads.third.appinfo.AppAdInfo;
import com.tortetix.ad.ads.third.gomo.AppInfoNativeAd;
import com.tortetix.ad.ads.third.gomo.GomoNativeAd;
import com.tortetix.ad.ads.third.gomo.S2SNativeAd;
import com.tortetix.ad.data.db.dao.AdActionDao;
import com.tortetix.ad.data.db.shown.ShownAdStore;
import com.tortetix.ad.data.http.control.bean.BaseAppInfoBean;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.params.AdRequestBuilder;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.web.H5AdActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SelfServedAdsTest {

    private Application app;
    /**
     * AdServer.start makes at most one server per port and never clears its list. So this list
     * keeps the requests of earlier tests in the same process.
     */
    private List<String> served;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        served = AdServer.start(AdServer.PORT).getRequests();
    }

    private AdTestSupport.Listener load(AdRequestBuilder builder, AdTestSupport.Listener listener, boolean shownFilter)
            throws Exception {
        AdRequestParams params = builder.build();
        // Set after build() and before loadAd, so only this request uses the shown-ad filter.
        params.mNeedShownFilter = shownFilter;
        AdManager.getInstance(app).loadAd(params);
        await(listener::answered);
        return listener;
    }

    private NativeAd<?> load(int virtualModuleId, boolean requestData, boolean shownFilter) throws Exception {
        AdTestSupport.Listener listener = new AdTestSupport.Listener();
        // No Activity is given. requestData reaches the builder's isRequestData and decides
        // whether the control answer includes app lists.
        return (NativeAd<?>) load(builder(virtualModuleId, null, listener).isRequestData(requestData), listener, shownFilter).ad;
    }

    @Test
    public void aGomoModuleLoadsItsAdsButTheInstalledOnes() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // This package is installed in the shadow package manager before loading. With it
        // installed, the module's ad comes back with one appended ad.
        shadowOf(app.getPackageManager()).installPackage(installed);

        GomoNativeAd ad = (GomoNativeAd) load(201, false, false);
        assertEquals("Puzzle One", ad.getAdTitle());
        assertEquals("A first puzzle", ad.getAdBody());
        // Image URLs point at the stub server itself on port 18765, the same as AdServer.PORT.
        assertEquals("http://localhost:18765/img/1-icon.png", ad.getAdIcon().getUrl());
        assertEquals(4.5, ad.getAdStarRating().getValue(), 0);
        assertEquals(1, ad.getAppendedAds().size());
        assertEquals("Puzzle Three", ad.getAppendedAds().get(0).getAdTitle());
    }

    @Test
    public void anS2SModuleAndAnAppListModuleLoad() throws Exception {
        S2SNativeAd s2s = (S2SNativeAd) load(202, false, false);
        assertEquals("Racer", s2s.getAdTitle());
        assertEquals("http://localhost:18765/img/21-image.png", s2s.getAdCoverImage().getUrl());

        // Module 203 needs requestData: the server strips each module's apps unless the request
        // asks for data.
        AppInfoNativeAd appInfo = (AppInfoNativeAd) load(203, true, false);
        assertEquals("Garden Quest", appInfo.getAdTitle());
        assertEquals("Grow a garden", appInfo.getAdBody());
        assertEquals(4.0, appInfo.getAdStarRating().getValue(), 0);
        assertEquals("Ocean Run", appInfo.getAppendedAds().get(0).getAdTitle());

        // the control answer carries the app list only when data is requested
        AdTestSupport.Listener listener = new AdTestSupport.Listener();
        assertTrue(load(builder(203, null, listener), listener, false).error.toString().startsWith("NO_FILL"));
    }

    @Test
    public void aShownAdIsStoredOnceReportedAndThenFilteredOut() throws Exception {
        NativeAd<?> ad = load(202, false, true);
        // Registering twice stores the ad's link once, as the size check shows. The store is
        // written asynchronously, hence the wait.
        ad.registerViewForInteraction(new FrameLayout(app));
        ad.registerViewForInteraction(new FrameLayout(app));
        await(() -> ShownAdStore.getInstance(app).getShownAdUrls().contains("http://localhost:18765/go/21"));
        assertEquals(1, ShownAdStore.getInstance(app).getShownAdUrls().size());
        // The show is also reported to the server under the ad's track path.
        await(() -> served.contains("/track/show/21"));

        AdTestSupport.Listener listener = new AdTestSupport.Listener();
        // With the filter on, module 202 now gives NO_FILL. Module 204 gives NO_FILL too, even
        // without the filter.
        assertTrue(load(builder(202, null, listener), listener, true).error.toString().startsWith("NO_FILL"));
        listener = new AdTestSupport.Listener();
        assertTrue(load(builder(204, null, listener), listener, false).error.toString().startsWith("NO_FILL"));
    }

    @Test
    public void aShowAfterAGarbageCollectionStillCountsAgainstTheModulesFrequency() throws Exception {
        // module 205 allows one show; its ad is shown only after the memory is reclaimed
        NativeAd<?> ad = load(205, false, false);
        // System.gc only requests a collection, so it is called several times before the ad is
        // shown.
        for (int i = 0; i < 3; i++) {
            System.gc();
        }
        ad.registerViewForInteraction(new FrameLayout(app));

        AdTestSupport.Listener listener = new AdTestSupport.Listener();
        // Loading module 205 again gives SHOWCOUNT_LIMIT, so the late show was still counted.
        assertEquals(AdStatusCode.SHOWCOUNT_LIMIT, load(builder(205, null, listener), listener, false).error);
    }

    @Test
    public void aClickIsRecordedReportedAndOpensTheResolvedLink() throws Exception {
        NativeAd<?> ad = load(202, true, false);
        FrameLayout view = new FrameLayout(app);
        ad.registerViewForInteraction(view);
        view.performClick();
        // The activity starts after the click is resolved, not during performClick, so the test
        // waits for it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.example.racer", shadowOf(app).getNextStartedActivity().getDataString());
        await(() -> served.contains("/track/click/21"));
        // The first action the DAO stored for module 202 must be of type "click".
        await(() -> "click".equals(firstRecord(202)));

        // the clicked app gets installed: its install is reported
        PackageInfo racer = new PackageInfo();
        racer.packageName = "com.example.racer";
        shadowOf(app.getPackageManager()).installPackage(racer);
        // After the clicked package is installed, an activity start lets the library notice the
        // install and report it.
        AdManager.getInstance(app).onStartActivity(app, new Intent(Intent.ACTION_MAIN));
        await(() -> served.contains("/track/install/21"));

        // an H5 ad opens the in-app page
        AppInfoNativeAd h5 = (AppInfoNativeAd) load(203, true, false);
        FrameLayout h5View = new FrameLayout(app);
        h5.registerViewForInteraction(h5View);
        h5View.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5AdActivity.class.getName(), page.getComponent().getClassName());
        // The H5 page is started right away, and its URL travels as the "url" extra.
        assertEquals("http://localhost:18765/h5/31", page.getStringExtra("url"));

        // without network the raw link opens, or the download link when there is no ad link
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The views already registered are clicked
        // again under that condition.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        view.performClick();
        assertEquals("http://localhost:18765/go/21", shadowOf(app).getNextStartedActivity().getDataString());
        // Registering the appended ad on the same view makes the next click open that ad's
        // download link.
        h5.getAppendedAds().get(0).registerViewForInteraction(h5View);
        h5View.performClick();
        assertEquals("http://localhost:18765/download/32.apk", shadowOf(app).getNextStartedActivity().getDataString());

        // An AppAdInfo built from an empty bean gives false from click().
        assertFalse(new AppAdInfo(BaseAppInfoBean.parse(new JSONObject("{}"))).click());
    }

    private String firstRecord(int virtualModuleId) {
        // Gives null when nothing is stored, otherwise the type of the first stored record. The
        // DAO is queried twice.
        return AdActionDao.getInstance(app).query(virtualModuleId).isEmpty() ? null
                : AdActionDao.getInstance(app).query(virtualModuleId).get(0).getType();
    }
}
