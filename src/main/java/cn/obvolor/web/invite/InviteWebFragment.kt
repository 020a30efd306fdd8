/*
 * Hosts a pull-to-refresh web page for inviting meeting participants and connects its JavaScript
 * to native code. onCreateView has to run first, because it creates the MeetingWebSDK that both
 * the user-info callback and refresh read. findWebInterface registers an InviteWebInterface under
 * Constant.INVITE_WEB_INTERFACE_NAME. Its callbacks log page messages and answer user-info
 * requests with a code/des/data JSON envelope. onRefreshWeb gets a script from the SDK and runs it
 * in the page.
 */
package cn.obvolor.web.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.obvolor.log.CustomLog
import cn.obvolor.redmeeting.base.MeetingWebSDK
import cn.obvolor.util.Constant
import cn.obvolor.web.base.MeetingPullRefreshWebFragment

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class InviteWebFragment: MeetingPullRefreshWebFragment() {

    private val TAG: String = javaClass.simpleName
    /**
     * Set in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var inviteWebSDK: MeetingWebSDK
    //邀请会议事件操作：返回1=确定邀请，返回2=点击返回
    private val ACTION_CONFIRM = "1"
    private val ACTION_BACK_CLICK = "2"

    override fun onFetchWebUrl(): String {
        return "https://cn.bing.com/"
    }

    override fun isUseTitleView(): Boolean {
        return false
    }

    /**
     * Together with isUseTitleView returning false, this means the fragment supplies no top bar.
     */
    override  fun findTopBar(): View?{
        return null
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        CustomLog.i(TAG, "onCreateView()")
        inviteWebSDK = MeetingWebSDK()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun findWebInterface() {
        addWebInterface(object: InviteWebInterface() {
            override fun onInviteUsers(action: String, invitees: List<String>) {
                if (action == ACTION_BACK_CLICK) {
                } else if (action == ACTION_CONFIRM) {
                }
            }

            override fun doWriteLog(paramString: String) {
                CustomLog.i(TAG, paramString)

            }

            // Returns code 0 with data taken from the SDK for the participant list; paramString is
            // ignored. If a put throws, the trace is printed and the partly filled object is still
            // returned as text.
            override fun doGetUerInfo(paramString: String) : String {
                var result: JSONObject = JSONObject()
                var nubesStrs = getPartiListString()
                try {
                    result.put("code", 0)
                    result.put("des", "成功")
                    result.put("data", inviteWebSDK.getUserInfoJson(nubesStrs))
                }catch (e: JSONException) {
                    e.printStackTrace()
                }
                val resStr = result.toString()
                CustomLog.i(TAG, "doGetUserInfo: " + resStr)
                return resStr
            }

        }, Constant.INVITE_WEB_INTERFACE_NAME)
    }

    /**
     * Always produces the text of an empty JSON array, so the SDK is given no participants.
     */
    private fun getPartiListString(): String{
        return JSONArray().toString()
    }

    override fun onRefreshWeb() {
        invokeWebAPI(inviteWebSDK.revealRefreshFuncScript())
    }

}
