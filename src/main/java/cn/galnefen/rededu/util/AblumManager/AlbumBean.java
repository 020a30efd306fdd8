package cn.galnefen.rededu.util.AblumManager;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.obvolor.log.CustomLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * desc: 本地相册（MediaStore 中的一个图片目录）
 * <p>
 * Serializable, because the album list hands one album to SubAlbumActivity / AlbumActivity as an
 * Intent extra. The photos of an album are looked up again by bucketId when that screen opens.
 * <p>
 * The look-ups read MediaStore on a worker thread and deliver their result on the main thread, so
 * callbacks may touch views. Without the storage permission (or when the query fails) the result
 * is an empty list, never null.
 */
public class AlbumBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "AlbumBean";

    /** Album name shown as the list row's name and as the album screen's title. */
    public String folderName;
    /** Number of images in the album, shown in parentheses in the list. */
    public int imageCounts;
    /** Path of the album's newest image, used as its cover. */
    public String topImagePath;
    /** MediaStore bucket id of the album's folder. */
    public String bucketId;

    public interface AlbumListCallback {
        void onSuccess(ArrayList<AlbumBean> albumList);
    }

    public interface AlbumPhotosCallback {
        void onSuccess(ArrayList<String> photoList);
    }

    /** One worker, so look-ups run one after another and never race on the same provider. */
    private static final ExecutorService QUERY_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Newest first. */
    private static final String SORT_ORDER = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    /**
     * All albums that hold at least one image, ordered by their newest image (newest first).
     */
    public static void getAllAlbumFromLocalStorage(final Context context, final AlbumListCallback callback) {
        final Context appContext = context.getApplicationContext();
        QUERY_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AlbumBean> albumList = queryAlbums(appContext);
                deliver(context, new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(albumList);
                    }
                });
            }
        });
    }

    /**
     * The image paths of one album, newest first.
     */
    public static void getAlbumPhotosFromLocalStorage(final Context context, final AlbumBean albumBean,
                                                      final AlbumPhotosCallback callback) {
        final Context appContext = context.getApplicationContext();
        QUERY_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> photoList;
                if (albumBean == null || TextUtils.isEmpty(albumBean.bucketId)) {
                    photoList = new ArrayList<String>();
                } else {
                    photoList = queryImagePaths(appContext, MediaStore.Images.Media.BUCKET_ID + "=?",
                            new String[]{albumBean.bucketId}, Integer.MAX_VALUE);
                }
                deliver(context, new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(photoList);
                    }
                });
            }
        });
    }

    /**
     * Runs the query on the album worker and hands the paths to the callback on the main thread.
     * Used by PictureAdapter for the newest photos of all albums.
     */
    static void loadImagePaths(final Context context, final int limit, final PictureAdapter.LookUpPhotosCallback callback) {
        final Context appContext = context.getApplicationContext();
        QUERY_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> pathList = queryImagePaths(appContext, null, null, limit);
                deliver(context, new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(pathList);
                    }
                });
            }
        });
    }

    /** Posts to the main thread; dropped if the requesting screen has been closed meanwhile. */
    private static void deliver(final Context context, final Runnable result) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    CustomLog.d(TAG, "screen closed, album result dropped");
                    return;
                }
                result.run();
            }
        });
    }

    private static ArrayList<String> queryImagePaths(Context context, String selection, String[] selectionArgs, int limit) {
        ArrayList<String> pathList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, SORT_ORDER);
            if (cursor == null) {
                CustomLog.w(TAG, "queryImagePaths: no cursor");
                return pathList;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext() && pathList.size() < limit) {
                String path = cursor.getString(dataIndex);
                if (!TextUtils.isEmpty(path)) {
                    pathList.add(path);
                }
            }
        } catch (Exception e) {
            // SecurityException without the storage permission
            CustomLog.e(TAG, "queryImagePaths failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        CustomLog.d(TAG, "queryImagePaths: " + pathList.size() + " images");
        return pathList;
    }

    private static ArrayList<AlbumBean> queryAlbums(Context context) {
        // Rows come newest first, so the first image seen for a bucket is its cover, and the
        // insertion order of the map is the albums' order.
        LinkedHashMap<String, AlbumBean> albums = new LinkedHashMap<String, AlbumBean>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, SORT_ORDER);
            if (cursor == null) {
                CustomLog.w(TAG, "queryAlbums: no cursor");
                return new ArrayList<AlbumBean>();
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                String bucketId = cursor.getString(bucketIdIndex);
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(bucketId)) {
                    continue;
                }
                AlbumBean album = albums.get(bucketId);
                if (album == null) {
                    album = new AlbumBean();
                    album.bucketId = bucketId;
                    album.topImagePath = path;
                    album.folderName = cursor.getString(bucketNameIndex);
                    if (TextUtils.isEmpty(album.folderName)) {
                        File parent = new File(path).getParentFile();
                        album.folderName = parent != null ? parent.getName() : "";
                    }
                    albums.put(bucketId, album);
                }
                album.imageCounts++;
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "queryAlbums failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        CustomLog.d(TAG, "queryAlbums: " + albums.size() + " albums");
        return new ArrayList<AlbumBean>(albums.values());
    }
}
