/*
 * A floating view with two pages: one invites an outside person by mobile number, the other
 * reviews outside persons' applications that arrive as IM JSON. Each incoming message is parsed,
 * posted to the main looper and appended to a queue. Queued messages are shown one at a time, and
 * a busy flag keeps new arrivals from taking over the page. Approving an application, or a
 * successful invite, looks up the user by mobile, adds them to personal contacts when flagged, and
 * passes their nube on as a meeting invitation. Every finished action ends in dismissAndClear,
 * which either shows the next queued review or clears the flag and hides the view.
 */
package cn.obvolor.menuview.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.PermissionChecker
import cn.obvolor.datacenter.JasCenter.InterUserExamine
import cn.obvolor.datacenter.JasCenter.InterUserInvite
import cn.obvolor.datacenter.JasCenter.SearchUserInfo
import cn.obvolor.datacenter.JasCenter.data.UserInfo
import cn.obvolor.datacenter.JecCenter.AddPersonalContact
import cn.obvolor.jmeetingsdk.IMObservable
import cn.obvolor.jmeetingsdk.IMlistener
import cn.obvolor.jmeetingsdk.MeetingManager
import cn.obvolor.jmeetingsdk.R
import cn.obvolor.log.CustomLog
import cn.obvolor.util.CustomToast
import cn.obvolor.util.GlideRoundTransformer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * Description 外部员工页面专属浮窗
 */
@NBSInstrumented
open class OutsideStaffView(private val mContext: Context, private val activity: Activity) : BaseView(mContext, R.layout.outside_staff_review_layout),
    View.OnClickListener {

    private val TAG = javaClass.simpleName

    /**
     * Compared with UserInfo.contactExistSign in searchAndInviteUser; only an exact "1" match
     * leads to addPersonToServer.
     */
    private val NOT_IN_MY_CONTACT = "1"
    /**
     * Set to true by showPageByType and set back to false only in dismissAndClear once the queue
     * is empty; while it is true, onMsgArrive only queues messages.
     */
    private var IS_USER_BUSY = false //用户是否在处理工作
    /**
     * Assigned only in consumeReviewMsg; submitReviewResult reads it, so a message must have been
     * consumed first, since reading an unassigned lateinit throws.
     */
    private lateinit var curReviewMsg: ReviewMsgData
    /**
     * FIFO of pending applications: onNewReviewMsgArrive appends and consumeReviewMsg takes from
     * the head.
     */
    private val reviewQueue = ArrayList<ReviewMsgData>()
    /**
     * Request code for startActivityForResult; the pick result is delivered to the activity's
     * onActivityResult, not to this view.
     */
    private val PICK_CONTACT = 100

    /**
     * Values accepted by showPageByTypeInternal; any other value leaves both layouts as they were.
     */
    private val PAGE_TYPE_INVITE_OUTSIDE = 1 //邀请外部人员
    private val PAGE_TYPE_REVIEW_OUTSIDE = 2 //审核外部人员

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Views are wired before the IM listener is registered, so a message handled after this point
     * can always find its widgets.
     */
    init {
        initWidget()
        initObserver()
    }

    private fun initObserver() {
        IMObservable.get().addListener(object : IMlistener {
            override fun onIMArrive(im: String) {
                CustomLog.i(TAG, "onIMArrive()")
                // Gson throws if the IM text is not valid JSON for ReviewMsgData, and the message
                // is then never queued.
                val data = transformIM(im)
                onNewReviewMsgArrive(data)
            }
        })
    }

    private fun initWidget() {
        initApplyWidget()
        initInviteWidget()
    }

    private fun initInviteWidget() {
        findViewById<RelativeLayout>(R.id.clickable_layout).setOnClickListener(this)
        findViewById<Button>(R.id.refuse_invite_btn).setOnClickListener(this)
        findViewById<Button>(R.id.confirm_invite_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.contact_iv).setOnClickListener(this)
    }

    private fun initApplyWidget() {
        findViewById<Button>(R.id.confirm_review_btn).setOnClickListener(this)
        findViewById<Button>(R.id.refuse_apply_btn).setOnClickListener(this)
    }

    /**
     * 外部人员申请来临
     * 如果正在处理事务将追加到应用中
     * 条件合适则立即执行
     */
    private fun onNewReviewMsgArrive(msg: ReviewMsgData) {
        CustomLog.i(TAG, "onNewReviewMsgArrive()")
        // Both the add and the display step are posted to the main looper, so the queue is only
        // touched from the main thread.
        mainHandler.post {
            reviewQueue.add(msg)
            onMsgArrive()
        }
    }

    /**
     * 当监听到外部人员申请消息时显示页面
     */
    private fun onMsgArrive() {
        // A message queued here waits until dismissAndClear finds the queue non-empty and shows
        // it.
        if (IS_USER_BUSY) {
            CustomLog.i(TAG, "当前正在处理消息，新到达的审核申请将延迟执行")
            return
        }
        // Example: not busy, queue empty, A arrives: the queue becomes [A], the page is shown,
        // busy is set, and A is displayed and removed. If B arrives next, the queue becomes [B]
        // and the call returns at the busy check.
        showPageByType(PAGE_TYPE_REVIEW_OUTSIDE)
        consumeReviewMsg()
    }

    fun showPageByType(pageType: Int) {
        show()
        // The public entry also marks the view busy when it opens the invite page, so reviews that
        // arrive meanwhile wait in the queue.
        IS_USER_BUSY = true
        showPageByTypeInternal(pageType)
    }

    private fun showPageByTypeInternal(pageType: Int) {
        CustomLog.i(TAG, "showPageByTypeInternal() pageType = $pageType")
        // Exactly one of the two layouts is visible after either branch.
        if (pageType == PAGE_TYPE_INVITE_OUTSIDE) {
            findViewById<RelativeLayout>(R.id.invite_outside_staff_layout).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.review_apply_layout).setVisibility(View.GONE)

        } else if (pageType == PAGE_TYPE_REVIEW_OUTSIDE) {
            findViewById<RelativeLayout>(R.id.invite_outside_staff_layout).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.review_apply_layout).setVisibility(View.VISIBLE)
        }
    }

    private fun consumeReviewMsg() {
        CustomLog.i(TAG, "reviewQueue.size = ${reviewQueue.size}")
        if (reviewQueue.size == 0) {
            CustomLog.i(TAG, "外部员工请求队列已空，不再处理")
            return
        }
        // The head is read first and removed only after its views are filled; remove drops the
        // first equal element, which is this head.
        curReviewMsg = reviewQueue.first()
        // Loads the applicant's avatar with a placeholder and corners rounded by the x12
        // dimension.
        Glide.with(mContext)
            .load(curReviewMsg.headUrl)
            .placeholder(R.drawable.doctor_default)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .crossFade()
            .transform(GlideRoundTransformer(mContext, mContext.resources.getDimension(R.dimen.x12)))
            .into(findViewById<ImageView>(R.id.review_avatar_iv))
        findViewById<TextView>(R.id.outside_staff_phone).setText(mContext.getString(R.string.staff_phone) + curReviewMsg.phone)
        findViewById<TextView>(R.id.outside_staff_name).setText(mContext.getString(R.string.staff_name) + curReviewMsg.name)

        reviewQueue.remove(curReviewMsg)
    }

    /**
     * 启动系统联系人界面并设置返回结果
     */
    private fun startSysContactActivity() {
        CustomLog.i(TAG, "startSysContactActivity()")
        // Permission is only checked, never requested; without it a toast is shown and no picker
        // opens.
        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != PermissionChecker.PERMISSION_GRANTED) {
            CustomToast.show(mContext, mContext.getString(R.string.not_garented_contacts_permission), Toast.LENGTH_LONG)
            return//需要获取联系人权限，否则不能使用该功能
        }
        val intentSysContact = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // Setting the phone content type makes the picker return a phone entry, not a whole
        // contact.
        intentSysContact.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        activity.startActivityForResult(intentSysContact, PICK_CONTACT)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.clickable_layout, R.id.refuse_invite_btn -> dismissAndClear()
            R.id.contact_iv -> startSysContactActivity()
            R.id.confirm_invite_btn -> sendOutsideInvitation()
            // 4 approves and 5 refuses; the refuse reason defaults to an empty string.
            R.id.confirm_review_btn -> submitReviewResult(4)
            R.id.refuse_apply_btn -> submitReviewResult(5)
        }
    }

    /**
     * 提交审核结果
     * @param reviewResult(4:同意，5:拒绝)
     */
    private fun submitReviewResult(reviewResult: Int, refuseReason: String = "") {
        // Sends the token, the current message's nube and the result code as a string.
        object : InterUserExamine() {
            override fun onSuccess(responseContent: String?) {
                super.onSuccess(responseContent)
                if (reviewResult == 4) {
                    // The phone is read here, before dismissAndClear may replace curReviewMsg with
                    // the next queued message.
                    searchAndInviteUser(curReviewMsg.phone)
                }
                CustomToast.show(context, resources.getString(R.string.submit_success), Toast.LENGTH_LONG)
                dismissAndClear()
            }

            override fun onFail(statusCode: Int, statusInfo: String?) {
                super.onFail(statusCode, statusInfo)
                CustomToast.show(context, statusInfo, Toast.LENGTH_LONG)
                // Failure also dismisses, so the rest of the queue keeps moving.
                dismissAndClear()
            }
        }.examine(MeetingManager.getInstance().token, curReviewMsg.nube, reviewResult.toString(), refuseReason)

    }

    /**
     * 关闭浮窗
     */
    private fun dismissAndClear() {
        // With messages still waiting, the view stays visible and busy and switches to the review
        // page. Example: invite page open, two reviews queued, refuse tapped: the first review is
        // shown and one remains.
        if (reviewQueue.size > 0) {
            showPageByTypeInternal(PAGE_TYPE_REVIEW_OUTSIDE)
            consumeReviewMsg()//如果应用队列中还有消息要继续处理
        } else {
            CustomLog.i(TAG, "用户结束事务处理")
            IS_USER_BUSY = false
            reviewQueue.clear()
            dismiss()
            // Clears the mobile field so the next invite starts empty.
            findViewById<EditText>(R.id.contact_search_edit).setText("")
            checkApplyQueue()//检查是否有未处理的外部员工请求信息
        }

        // Runs in both branches, so the keyboard is hidden whether the view closes or moves to the
        // next review.
        hideSoftInputFromWindow()
    }

    /**
     * 隐藏键盘
     */
    private fun hideSoftInputFromWindow() {
        if (mContext == null) {
            return
        }
        // 隐藏软键盘
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses this view's window token, so only the input method attached to this window is
        // hidden.
        imm.hideSoftInputFromWindow(this@OutsideStaffView.windowToken, 0)
    }

    /**
     * 检查是否有未处理的外部员工申请消息
     */
    private fun checkApplyQueue() {
        if (reviewQueue.isNotEmpty()) {
            CustomLog.i(TAG, "还有未处理的外部员工请求任务，继续处理")
            // Goes back through showPageByType, which sets the busy flag again.
            showPageByType(PAGE_TYPE_REVIEW_OUTSIDE)
        }
    }

    override fun onNotify(notifyType: Int, obj: Any?) {
        TODO("not implemented")
    }

    fun setPhoneFromSysContact(selectedPhone: String) {
        // Strips spaces and hyphens: "138 1234-5678" becomes "13812345678".
        val phone = selectedPhone.replace(" ", "").replace("-", "")
        CustomLog.i(TAG, "setPhoneFromSysContact() | selectedPhone = $selectedPhone")
        findViewById<EditText>(R.id.contact_search_edit).setText(phone)
    }

    /**
     * 邀请外部人员，成功后需返回结果
     * 刷新执行
     */
    private fun sendOutsideInvitation() {
        val etMobile = findViewById<EditText>(R.id.contact_search_edit)
        val inputMobile = etMobile.text.trim().toString()
        // Only the length is checked, after trimming: a 10-character input is rejected, and 11 or
        // more characters are accepted.
        if (inputMobile.length < 11) {
            CustomToast.show(mContext, mContext.getString(R.string.please_input_correct_mobile), Toast.LENGTH_LONG)
            return
        }
        object : InterUserInvite() {
            override fun onSuccess(responseContent: String?) {
                super.onSuccess(responseContent)

                // The search runs before dismissAndClear, using the local inputMobile, which does
                // not change when the field is cleared.
                searchAndInviteUser(inputMobile)

                dismissAndClear()
            }

            override fun onFail(statusCode: Int, statusInfo: String?) {
                super.onFail(statusCode, statusInfo)
                // Dismisses before looking at the status: -938 and -943 still go on to search and
                // invite, -937 shows the under-review toast, and any other code is shown in the
                // failure toast.
                dismissAndClear()


                if (statusCode == -938 || statusCode == -943) {
                    searchAndInviteUser(inputMobile)
                } else if (statusCode == -937) {//当前外部员工已被邀请
                    CustomToast.show(mContext, "当前外部人员正在审核中，请等待", Toast.LENGTH_LONG)
                } else {
                    CustomToast.show(mContext, "邀请失败, ($statusCode)", Toast.LENGTH_LONG)
                }
            }
        }.invite(MeetingManager.getInstance().token, inputMobile)
    }


    private fun searchAndInviteUser(mobile: String) {
        CustomLog.i(TAG, "searchAndInviteUser() | mobile = $mobile")
        object : SearchUserInfo() {
            override fun onSuccess(userInfos: List<UserInfo>?) {
                super.onSuccess(userInfos)
                var isInviteValid = false
                // Each returned user sets the flag; an empty list leaves it false and leads to the
                // failure toast.
                for (i in userInfos!!) {
                    isInviteValid = true
                    val inviteNube = i.nube
                    //如果对方在我的通讯录里就不添加
                    val isMyContact = i.contactExistSign
                    // A contact is added only when the sign equals NOT_IN_MY_CONTACT.
                    if (isMyContact == NOT_IN_MY_CONTACT) {//1不在个人通讯录 0在个人通讯录
                        CustomLog.i(TAG, "isMyContact = $isMyContact, 已添加到我的通讯录")
                        // 添加好友到个人通讯录
                        addPersonToServer(inviteNube)
                    }
                    // Every matched user gets the invitation, whether or not they were already a
                    // contact.
                    sendJoinMeetingInvitation(inviteNube)
                }
                if (!isInviteValid) {
                    CustomToast.show(mContext, "邀请失败请稍后再试", Toast.LENGTH_LONG)
                    CustomLog.d(TAG, "查询失败,没有找到比配到信息 inputMobile=" + mobile)
                }
            }

            override fun onFail(statusCode: Int, statusInfo: String?) {
                super.onFail(statusCode, statusInfo)
                CustomToast.show(mContext, "邀请失败请稍后再试", Toast.LENGTH_SHORT)
                CustomLog.d(TAG, "查询失败 statusCode=" + statusCode
                        + " statusInfo=" + statusInfo)
            }
        }.searchUserInfo(MeetingManager.getInstance().token, ArrayList<String>().apply { add(mobile) })
    }

    /**
     * 添加个人联系人
     */
    private fun addPersonToServer(nube: String) {
        CustomLog.i(TAG, "addPersonToServer() | nube = $nube")
        // An empty nube from the search skips the server call entirely, so no toast
        // follows from this path.
        if (TextUtils.isEmpty(nube)) {
            CustomLog.i(TAG, "搜索后得到的极讯号为空，不添加个人通讯录操作")
            return
        }
        object : AddPersonalContact() {
            override fun onSuccess(responseContent: String?) {
                super.onSuccess(responseContent)
                CustomToast.show(context, "好友已添加至个人通讯录", Toast.LENGTH_LONG)
            }

            override fun onFail(statusCode: Int, statusInfo: String?) {
                super.onFail(statusCode, statusInfo)
                CustomToast.show(context, "添加好友失败，" + statusInfo!!, Toast.LENGTH_LONG)
            }
        }.addContact(MeetingManager.getInstance().token, nube)
    }

    /**
     * 发送通知消息--joinMeetingInvitation
     */
    private fun sendJoinMeetingInvitation(inviteNube: String) {
        // Wraps the single nube in a list, the form onNotify receives with notify type 21.
        val contactList = ArrayList<String>()
        contactList.add(inviteNube)
        onNotify(21, contactList)
    }

    private fun transformIM(msg: String): ReviewMsgData {
        // A new Gson instance is built for each message.
        val gson = Gson()
        return gson.fromJson(msg, ReviewMsgData::class.java)
    }
}
