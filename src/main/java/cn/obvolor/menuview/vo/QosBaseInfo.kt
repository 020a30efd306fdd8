package cn.obvolor.menuview.vo

/**
 * All fifteen fields are required, non-null Strings, so any numeric use needs parsing by the
 * caller.
 */
data class QosBaseInfo(
        val AudioStrategy: String,
        val CPU_MEM: String,
        val DBWResI: String,
        val DownBW: String,
        val DownBWnew: String,
        val DownSpeed: String,
        val DownSpeedPeak: String,
        val UBWResI: String,
        val UpBW: String,
        val UpBWnew: String,
        val UpSpeed: String,
        val UpSpeedPeak: String,
        val adptionMode: String,
        val cfnDetectMaxBW: String,
        val signal: String
)
