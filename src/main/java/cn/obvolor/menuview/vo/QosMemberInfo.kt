/*
 * Holds one member's quality-of-service report as parsed by Gson. Values are grouped by stream key
 * (A_CAM_200, V_CAM_100 and 101, and V_DOC_300, 301, 350 and 351), followed by link-wide delay,
 * speed, bandwidth and server fields. Every value is kept as a String, so any numeric use needs
 * parsing by the caller. The class has no logic of its own: data flows from a JSON object into
 * these read-only properties and out through the data-class equality, copy and toString.
 */
package cn.obvolor.menuview.vo

import com.google.gson.annotations.SerializedName

data class QosMemberInfo(
    @SerializedName("A_CAM_200_biteRate") val a_CAM_200_biteRate: String,
    @SerializedName("A_CAM_200_zlossInfo") val a_CAM_200_zlossInfo: String,

    @SerializedName("V_CAM_100_zpicFormat") val v_CAM_100_zpicFormat: String,
    @SerializedName("V_CAM_100_zframRate") val v_CAM_100_zframRate: String,
    @SerializedName("V_CAM_100_zbiteRate") val v_CAM_100_zbiteRate: String,
    @SerializedName("V_CAM_100_zlossInfo") val v_CAM_100_zlossInfo: String,

    @SerializedName("V_CAM_101_zpicFormat") val v_CAM_101_zpicFormat: String,
    @SerializedName("V_CAM_101_zframRate") val v_CAM_101_zframRate: String,
    @SerializedName("V_CAM_101_zbiteRate") val v_CAM_101_zbiteRate: String,
    @SerializedName("V_CAM_101_zlossinfo") val v_CAM_101_zlossinfo: String,

    @SerializedName("V_DOC_300_zpicFormat") val v_DOC_300_zpicFormat: String,
    @SerializedName("V_DOC_300_zframRate") val v_DOC_300_zframRate: String,
    @SerializedName("V_DOC_300_zbiteRate") val v_DOC_300_zbiteRate: String,
    @SerializedName("V_DOC_300_zlossInfo") val v_DOC_300_zlossInfo: String,

    @SerializedName("V_DOC_301_zpicFormat") val v_DOC_301_zpicFormat: String,
    @SerializedName("V_DOC_301_zframRate") val v_DOC_301_zframRate: String,
    @SerializedName("V_DOC_301_zbiteRate") val v_DOC_301_zbiteRate: String,
    @SerializedName("V_DOC_301_zlossInfo") val v_DOC_301_zlossInfo: String,

    @SerializedName("V_DOC_350_zpicFormat") val v_DOC_350_zpicFormat: String,
    @SerializedName("V_DOC_350_zframRate") val v_DOC_350_zframRate: String,
    @SerializedName("V_DOC_350_zbiteRate") val v_DOC_350_zbiteRate: String,
    @SerializedName("V_DOC_350_zlossInfo") val v_DOC_350_zlossInfo: String,

    @SerializedName("V_DOC_351_zpicFormat") val v_DOC_351_zpicFormat: String,
    @SerializedName("V_DOC_351_zframRate") val v_DOC_351_zframRate: String,
    @SerializedName("V_DOC_351_zbiteRate") val v_DOC_351_zbiteRate: String,
    @SerializedName("V_DOC_351_zlossInfo") val v_DOC_351_zlossInfo: String,


    val A_CAM_200_CurUseBW: String,
    val A_CAM_200_codec: String,
    val A_CAM_200_dataResendCount: String,
    @SerializedName("A_CAM_200_d|c_RetransSend")
    val A_CAM_200_dc_RetransSend: String,
    @SerializedName("A_CAM_200_d|c_SendCount")
    val A_CAM_200_dc_SendCount: String,
    val A_CAM_200_fecRatio: String,
    val A_CAM_200_hisLossInfo: String,
    val A_CAM_200_level: String,
    val A_CAM_200_fourToTenPackets: String,

    val V_CAM_100_CurUseBW: String,
    val V_CAM_100_codec: String,
    val V_CAM_100_dataResendCount: String,
    @SerializedName("V_CAM_100_d|c_RetransSend")
    val V_CAM_100_dc_RetransSend: String,
    @SerializedName("V_CAM_100_d|c_SendCount")
    val V_CAM_100_dc_SendCount: String,
    val V_CAM_100_fecRatio: String,
    val V_CAM_100_hisLossInfo: String,
    val V_CAM_100_level: String,

    val bwReserveInfo: String,
    val bwRet: String,
    val curHisDelay: String,
    val downDelay: String,
    val server: String,
    val server_first: String,
    val status: String,
    val upDelay: String,
    val upNetSpeed: String,
    val downNetSpeed: String,

    val speaker_parent_child: String,
    val userid: String,
)
