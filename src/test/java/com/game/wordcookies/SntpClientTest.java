/*
 * Runs SntpClient against a local SNTP server on port 123. It checks that the returned server time
 * lies inside the wall-clock window of the call, with 50 ms slack either side, and that the
 * receipt time lies inside the nanoTime window. With no server answering, the request must return
 * false well within three seconds of a 500 ms timeout.
 */
package com.game.wordcookies;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sntp.SntpServer;

@RunWith(RobolectricTestRunner.class)
public class SntpClientTest {

    @Test
    public void requestTimeGivesTheServersTimeAndTheReceiptTime() throws Exception {
        SntpServer server = new SntpServer(123).start();
        try {
            SntpClient client = new SntpClient();
            long before = System.currentTimeMillis();
            long beforeMicros = System.nanoTime() / 1000;
            assertTrue(client.requestTime("time.apple.com", 5000));
            long after = System.currentTimeMillis();
            assertTrue(client.getServerTimeMillis() >= before - 50 && client.getServerTimeMillis() <= after + 50);
            // Receipt time is compared in microseconds of System.nanoTime, so it is a monotonic
            // clock reading, not wall time.
            assertTrue(client.getReceiveTimeMicros() >= beforeMicros
                    && client.getReceiveTimeMicros() <= System.nanoTime() / 1000);
        } finally {
            server.close();
        }
    }

    @Test
    public void requestTimeFailsWithinTheTimeoutWhenNoServerAnswers() {
        long start = System.currentTimeMillis();
        assertFalse(new SntpClient().requestTime("time.apple.com", 500));
        assertTrue(System.currentTimeMillis() - start < 3000);
    }
}
