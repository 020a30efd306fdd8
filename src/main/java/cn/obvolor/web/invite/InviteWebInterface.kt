/*
 * Exposes three @JavascriptInterface methods to page JavaScript. Each one logs the call and
 * forwards it to an abstract hook that a subclass implements. inviteUsers parses the payload into
 * an action string and an invitee list, then replies with a success JSON wrapped in single quotes.
 */
package cn.obvolor.web.invite

import android.webkit.JavascriptInterface

import cn.obvolor.log.CustomLog

import org.json.JSONException
import org.json.JSONObject

abstract class InviteWebInterface : MeetingWebInterface() {
    private val TAG: String = javaClass.simpleName

    @JavascriptInterface
    fun writeLog(paramString: String) {
        CustomLog.d(TAG, "writeLog paramString = $paramString")
        doWriteLog(paramString)
    }

    /**
     * Malformed JSON, a missing type or inviteNubes key, or a non-integer type throws before
     * onInviteUsers is reached.
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun inviteUsers(paramString: String, callback: Any): String {
        var returnStr = ""
        CustomLog.i(TAG, "inviteUsers = $paramString")
        var obj = JSONObject(paramString)
        // The integer is passed on as text, so type 1 becomes "1", which matches the subclass
        // action constants.
        var type = obj.getInt("type")
        var inviteList: MutableList<String> = ArrayList()
        var inviteArray = obj.getJSONArray("inviteNubes")
        for (i in 0 until inviteArray.length()) {
            inviteList.add(inviteArray.getString(i))
        }
        onInviteUsers(type.toString(), inviteList)
        var result: JSONObject = JSONObject()
        try {
            result.put("code", "0")
            result.put("des", "成功")
            // The result is wrapped in single quotes; returnStr stays empty if building the result
            // fails.
            returnStr = "'" + result.toString() + "'"
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return returnStr
    }


    @JavascriptInterface
    fun getUserInfo(paramString: String): String {
        CustomLog.i(TAG, "getUserInfo = $paramString")
        return doGetUerInfo(paramString)
    }



    abstract fun doWriteLog(paramString: String)



    abstract fun onInviteUsers(action: String, invitees: List<String>)

    abstract fun doGetUerInfo(paramString: String): String

}
