/*
 * Holds one review message; Gson fills headUrl from the JSON key auth_pic_url.
 */
package cn.obvolor.menuview.view

import com.google.gson.annotations.SerializedName

data class ReviewMsgData(
    val title: String,
    val nube: String,
    val phone: String,
    val name: String,
    @SerializedName("auth_pic_url") val headUrl: String,
    val work_unit: String,
    val time: String,
    val desc: String
)
