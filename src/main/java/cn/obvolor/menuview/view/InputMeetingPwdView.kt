/*
 * Collects a meeting password for the meeting meetingId and sends it to the password-reset API;
 * removeMeetingPwd calls the same API with an empty password. The confirm button checks the input
 * length before calling the API, and the refuse button clears the field and dismisses. Progress
 * goes out through onNotify to a MenuView parent: 19 right after the request is issued, 33 with
 * the password after a successful set, 34 after a successful removal, and 20 after every success
 * or failure.
 */
package cn.obvolor.menuview.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout

import cn.obvolor.butelopensdk.GalnefenOpenSDK
import cn.obvolor.datacenter.meetingmanage.ResetMeetingPwd
import cn.obvolor.datacenter.meetingmanage.data.ResetMeetingPwdInfo
import cn.obvolor.jmeetingsdk.MeetingManager
import cn.obvolor.jmeetingsdk.R
import cn.obvolor.log.CustomLog
import cn.obvolor.util.CustomToast

/**
 *  会议密码输入页面
 */
class InputMeetingPwdView(private val mContext: Context, private val sdk: GalnefenOpenSDK, val meetingId: Int) : BaseView(mContext, R.layout.meeting_encrypt_layout), View.OnClickListener {

    private val TAG = this.javaClass.simpleName


    init {
        initWidget()

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.pwd_refuse_btn -> {
                dismissAndClear()
            }

            R.id.pwd_confirm_btn -> {
                setMeetingPwd()
            }
        }

    }


    private fun setMeetingPwd() {
        val edt = findViewById<EditText>(R.id.pwd_input_edit)
        val pwdStr = edt.text.toString()
        CustomLog.i(TAG, "输入的密码长度 = ${pwdStr.length}")
        // Passwords shorter than 6 characters only show a toast and make no call; for example, 5
        // characters stop here.
        if (TextUtils.isEmpty(pwdStr) || pwdStr.length < 6) {
            CustomToast.show(mContext, mContext.resources.getString(R.string.please_input_6_pwd), 0)
            return
        }

        invokeApi(pwdStr, false)
    }

    private fun invokeApi(pwdStr: String, isRemove: Boolean) {
        // isRemove selects the messages and notify codes; the view dismisses itself only after a
        // successful set, not after a removal or a failure.
        var t = object : ResetMeetingPwd() {
            override fun onSuccess(responseContent: ResetMeetingPwdInfo?) {
                super.onSuccess(responseContent)
                if (!isRemove) {
                    CustomToast.show(context, resources.getString(R.string.set_meeting_pwd_succ), 1)
                    onNotify(33, pwdStr)
                    dismissAndClear()
                } else {
                    CustomToast.show(context, resources.getString(R.string.cancel_meeting_pwd_succ), 1)
                    onNotify(34, null)
                }
                onNotify(20, null)

            }

            override fun onFail(statusCode: Int, statusInfo: String?) {
                super.onFail(statusCode, statusInfo)
                if (!isRemove) {
                    // The failure toast appends the numeric status code to the localized message.
                    CustomToast.show(context, "" + resources.getString(R.string.set_meeting_pwd_failed) + statusCode, 1)
                } else {
                    CustomToast.show(context, "" + resources.getString(R.string.cancel_meeting_pwd_failed) + statusCode, 1)
                }
                onNotify(20, null)
            }
        }
        // The request uses the token held by the MeetingManager singleton.
        t.resetMeetingPwd(MeetingManager.getInstance().token, meetingId, pwdStr)
        onNotify(19, null)

    }

    private fun dismissAndClear() {
        //开始清理状态
        findViewById<EditText>(R.id.pwd_input_edit).setText("")

        dismiss()
        hideSoftInputFromWindow(mContext)
    }

    private fun initWidget() {
        findViewById<RelativeLayout>(R.id.clickable_layout).setOnClickListener(this)
        findViewById<Button>(R.id.pwd_refuse_btn).setOnClickListener(this)
        findViewById<Button>(R.id.pwd_confirm_btn).setOnClickListener(this)
    }


    override fun onNotify(notifyType: Int, `object`: Any?) {
        (parent as? cn.obvolor.menuview.MenuView)?.onNotify(notifyType, `object`)
    }


    fun removeMeetingPwd() {
        // An empty password asks the server to remove the password; success then sends 34 and 20.
        invokeApi("", true)
    }
}
