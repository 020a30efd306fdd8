package cn.galnefen.rededu.base

import cn.galnefen.rededu.AccountManager
import cn.galnefen.rededu.MedicalApplication
import cn.obvolor.datacenter.config.ConstConfig
import cn.obvolor.log.CustomLog
import org.json.JSONObject

/**
 * Builds the javaScript: calls of a web page's SDK object (named in init) with the logged-in
 * account's values: setInitInfo, setToken, refresh, webBack and unInit. init runs first.
 */
open class WebSDK {

    private val TAG = this.javaClass.simpleName

    private lateinit var webSDKName: String
    private lateinit var token: String
    private lateinit var nube: String
    private lateinit var nickName: String
    private lateinit var headUrl: String
    private lateinit var jecUrl: String

    /** Reads the account's values; a later token change reaches the scripts after init runs again. */
    fun init(webSDKName: String) {
        val account = AccountManager.getInstance(MedicalApplication.context)
        this.webSDKName = webSDKName
        token = account.token ?: ""
        nube = account.nube ?: ""
        nickName = account.name ?: ""
        headUrl = account.staffHeadUrl ?: ""
        jecUrl = ConstConfig.getJecUrl() ?: ""
        CustomLog.i(TAG, "init() | webSDKName = $webSDKName | nube = $nube | nickName = $nickName | jecUrl = $jecUrl")
    }

    /** setInitInfo with the account, the JEC address and the meeting server's address. */
    fun revealSetInitInfoFuncScript(meetingBaseUrl: String): String {
        val info = JSONObject()
        info.put("logLevel", 1)
        info.put("token", token)
        info.put("nube", nube)
        info.put("nickName", nickName)
        info.put("headUrl", headUrl)
        info.put("jec", jecUrl)
        info.put("meetingBaseUrl", meetingBaseUrl)
        return getScript("setInitInfo", info.toString())
    }

    fun revealSetTokenFuncScript(): String {
        val info = JSONObject()
        info.put("token", token)
        return getScript("setToken", info.toString())
    }

    fun revealRefreshFuncScript(): String {
        return getScript("refresh", JSONObject().toString())
    }

    fun revealWebBackFuncScript(): String {
        return getScript("webBack", "")
    }

    fun revealUninitFuncScript(): String {
        return getScript("unInit", "")
    }

    private fun getScript(funcName: String, json: String): String {
        // the token is not logged: only the function called
        CustomLog.i(TAG, "script = javaScript:$webSDKName.$funcName")
        return "javaScript:" + webSDKName + "." + funcName + "('" + json.replace("\\", "\\\\").replace("'", "\\'") + "')"
    }
}
