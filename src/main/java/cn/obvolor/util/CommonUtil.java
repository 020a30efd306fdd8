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
}
