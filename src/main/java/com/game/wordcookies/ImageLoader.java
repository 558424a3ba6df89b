/*
 * Loads images from URLs into ImageViews, checking three sources in turn. The first is an
 * in-memory LRU cache keyed by URL string. The second is a disk file named by the URL's hash in a
 * shared cache directory. The third is a network download. Disk lookup and download run on the
 * shared TaskExecutor pool. A downloaded bitmap is written to disk, then shown. Display always
 * happens on the main thread, and a bitmap enters the memory cache only when its view still
 * exists. One instance serves the whole process and holds the application context.
 */
package com.game.wordcookies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {
    private static ImageLoader instance;
    private LruCache<String, Bitmap> memoryCache;
    private Context context;

    private ImageLoader(Context context) {
        // Keeping the application context means the singleton holds no reference to the caller's
        // Activity.
        this.context = context.getApplicationContext();
        // Without an overridden sizeOf, LruCache counts each entry as 1. So this holds at most 20
        // bitmaps whatever their byte size, and a 21st put evicts the least recently used one.
        memoryCache = new LruCache<>(20);
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static ImageLoader getInstance(Context context) {
        if (null == instance) {
            synchronized (ImageLoader.class) {
                if (null == instance) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public void display(ImageView target, String urlString) {
        ImageTarget imageTarget = new ImageTarget(target, urlString);
        // Runs the lookup on the caller's thread. A memory hit is shown at once, and only a miss
        // moves work onto the pool.
        imageTarget.run();
    }

    interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    class ImageTarget implements BitmapCallback, Runnable {
        /**
         * A weak reference keeps a pending load from holding the view alive. If the view is gone,
         * the bitmap is dropped and not kept in memory.
         */
        private final WeakReference<ImageView> viewRef;
        private final String url;

        public ImageTarget(ImageView target, String urlString) {
            viewRef = new WeakReference<>(target);
            url = urlString;
        }

        @Override
        public void run() {
            Bitmap bitmap = memoryCache.get(url);
            if (null == bitmap) {
                TaskExecutor.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap fileBitmap = null;
                        // The path must match the one built in onBitmapLoaded, since that is where
                        // downloads are stored.
                        File cacheFile = new File(CacheDirectory.getCacheDir(context) + File.separator + url.hashCode());
                        if (cacheFile.exists()) {
                            fileBitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                        }
                        // A missing file, or one BitmapFactory cannot decode, both fall through to
                        // a fresh download.
                        if (null == fileBitmap) {
                            try {
                                new DownloadTask(url, ImageTarget.this).submitTask();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showBitmap(fileBitmap);
                        }
                    }
                });
            } else {
                showBitmap(bitmap);
            }
        }

        private void showBitmap(final Bitmap bitmap) {
            if (null != bitmap) {
                final ImageView view = viewRef.get();
                if (null != view) {
                    memoryCache.put(url, bitmap);
                    // Views must be updated on the UI thread. On the main looper the bitmap is set
                    // directly; from pool threads it is posted to a Handler on the main looper.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        view.setImageBitmap(bitmap);
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            // Called on the download pool thread, with null when the download or decode failed.
            Log.d("ImageLoader", "Image download url=" + url + (null == bitmap ? " fail" : " success"));
            if (null != bitmap) {
                // Written to the file that run() looks up when the memory cache misses.
                File cacheFile = new File(CacheDirectory.getCacheDir(context) + File.separator + url.hashCode());
                // Creates the ImageCacher directory the first time an image is saved.
                cacheFile.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Also reached with null, which showBitmap ignores.
            showBitmap(bitmap);
        }
    }

    static class DownloadTask implements Runnable {
        private final URL url;
        private final BitmapCallback callback;

        public DownloadTask(String urlString, BitmapCallback cb) throws MalformedURLException {
            // Parsing here means a bad URL throws before any task is queued.
            url = new URL(urlString);
            callback = cb;
        }

        public void submitTask() {
            TaskExecutor.INSTANCE.execute(this);
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            try (InputStream in = url.openConnection().getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Running in finally means the callback fires exactly once per task, with null on
                // any I/O failure.
                callback.onBitmapLoaded(bitmap);
            }
        }
    }

    static class CacheDirectory {
        private static String cachedDir;
        private static final String externalDir = Environment.getExternalStorageDirectory().getPath();

        private static String obbDirPath = null;

        public static String getCacheDir(Context context) {
            // The path is computed once and kept in a static field for the rest of the process.
            if (TextUtils.isEmpty(cachedDir)) {
                ensureCacheDir(context);
            }
            return cachedDir;
        }

        private static void ensureCacheDir(Context context) {
            if (TextUtils.isEmpty(cachedDir)) {
                // On API 11 and above the app's OBB directory is preferred. The external storage
                // root is used when it is unavailable, and also on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    String repository = externalDir;
                    String obbDir = resolveObbDir(context);
                    if (!TextUtils.isEmpty(obbDir)) {
                        repository = obbDir;
                    }
                    cachedDir = repository + File.separator + "ImageCacher";
                } else {
                    cachedDir = externalDir + File.separator + "ImageCacher";
                }
            }
        }

        private static String resolveObbDir(Context context) {
            if (TextUtils.isEmpty(obbDirPath)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    File obbDir = null;
                    try {
                        // Any Throwable leaves obbDir null, so the caller falls back to the
                        // external storage root.
                        obbDir = context.getApplicationContext().getObbDir();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    obbDirPath = (null == obbDir ? null : obbDir.getAbsolutePath());
                }
            }
            return obbDirPath;
        }
    }

}
