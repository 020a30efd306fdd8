package cn.obvolor.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Helpers shared by the screens. */
public class CommonUtil {

    /** A loading dialog with the message, not shown yet; cancelling it goes to the listener. */
    public static Dialog createLoadingDialog(Context context, String msg, DialogInterface.OnCancelListener listener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setOnCancelListener(listener);
        return dialog;
    }

    /** Seconds as hh:mm:ss, e.g. 3725 gives 01:02:05. */
    public static String getStringTime(int seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** A size in pixels as scaled pixels. */
    public static float px2Sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
