package cn.obvolor.util;

import android.content.Context;
import android.widget.Toast;

/** A short message on screen; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
public class CustomToast {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
