/*
 * Wraps View.postOnAnimation, an API 16 call, in a class marked for that level.
 */
package cn.galnefen.rededu.im.activity.ViewImages;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}
}
