package cn.galnefen.rededu.util.AblumManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import cn.obvolor.log.CustomLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files (SD card / shared storage) into ImageViews off the main thread, scaled
 * down to the size they are shown at.
 * <p>
 * Recycled views are safe: the loader remembers the image each view was last asked for, and a
 * bitmap that arrives for an older request is not set.
 */
public class AlxImageLoader {
    private static final String TAG = "AlxImageLoader";
    private static final String DISK_CACHE_DIR = "alx_image_cache";

    /** Shared by every loader: an eighth of the app's heap, measured in KB. */
    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
    private static final ExecutorService DECODE_EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final File diskCacheDir;
    /** The request each view is currently bound to; read from the decode threads too. */
    private final Map<ImageView, String> currentRequests =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public AlxImageLoader(Context context) {
        diskCacheDir = new File(context.getApplicationContext().getCacheDir(), DISK_CACHE_DIR);
    }

    /**
     * Shows the image file at imagePath in imageView. The view is cleared until the bitmap is ready.
     *
     * @param imagePath     local file path; null or empty just clears the view
     * @param imageView     the target
     * @param reqWidth      the size the image is shown at in px: the bitmap's shorter side is
     *                      scaled down to about this; 0 or less keeps the file's size
     * @param saveDiskCache true to keep the scaled bitmap as a JPEG in the app's cache directory and
     *                      read it from there next time (until the source file changes)
     * @param highQuality   true for ARGB_8888 bitmaps, false for RGB_565 (half the memory, no alpha)
     * @param cacheInMemory true to keep the bitmap in the shared memory cache for the next bind
     */
    public void setAsyncBitmapFromSD(final String imagePath, final ImageView imageView, final int reqWidth,
                                     final boolean saveDiskCache, final boolean highQuality, final boolean cacheInMemory) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            currentRequests.remove(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        final String key = imagePath + "@" + reqWidth + (highQuality ? "@hq" : "");
        currentRequests.put(imageView, key);

        Bitmap cached = MEMORY_CACHE.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);

        DECODE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The view was rebound to another image while this waited in the queue.
                if (!isCurrent(imageView, key)) {
                    return;
                }
                final Bitmap bitmap = loadBitmap(imagePath, key, reqWidth, saveDiskCache, highQuality);
                if (bitmap == null) {
                    return;
                }
                if (cacheInMemory) {
                    MEMORY_CACHE.put(key, bitmap);
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrent(imageView, key)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private boolean isCurrent(ImageView imageView, String key) {
        return key.equals(currentRequests.get(imageView));
    }

    private Bitmap loadBitmap(String imagePath, String key, int reqWidth, boolean saveDiskCache, boolean highQuality) {
        File source = new File(imagePath);
        if (!source.isFile()) {
            CustomLog.w(TAG, "not a file: " + imagePath);
            return null;
        }
        File cacheFile = null;
        if (saveDiskCache) {
            cacheFile = new File(diskCacheDir, md5(key) + ".jpg");
            if (cacheFile.isFile() && cacheFile.lastModified() >= source.lastModified()) {
                Bitmap bitmap = decode(cacheFile.getAbsolutePath(), 0, highQuality);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        Bitmap bitmap = decode(imagePath, reqWidth, highQuality);
        if (bitmap != null && cacheFile != null) {
            writeDiskCache(cacheFile, bitmap);
        }
        return bitmap;
    }

    /** Decodes with the largest power-of-two sample that keeps the shorter side at or above reqWidth, then scales to it. */
    private static Bitmap decode(String path, int reqWidth, boolean highQuality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            CustomLog.w(TAG, "cannot decode: " + path);
            return null;
        }
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        if (reqWidth > 0) {
            while (shortSide / (sampleSize * 2) >= reqWidth) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = highQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            CustomLog.e(TAG, "out of memory decoding " + path);
            return null;
        }
        if (bitmap == null || reqWidth <= 0) {
            return bitmap;
        }
        int bitmapShortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (bitmapShortSide > reqWidth) {
            float ratio = reqWidth / (float) bitmapShortSide;
            int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
            int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static void writeDiskCache(File cacheFile, Bitmap bitmap) {
        File dir = cacheFile.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            CustomLog.w(TAG, "cannot create " + dir);
            return;
        }
        File tmp = null;
        OutputStream out = null;
        try {
            tmp = File.createTempFile(cacheFile.getName(), ".tmp", dir);
            out = new FileOutputStream(tmp);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress failed");
            }
            out.close();
            out = null;
            if (!tmp.renameTo(cacheFile)) {
                tmp.delete();
            }
        } catch (IOException e) {
            CustomLog.w(TAG, "disk cache write failed: " + e);
            if (tmp != null) {
                tmp.delete();
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
