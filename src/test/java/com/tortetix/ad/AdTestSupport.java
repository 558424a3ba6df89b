/*
 * Shared by the ad tests, and its await is used by the game tests too. reset() runs before each
 * test to start both servers, clear library state and turn the test server off. await() is the
 * single polling loop everyone waits on. builder(), Listener and recorder() set up a request and
 * capture its outcome, either as fields or as a list of method names.
 */
package com.tortetix.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tortetix.ad.ads.Ad;
import com.tortetix.ad.ads.AdLoadListener;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestBuilder;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * Test helpers: the stand-in ad servers, fresh library singletons for each test's application,
 * waiting while the main looper runs, and listeners that keep what they are told.
 */
public final class AdTestSupport {

    /**
     * Pairs of class name and static field name that reset() sets to null; a missing class or a
     * renamed field makes reset() throw.
     */
    private static final String[][] SINGLETONS = {
            {"com.tortetix.ad.manager.AdManager", "sInstance"},
            {"com.tortetix.ad.manager.AdShowCounter", "instance"},
            {"com.tortetix.ad.data.local.LocalDataManager", "sHelper"},
            {"com.tortetix.ad.avoid.AdAvoider", "sInstance"},
            {"com.tortetix.ad.statistic.tracker.StatisticTracker", "sInstance"},
    };

    private AdTestSupport() {
    }

    /**
     * Starts the stand-in servers and forgets the singletons that hold an earlier test's context.
     */
    public static void reset() throws Exception {
        // Both ports are started, because setTestServer(true) sends loads to TEST_PORT.
        AdServer.start(AdServer.PORT);
        AdServer.start(AdServer.TEST_PORT);
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            // The target is null because the fields are static.
            field.set(null, null);
        }
        // Undoes any earlier test that switched loads to the test server.
        com.tortetix.ad.data.http.HttpConfig.setTestServer(false);
    }

    /**
     * Runs the main looper until the condition holds; fails after twenty seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 2000 rounds of a looper drain plus a 10 ms sleep make the twenty seconds. The drain
        // comes first so posted callbacks can make the condition true.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last drain runs work posted after the condition became true, before the final
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * A listener of the type that adds to events the name of each method called on it (with the
     * status code, when the last argument is one).
     */
    public static <T> T recorder(Class<T> type, final List<String> events) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // args is null for a method with no arguments. Only the last argument is
                    // inspected, so a status code in any other position is not recorded.
                    Object last = args == null ? null : args[args.length - 1];
                    events.add(last instanceof AdStatusCode ? method.getName() + " " + last : method.getName());
                    // Returns null for every call, which suits void listener methods; a method
                    // with a primitive return type would throw instead.
                    return null;
                }));
    }

    public static AdRequestBuilder builder(int virtualModuleId, Activity activity, AdLoadListener listener) {
        // activity may be null, as the banner and native loads in the tests pass.
        return new AdRequestBuilder(AdContext.crateAdContext(RuntimeEnvironment.getApplication(), activity),
                virtualModuleId, listener);
    }

    public static class Listener implements AdLoadListener {
        /**
         * Volatile because the callbacks may run on a different thread from the one polling
         * answered().
         */
        public volatile Ad ad;
        public volatile AdStatusCode error;

        @Override
        public void onAdLoaded(Ad ad) {
            this.ad = ad;
        }

        @Override
        public void onError(Ad ad, AdStatusCode statusCode) {
            error = statusCode;
        }

        public boolean answered() {
            // True after the first callback of either kind. The fields are never cleared, so each
            // load needs a fresh listener.
            return ad != null || error != null;
        }
    }
}
