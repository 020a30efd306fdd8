/*
 * An image-loading listener that only writes each finished load's URI to the debug log; the
 * context argument is ignored, and starts, failures and cancels keep SimpleImageLoadingListener's
 * empty handlers.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import cn.obvolor.log.CustomLog;

/** Logs the avatars the panels load. */
public class MeetingDisplayImageListener extends SimpleImageLoadingListener {
    private static final String TAG = "MeetingDisplayImageListener";

    public MeetingDisplayImageListener(Context context) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        CustomLog.d(TAG, "onLoadingComplete " + imageUri);
    }
}
