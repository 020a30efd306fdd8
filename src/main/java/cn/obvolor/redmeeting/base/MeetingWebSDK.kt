/*
 * Builds "javaScript:" URL strings that call functions on a named JavaScript object, passing
 * account and meeting data as an escaped JSON string argument. init must run first: it copies the
 * token, account ID, name, head URL, JEC URL, meeting ID and BMS URL from the MeetingManager
 * singleton into lateinit fields. Each reveal method builds its argument, usually a serialised
 * JSONObject, and hands it to getScript, which escapes it for a single-quoted JavaScript literal.
 * Calling any other method before init throws UninitializedPropertyAccessException, since each one
 * reads a field that init sets.
 */
package cn.obvolor.redmeeting.base

import cn.obvolor.jmeetingsdk.MeetingManager
import cn.obvolor.log.CustomLog
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.json.JSONObject

@NBSInstrumented
open class MeetingWebSDK {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private val TAG = this.javaClass.simpleName

    // js-sdk name
    private lateinit var webSDKName: String
    private lateinit var token: String
    private lateinit var nube: String
    private lateinit var nickName: String
    private lateinit var jecUrl: String
    private lateinit var baseUrl: String
    private lateinit var headUrl: String
    private lateinit var meetingID: String

    /**
     * Key names of the JSON object passed to the page's functions.
     */
    private val TOKEN = "token"
    private val LOGLEVEL = "logLevel"
    private val NUBE = "nube"
    private val NICKNAME = "nickName"
    private val JEC_URL = "jec"
    private val MEETING_BASE_URL = "meetingBaseUrl"
    private val MEETING_EXTRA_URL = "meetingExtraInfo"
    private val HEAD_URL = "headUrl"
    private val PAR_LIST = "parList"
    private val MEETING_ID = "meetingId"
    private val VERSION = "version"
    private val APPID = "appid"


    /**
     * Calling it again overwrites every field with the manager's current values; the meeting ID is
     * kept as text via toString.
     */
    fun init(webSDKName: String) {
        this.webSDKName = webSDKName
        token = MeetingManager.getInstance().getToken()
        nube = MeetingManager.getInstance().getAccountID()
        nickName = MeetingManager.getInstance().getAccountName()
        headUrl = MeetingManager.getInstance().getHeadUrl()
        jecUrl = MeetingManager.getInstance().getJECUrl()
        meetingID = MeetingManager.getInstance().getMeetingId().toString()
        baseUrl = MeetingManager.getInstance().getBmsUrl()
        CustomLog.i(
            TAG, "init() | webSDKName = | " + webSDKName
                    + " | nube = " + nube
                    + " | nickName = " + nickName
                    + " | jecUrl = " + jecUrl + " "
        )
    }

    /**
     * With webSDKName "sdk" and token "abc" this yields
     * javaScript:sdk.setToken('{\"token\":\"abc\"}').
     */
    fun revealSetTokenFuncScript(): String {
        val tempObject = JSONObject()
        tempObject.put(TOKEN, token)
        val jsonObjectStr = tempObject.toString()
        return getScript("setToken", jsonObjectStr)
    }

    /**
     * Passes an empty object, so the page receives the string '{}'.
     */
    fun revealRefreshFuncScript(): String {
        val tempObject = JSONObject()
        val jsonObjectStr = tempObject.toString()
        return getScript("refresh", jsonObjectStr)
    }

    /**
     * Sends the full payload through the same setToken function as revealSetTokenFuncScript.
     * parList is stored as a string value, so even JSON text arrives as a quoted string, not a
     * nested array. logLevel is fixed at 1 and meetingExtraInfo is empty.
     */
    fun revealSetInitInfoFuncScript(parList:String): String {
        val tempObject = JSONObject()
        tempObject.put(LOGLEVEL, 1)
        tempObject.put(TOKEN, token)
        tempObject.put(NUBE, nube)
        tempObject.put(NICKNAME, nickName)
        tempObject.put(HEAD_URL, headUrl)
        tempObject.put(JEC_URL, jecUrl)
        tempObject.put(MEETING_BASE_URL, baseUrl)
        tempObject.put(MEETING_EXTRA_URL, "")
        tempObject.put(PAR_LIST, parList)
        tempObject.put(MEETING_ID, meetingID)
        tempObject.put(VERSION, "v3.1.0.203")
        tempObject.put(APPID, "YOUR_APP_ID")
        val jsonObjectStr = tempObject.toString()
        return getScript("setToken", jsonObjectStr)
    }

    /**
     * Passes an empty string, giving javaScript:<name>.unInit('').
     */
    fun revealUninitFuncScript(): String {
        return getScript("unInit", "")
    }

    /**
     * Same payload as revealSetInitInfoFuncScript, but returned as raw JSON with no script wrapper
     * and no escaping.
     */
    fun getUserInfoJson(parList:String): String {
        val tempObject = JSONObject()
        tempObject.put(LOGLEVEL, 1)
        tempObject.put(TOKEN, token)
        tempObject.put(NUBE, nube)
        tempObject.put(NICKNAME, nickName)
        tempObject.put(HEAD_URL, headUrl)
        tempObject.put(JEC_URL, jecUrl)
        tempObject.put(MEETING_BASE_URL, baseUrl)
        tempObject.put(MEETING_EXTRA_URL, "")
        tempObject.put(PAR_LIST, parList)
        tempObject.put(MEETING_ID, meetingID)
        tempObject.put(VERSION, "v3.1.0.203")
        tempObject.put(APPID, "YOUR_APP_ID")
        return tempObject.toString()
    }


    /**
     * The page function receives one string argument that it must parse itself; escaping keeps
     * quotes or line breaks inside values from closing the literal early.
     */
    private fun getScript(funcName: String, jsonObjectStr: String): String {
        val scriptStr = "javaScript:" + webSDKName + "." + funcName + "('" + escapeJsString(jsonObjectStr) + "')"
        // 脚本参数中可能含有 token，日志中只记录调用的函数
        CustomLog.i(TAG, "script = javaScript:$webSDKName.$funcName")
        return scriptStr
    }

    private fun escapeJsString(value: String): String {
        // The extra 16 chars leave room for a few inserted backslashes before the builder must
        // grow.
        val sb = StringBuilder(value.length + 16)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                '<' -> sb.append("\\u003C")
                '>' -> sb.append("\\u003E")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

}
