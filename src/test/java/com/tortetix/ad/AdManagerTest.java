/*
 * Exercises AdManager calls beyond a plain load. It checks the product cid and the no-ad decision,
 * which turns true once ADB is enabled and a load runs. It makes app open and close notices,
 * preload configuration and the activity hook, which must simply not throw. Finally it switches
 * loads to the test server, counted by the AdServer on TEST_PORT.
 */
package com.tortetix.ad;

import static com.tortetix.ad.AdTestSupport.await;
import static com.tortetix.ad.AdTestSupport.builder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.tortetix.ad.manager.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset();
    }

    @Test
    public void theManagersOtherCallsRunThrough() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdManager manager = AdManager.getInstance(app);
        assertEquals("198", manager.getProduct().getCid());

        assertFalse(manager.isNoAd());
        // Turning ADB on changes nothing by itself; isNoAd flips only after the next load.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        AdTestSupport.Listener listener = new AdTestSupport.Listener();
        manager.loadAd(builder(199, null, listener).build()); // each load checks the device again
        await(listener::answered);
        assertTrue(manager.isNoAd());

        manager.informAppOpen("com.example.game");
        manager.informAppClose("com.example.game");
        manager.configIntelligentPreload(true);
        manager.onStartActivity(app, new Intent(Intent.ACTION_MAIN));

        // The request count on TEST_PORT is read before and after; one more request shows the load
        // went to the test server.
        int testRequests = AdServer.start(AdServer.TEST_PORT).getRequests().size();
        manager.setTestServer(true);
        listener = new AdTestSupport.Listener();
        manager.loadAd(builder(101, null, listener).build());
        await(listener::answered);
        assertEquals(testRequests + 1, AdServer.start(AdServer.TEST_PORT).getRequests().size());
    }
}
