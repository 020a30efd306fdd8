/*
 * Static helpers that make random identifiers and read the wall-clock time.
 */
package cn.obvolor.butelopensdk.util;

import java.util.UUID;

/**
 * SDK 通用工具
 */
public class GalnefenCommonUtil {

    /** 32 位、不带“-”的 UUID */
    public static String getUUID32() {
        // UUID.toString gives 36 characters with four hyphens; removing them leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 当前系统时间，毫秒 */
    public static long getSystemMilliTime() {
        return System.currentTimeMillis();
    }
}
