/*
 * Gson fills this type from JSON, mapping the keys BaseInfo and StreamQosInfo onto two lists.
 */
package cn.obvolor.menuview.vo

import com.google.gson.annotations.SerializedName

data class QosRawData(
    @SerializedName("BaseInfo")
    val baseInfoList: ArrayList<QosBaseInfo>,
    @SerializedName("StreamQosInfo")
    val membersInfoList: ArrayList<QosMemberInfo>
)
