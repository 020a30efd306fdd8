/*
 * Holds one QoS report read by Gson, with every value kept as a String; property names match the
 * JSON keys except the four speed fields, whose @SerializedName maps capitalized keys to camelCase
 * properties.
 */
package cn.obvolor.menuview.vo

import com.google.gson.annotations.SerializedName

data class QosBaseInfo(
        val AudioStrategy: String,
        val CPU_MEM: String,
        val DBWResI: String,
        val DownBW: String,
        val DownBWnew: String,
        @SerializedName("DownSpeed") val downSpeed: String,
        @SerializedName("DownSpeedPeak") val downSpeedPeak: String,
        val UBWResI: String,
        val UpBW: String,
        val UpBWnew: String,
        @SerializedName("UpSpeed") val upSpeed: String,
        @SerializedName("UpSpeedPeak") val upSpeedPeak: String,
        val adptionMode: String,
        val cfnDetectMaxBW: String,
        val signal: String
)
