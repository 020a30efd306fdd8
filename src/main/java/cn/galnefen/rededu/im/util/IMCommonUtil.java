package cn.galnefen.rededu.im.util;

import android.content.Context;

/** Unit conversions for the IM views. */
public class IMCommonUtil {

    /** Pixels to scaled pixels, for setTextSize. */
    public static float px2Sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
