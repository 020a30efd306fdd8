package cn.galnefen.rededu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import java.util.List;

/** The device's network, the app's permissions, and small helpers of the screens. */
public class CommonUtil {

    /** The type of the connected network (ConnectivityManager.TYPE_*), or -1 with none. */
    public static int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean selfPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static long lastClickTime;

    /** True for a click within 500 ms of the one before, which the screens ignore. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** The position of the first entry indexed under the letter, or -1 with none. */
    public static int getLetterPosition(List<? extends SideBase> list, String letter) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (letter.equals(list.get(i).getLetterName())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
