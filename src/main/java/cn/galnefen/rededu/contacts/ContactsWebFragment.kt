/*
 * Hosts the contacts web page in a pull-to-refresh web fragment and bridges it to native screens
 * and the meeting manager. The page calls native code through a ContactWebInterface registered as
 * AddressBookViewInterface. The fragment calls back into the page by passing scripts built by
 * contactWebSDK to invokeWebAPI. createView creates the SDK and registers on EventBus, onResume
 * initialises the SDK and refreshes the page, and onDestroy uninitialises it and unregisters. A
 * back-key event either requests app exit or sends the page a back script, depending on the
 * bottom-bar state the page last reported.
 */
package cn.galnefen.rededu.contacts

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import cn.galnefen.rededu.MedicalApplication
import cn.galnefen.rededu.R
import cn.galnefen.rededu.base.PullRefreshWebFragment
import cn.galnefen.rededu.base.WebSDK
import cn.galnefen.rededu.config.SettingData
import cn.galnefen.rededu.contacts.contact.invite.InviteContactCardActivity
import cn.galnefen.rededu.contacts.contact.invite.InvitePersonActivity
import cn.galnefen.rededu.contacts.web.ContactWebInterface
import cn.galnefen.rededu.contacts.web.ContactWebSDK
import cn.galnefen.rededu.eventbus.BackKeyPress
import cn.galnefen.rededu.eventbus.ExitAppEvent
import cn.galnefen.rededu.eventbus.TabVisibilityEvent
import cn.galnefen.rededu.im.activity.IdentityVerifyActivity
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage
import cn.galnefen.rededu.util.CustomToast
import cn.obvolor.jmeetingsdk.MeetingInfo
import cn.obvolor.log.CustomLog

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactsWebFragment : PullRefreshWebFragment() {

    private val TAG = javaClass.simpleName

    /**
     * Updated by shouldShowBottom: true makes a back press exit the app, false passes the back
     * press to the page.
     */
    var pressBackToCloseApp = true

    /**
     * lateinit, so any use before createView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contactWebSDK: WebSDK

    override fun isUseTitleView(): Boolean {
        return false
    }

    override fun findTopBar(): View? {
        return null
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        CustomLog.i(TAG, "createView()")

        contactWebSDK = ContactWebSDK()
        EventBus.getDefault().register(this)

        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onFetchWebUrl(): String {
        return SettingData.getInstance().CONTACTS_WEB_URL
    }

    override fun onFetchSlaveWebUrl(): String {
        // Appends the current millisecond time as a query parameter, so each call builds a
        // distinct URL, such as the base URL followed by ?time=12345.
        return SettingData.getInstance().SLAVE_CONTACTS_WEB_URL + "?time=" + System.currentTimeMillis()
    }

    override fun onRefreshWeb() {
        invokeWebAPI(contactWebSDK.revealRefreshFuncScript())
    }

    override fun findWebInterface() {
        addWebInterface(object : ContactWebInterface() {
            override fun shouldShowBottom(shown: Boolean) {
                CustomLog.i(TAG, "shouldShowBottom() | shown = " + shown)
                // Tells other components through EventBus whether the tab bar should be visible,
                // and keeps the same flag for back-key handling.
                EventBus.getDefault().post(TabVisibilityEvent(shown))

                pressBackToCloseApp = shown
            }

            override fun doJoinMeeting(invitees: List<String>) {
                // The cast succeeds only when the bridge delivers an ArrayList; any other List
                // implementation throws ClassCastException.
                joinToMeeting(invitees as ArrayList<String>)
            }

            override fun doGetUserInfo() {
                CustomLog.i(TAG, "doGetUserInfo()")
                CustomLog.i(TAG, "report user info")

                // This SettingData is the meeting SDK's class, not
                // cn.galnefen.rededu.config.SettingData.
                invokeWebAPI(contactWebSDK.revealSetInitInfoFuncScript(cn.obvolor.jmeetingsdk.config.SettingData.getInstance().masterBmsWebDomain))
            }

            override fun doRegetToken() {
                invokeWebAPI(contactWebSDK.revealSetTokenFuncScript())
            }

            override fun doWriteLog(log: String) {
                CustomLog.i(TAG, log)
            }

            override fun doOpenPage(pageType: String, nube: String, mobile: String) {
                // The page sends the type as a string, and any value other than "0", "1" or "2" is
                // ignored.
                when (pageType) {
                    "0" -> {
                        // 开启个人名片界面
                        startContactCardActivity(nube, mobile)
                    }

                    "1" -> {
                        // 开启邀请外部联系人界面
                        startInviteOutsidesActivity()
                    }

                    "2" -> {
                        // 开启会议室外部联系人查询页面
                        startOutsideReviewActivity(mobile)
                    }

                    else -> {
                    }
                }
            }
        }, "AddressBookViewInterface")
    }

    private fun startInviteOutsidesActivity() {
        CustomLog.i(TAG, "startInviteOutsidesActivity()")
        startActivity(Intent(MedicalApplication.context, InvitePersonActivity::class.java))
    }

    private fun startOutsideReviewActivity(mobile: String) {
        CustomLog.i(TAG, "startOutsideReviewActivity()")
        var intent = Intent(MedicalApplication.context, IdentityVerifyActivity::class.java)
        // Opens the identity screen in its search-by-phone mode, with the number from the page as
        // the search value.
        intent.putExtra(IdentityVerifyActivity.INTENT_KEY_PAGE_TYPE, IdentityVerifyActivity.PAGE_TYPE_SEARCH_BY_PHONE)
        intent.putExtra(IdentityVerifyActivity.INTENT_KEY_PHONE, mobile)
        startActivity(intent)
    }

    private fun startContactCardActivity(nube: String, mobile: String) {
        CustomLog.i(TAG, "startContactCardActivity() | nube = " + nube + " | mobile = " + mobile)
        var intent = Intent(getActivity(), InviteContactCardActivity::class.java)
        intent.putExtra("key_type", 2)
        intent.putExtra("KEY_DATA_NUBE", nube)
        intent.putExtra("key_data", mobile)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        CustomLog.i(TAG, "onResume()")

        // Runs on every resume, so the SDK is set up again and the page is refreshed each time the
        // fragment returns to the foreground.
        contactWebSDK.init("AddressBookViewSDK")
        invokeWebAPI(contactWebSDK.revealRefreshFuncScript())
    }

    private fun joinToMeeting(inviteeIds: ArrayList<String>) {
        CustomLog.i(TAG, "joinToMeeting()")

        // createMeeting returning 0 lets the flow continue: a cancellable loading dialog appears
        // and the outcome arrives later in onJoinMeeitng. Any other return value shows a failure
        // toast at once.
        if (MedicalMeetingManage.getInstance().createMeeting(TAG, inviteeIds, object : MedicalMeetingManage.OnCreateMeetingListener {
                    override fun onCreateMeeting(valueCode: Int, meetingInfo: MeetingInfo?) {
                        onJoinMeeitng(valueCode, meetingInfo)
                    }
                }) == 0) {
            showLoadingView(getString(R.string.join_consultation), DialogInterface.OnCancelListener {
                cancelJoinMeeting(it)
            }, true)
        } else {
            CustomToast.show(MedicalApplication.context, getString(R.string.join_consultation_fail), Toast.LENGTH_SHORT)
        }
    }

    /**
     * Always removes the loading dialog first. On code 0 it joins the created meeting by its id;
     * otherwise it logs the code and shows it in a toast, so code 5 ends the message with 5.
     */
    private fun onJoinMeeitng(valueCode: Int, meetingInfo: MeetingInfo?) {
        CustomLog.i(TAG, "onJoinMeeitng() | valueDes = " + valueCode + " ")

        removeLoadingView()

        if (valueCode == 0) {
            CustomLog.i(TAG, "meetingInfo==" + meetingInfo?.meetingId)
            // If meetingInfo is null, the meeting id passed is null. The success toast appears
            // only when the join callback reports 0.
            MedicalMeetingManage.getInstance().joinMeeting(meetingInfo?.meetingId, "", 1, true, MedicalMeetingManage.OBEY_MIC_SETTINGS_PREF, object : MedicalMeetingManage.OnJoinMeetingListener {
                override fun onJoinMeeting(meetingId: String, valueCode: Int) {
                    if (valueCode == 0) {
                        CustomToast.show(getActivity(), "加入会议成功", Toast.LENGTH_SHORT)
                    }
                }
            })
        } else {
            CustomLog.i(TAG, "加入会议失败，" + valueCode)
            CustomToast.show(MedicalApplication.context, "加入会议失败，" + valueCode, Toast.LENGTH_SHORT)
        }
    }


    override fun onStartLoadWeb() {
        CustomLog.d(TAG, "会议室外联系人 web 界面开始加载" + ", 当前时间 = " + System.currentTimeMillis())
    }

    override fun onFinishLoadWeb() {
        CustomLog.d(TAG, "会议室外联系人 web 界面加载完成" + ", 当前时间 = " + System.currentTimeMillis())
    }

    /**
     * TAG is the same key passed to createMeeting, so the manager can match this cancel to the
     * pending request from this fragment.
     */
    private fun cancelJoinMeeting(dialog: DialogInterface) {
        dialog.dismiss()

        MedicalMeetingManage.getInstance().cancelJoinMeeting(TAG)

        CustomToast.show(MedicalApplication.context, getString(R.string.cancel_join_consultation), Toast.LENGTH_SHORT)
    }


    /**
     * Delivered on the main thread, because it may post ExitAppEvent or run a script in the web
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BackKeyPress) {
        if (pressBackToCloseApp) {
            EventBus.getDefault().post(ExitAppEvent())
        } else {
            invokeWebAPI(contactWebSDK.revealWebBackFuncScript())
        }
    }

    override fun onDestroy() {
        CustomLog.i(TAG, "onDestroy()")
        // The uninit script is sent before unregistering and before super.onDestroy runs.
        invokeWebAPI(contactWebSDK.revealUninitFuncScript())
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

}
