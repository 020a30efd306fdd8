/*
 * Exposes methods that page JavaScript calls through a WebView bridge and forwards each one to an
 * abstract hook that a subclass implements. getUserInfo and regetToken only post a message to
 * handler, so their hooks run later on the looper of the thread that built the instance. The other
 * bridge methods parse their argument and call their hook at once on the bridge thread. The only
 * shared state is handler and the two message codes.
 */
package cn.galnefen.rededu.contacts.web

import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface
import cn.galnefen.rededu.base.WebInterface
import cn.obvolor.log.CustomLog
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

@NBSInstrumented
abstract class ContactWebInterface : WebInterface() {
        private val TAG = javaClass.simpleName
        private var GET_USER_INFO_MSG = 0
        private val REGET_TOKEN_MSG = 1

        /**
         * Handler() with no looper argument binds to the looper of the constructing thread, so an
         * instance must be created on a thread that has one. Message codes other than the two
         * constants are ignored.
         */
        val handler: Handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    GET_USER_INFO_MSG -> doGetUserInfo()
                    REGET_TOKEN_MSG -> doRegetToken()
                    else -> {
                    }
                }
            }
        }

        @JavascriptInterface
        fun getUserInfo(paramString: String) {
            CustomLog.d(TAG, "getUserInfo")
            // The paramString argument is not used; the request is only queued, so doGetUserInfo
            // runs after this bridge call has returned.
            handler.sendEmptyMessage(GET_USER_INFO_MSG)
        }

        @JavascriptInterface
        fun regetToken(paramString: String) {
            CustomLog.d(TAG, "regetToken paramString = $paramString")
            handler.sendEmptyMessage(REGET_TOKEN_MSG)
        }


        /**
         * Unlike getUserInfo, this runs doJoinMeeting directly on the bridge thread. inviteesJson
         * must be a JSON array. Invalid JSON throws before doJoinMeeting is called.
         */
        @JavascriptInterface
        fun joinMeeting(inviteesJson: String) {
            CustomLog.d(TAG, "joinMeeting inviteesJson = $inviteesJson")
            val inviteList = ArrayList<String>()
            val invitees = NBSJSONArrayInstrumentation.init(inviteesJson)
            for(i in 0 until invitees.length()){
                inviteList.add(invitees.getString(i))
            }
            doJoinMeeting(inviteList)
        }

        @JavascriptInterface
        fun openPage(json: String) {
            CustomLog.d(TAG, "openPage json = $json")
            val jsonObject = NBSJSONObjectInstrumentation.init(json)
            // optString returns an empty string for an absent key, so doOpenPage gets "" rather
            // than null for any missing field.
            val type = jsonObject.optString("type")
            val nube = jsonObject.optString("nube")
            val mobile = jsonObject.optString("mobile")
            doOpenPage(type, nube, mobile)
        }

        @JavascriptInterface
        fun writeLog(log: String) {
            CustomLog.d(TAG, "writeLog log = $log")
            doWriteLog(log)
        }

        @JavascriptInterface
        fun isShowBottom(json: String){
            CustomLog.d(TAG,"isShowBottom json = $json")
            val jsonObject = NBSJSONObjectInstrumentation.init(json)
            val isBottom = jsonObject.optString("type")
            // Only a type of exactly "0" shows the bar; "1", any other value or a missing key
            // hides it.
            if(isBottom == "0"){
                shouldShowBottom(true)
            }else{
                shouldShowBottom(false)
            }
        }

        /**
         * Called from handler, so it runs on the looper thread rather than the JavaScript bridge
         * thread; the same holds for doRegetToken.
         */
        abstract fun doGetUserInfo()

        abstract fun doRegetToken()

        abstract fun doJoinMeeting(invitees: List<String>)

        abstract fun doOpenPage(pageType: String, nube: String, mobile: String)

        abstract fun doWriteLog(log: String)

        abstract fun shouldShowBottom(shown:Boolean)
}
