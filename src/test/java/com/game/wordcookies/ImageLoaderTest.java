/*
 * Checks ImageLoader against a local HTTP server on a free port: one path returns a 12×7 PNG and
 * counts each serve, the other answers 404 and counts each refusal. A view is filled
 * asynchronously, so the tests poll the view while draining the Robolectric main looper. The
 * served counter shows whether a later display went back to the network. Reflection empties the
 * loader's memory cache to force the file-cache path.
 */
package com.game.wordcookies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private HttpServer server;
    /**
     * Counts requests to /icon.png. The server thread increments it, and the AtomicInteger makes
     * the count visible to the test thread.
     */
    private final AtomicInteger served = new AtomicInteger();
    /**
     * Incremented only after the 404 exchange is closed, so a nonzero value means the failure
     * reply has already been sent.
     */
    private final AtomicInteger refused = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port, which url() reads back. The second 0 asks for
        // the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            served.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.createContext("/missing.png", exchange -> {
            // A response length of -1 sends headers with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            refused.incrementAndGet();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    private static Drawable awaitDrawable(ImageView view) throws InterruptedException {
        // Polls up to 200 times at 20 ms, about four seconds, and runs posted main-thread work
        // each round so the loader's delivery can land. It returns null if nothing arrived, and
        // the callers' assertions then fail.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    @Test
    public void displayDownloadsOnceThenServesFromMemory() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        loader.display(first, url("/icon.png"));
        Drawable drawable = awaitDrawable(first);
        assertNotNull(drawable);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The 12-pixel width matches the generated image, so the decoded download is on screen
        // rather than some other drawable.
        assertEquals(12, bitmap.getWidth());

        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        loader.display(second, url("/icon.png"));
        // a memory hit is shown at once, on this thread, with no second download
        assertSame(bitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());
        assertEquals(1, served.get());

        // out of memory, it comes from the file cache, still with no second download
        Field memoryCache = ImageLoader.class.getDeclaredField("memoryCache");
        memoryCache.setAccessible(true);
        ((LruCache<?, ?>) memoryCache.get(loader)).evictAll();
        ImageView third = new ImageView(RuntimeEnvironment.getApplication());
        loader.display(third, url("/icon.png"));
        assertEquals(12, ((BitmapDrawable) awaitDrawable(third)).getBitmap().getWidth());
        assertEquals(1, served.get());
    }

    @Test
    public void aFailedDownloadLeavesTheViewAsItWas() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ColorDrawable placeholder = new ColorDrawable(0xff00ff00);
        view.setImageDrawable(placeholder);
        ImageLoader.getInstance(RuntimeEnvironment.getApplication()).display(view, url("/missing.png"));
        // Waits for the server to refuse rather than for the view, because a failed load gives no
        // drawable to poll for.
        for (int i = 0; i < 200 && refused.get() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, refused.get());
        // Gives the loader's worker time to finish failing before the looper is drained, so any
        // late callback has run before the placeholder is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(placeholder, view.getDrawable());
    }
}
