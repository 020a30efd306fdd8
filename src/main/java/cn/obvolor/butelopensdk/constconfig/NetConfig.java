/*
 * Translates the network type code returned by NetConnectHelper.getNetWorkType into the SDK's own
 * numbering through the single static method getNetType, which keeps no state. The target values
 * live in the private nested class NetDetailType, so code outside NetConfig cannot name them and
 * receives a bare int from -1 to 12.
 */
package cn.obvolor.butelopensdk.constconfig;

import android.content.Context;

import cn.obvolor.commonutil.NetConnectHelper;

public class NetConfig {
    
    /**
     * 网络类型
     */
    private class NetDetailType {
        
        /**
         * 未定义网络
         */
        public static final int NETTYPE_UNDEF = -1;
        /**
         * 有线网络
         */
        public static final int NETTYPE_WIRED = 0;
        
        /**
         * 无线网
         */
        public static final int NETTYPE_WIFI = 1;
        
        /**
         * 4g网络
         */
        public static final int NETTYPE_4G = 2;
        
        /**
         * 3g网络
         */
        public static final int NETTYPE_3G = 3;
        
        /**
         * 中国移动3g网络
         */
        public static final int NETTYPE_10086_3G = 4;
        
        /**
         * 中国移动4g网络
         */
        public static final int NETTYPE_10086_4G = 5;
        
        /**
         * 中国联通3g网络
         */
        public static final int NETTYPE_10010_3G = 6;
        
        /**
         * 中国联通4g网络
         */
        public static final int NETTYPE_10010_4G = 7;
        
        /**
         * 中国电信3g网络
         */
        public static final int NETTYPE_189_3G = 8;
        /**
         * 中国电信4g网络
         */
        public static final int NETTYPE_189_4G = 9;
        
        /**
         * 中国移动2g网络
         */
        public static final int NETTYPE_10086_2G = 10;
        
        /**
         * 中国联通2g网络
         */
        public static final int NETTYPE_10010_2G = 11;
 
        /**
         * 中国电信2g网络
         */
        public static final int NETTYPE_189_2G = 12;
    }
    /**
     * 获取网络类型。
     * @param contxt 当前页面的Context.
     */
    public static int getNetType(Context contxt) {
        // 将NetConnectHelper返回的网络类型码转换为NetDetailType中的类型
        switch (NetConnectHelper.getNetWorkType(contxt)) {
            case 1:
                return NetDetailType.NETTYPE_WIRED;
            // Helper codes 2 and 3 both collapse to NETTYPE_WIFI (1), and 4 and 6 below both
            // collapse to NETTYPE_4G (2), so a caller cannot tell those inputs apart from the
            // result.
            case 2:
            case 3:
                return NetDetailType.NETTYPE_WIFI;
            case 4:
            case 6:
                return NetDetailType.NETTYPE_4G;
            // Helper codes 20 to 28 map in order onto the carrier-specific values 4 to 12, that is
            // result = code - 16; for example 24 returns NETTYPE_189_3G, which is 8.
            case 20:
                return NetDetailType.NETTYPE_10086_3G;
            case 21:
                return NetDetailType.NETTYPE_10086_4G;
            case 22:
                return NetDetailType.NETTYPE_10010_3G;
            case 23:
                return NetDetailType.NETTYPE_10010_4G;
            case 24:
                return NetDetailType.NETTYPE_189_3G;
            case 25:
                return NetDetailType.NETTYPE_189_4G;
            case 26:
                return NetDetailType.NETTYPE_10086_2G;
            case 27:
                return NetDetailType.NETTYPE_10010_2G;
            case 28:
                return NetDetailType.NETTYPE_189_2G;
            // Helper code -1 and every code not listed above, such as 5 or 10, end here and return
            // NETTYPE_UNDEF (-1), so an unknown code never causes an error in this method.
            case -1:
            default:
                return NetDetailType.NETTYPE_UNDEF;
        }
    }
}
