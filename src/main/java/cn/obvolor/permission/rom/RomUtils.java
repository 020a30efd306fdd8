package cn.obvolor.permission.rom;

import android.os.Build;

/** Which vendor's system the device runs, for the vendors' own permission screens. */
public class RomUtils {

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    public static boolean checkIsMiuiRom() {
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }
}
