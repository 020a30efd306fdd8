package cn.obvolor.butelopensdk;

import android.text.TextUtils;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over MeetingControl for master-control actions. Every public action returns an int: 0
 * sent, -1 rejected or failed, -2 no permission, -3 busy, -4 precondition not met, -5 not
 * initialized. A 0 only means the request went out; the listener is kept for the outcome.
 */
@NBSInstrumented
 public class GalnefenOpenSDK {
    /** {@hide} */
    private final String TAG = getClass().getName();

    /** {@hide} */
    private boolean mAdminFlag = false;
    /** {@hide} */
    private InitStatus mInitStatus = InitStatus.NULL;

    /** {@hide} */
    private MeetingControl mMeetingControl;
    /** {@hide} */
    private MeetingInfo mMeetingInfo;
    /** {@hide} */
    private int mMeetingControlOperation;

    /**
     * 主持人新主持人id
     */
    private String mWantMasterId;

    /**
     * Passed unchanged to every MeetingControl request.
     */
    private String mToken;
    // Master-control operation callbacks
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<>();
    /**
     * Each list collects the listener of every accepted request of its kind, in call order. The
     * lists start empty.
     */
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<>();
    private List<GalnefenOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<>();
    private List<GalnefenOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<>();
    private List<GalnefenOpenSDKOperationListener> mAskForStartRecordingListenerList = new ArrayList<>();
    private List<GalnefenOpenSDKOperationListener> mAskForStopRecordingListenerList = new ArrayList<>();
    private List<GalnefenOpenSDKOperationListener> mMasterTransferMasterIdListenerList = new ArrayList<>();
    private List<GalnefenOpenSDKOperationListener> mMasterAskForEndMeetingListenerList = new ArrayList<>();
    private List<GalnefenOpenSDKOperationListener> mMasterOperateUserMediaStateListenerList = new ArrayList<>();
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserInteractiveStateListenerList = new ArrayList<>();
    private List<GalnefenOpenSDKOperationListener> mMasterSetAllUserUnInteractListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    /** 是否已经初始化 */
    private enum InitStatus {
        /**
         * Starts as NULL. Every public action returns -5 until the status is INITED.
         */
        NULL, INITED
    }

    /**
     * 主持人让某用户开始发言
     *
     * @param beSpeakedUserId 被指定的用户id（要发言的用户id）
     * @param beSpeakedUserName 被指定的用户名称（要发言的用户名称）
     * @param replaceId 被替换用户的id
     * @param listener 结果监听器
     * @return 0 执行成功 -1 执行失败
     */
    public int masterSetUserStartSpeakOnMic(String beSpeakedUserId, String beSpeakedUserName,
            String replaceId, GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStartSpeakOnMic() beSpeakedUserId "
                + beSpeakedUserId + " | beSpeakedUserName: " + beSpeakedUserName
                + " | replaceId:" + replaceId);

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            // Keep this check first, because every later step reads mMeetingInfo or calls
            // mMeetingControl.
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // This runs before the busy check, so asking for a user who is already speaking returns -4
        // even while another request is pending.
        if (mMeetingInfo.getSpeakerByAccountId(beSpeakedUserId) != null) {
            CustomLog.w(TAG, "指定发言的参会方，已经在发言");
            return -4;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }
        // 执行操作
        int resultId = mMeetingControl.masterSetUserStartSpeakOnMic(mToken, beSpeakedUserId,
                replaceId);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "指定发言失败 resultId: " + resultId);
            return -1;
        }
        // 操作执行成功
        mMasterSetUserStartSpeakOnMicListenerList.add(listener);
        CustomLog.i(TAG, "masterSetUserStartSpeakOnMic 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 15;
        return 0;
    }

    /**
     * 主办人让指定用户结束发言
     *
     * @param beSpeakedUserId 被指定的用户id（要结束发言的用户id）
     * @param listener 结果回调
     * @return 接口返回值
     */
    public int masterSetUserStopSpeakOnMic(String beSpeakedUserId,
            GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStopSpeakOnMic() beSpeakedUserId "
                + beSpeakedUserId);

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // A user who is not speaking yields -1, the same code as a rejected request, not -4 as in
        // the start-speak call.
        if (getSpeakerInfoById(beSpeakedUserId) == null) {
            CustomLog.w(TAG, "指定取消发言的参会方未做发言，无法取消");
            return -1;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }
        // 执行操作
        int resultId = mMeetingControl.masterSetUserStopSpeakOnMic(mToken, beSpeakedUserId);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "取消指定发言失败 resultId: " + resultId);
            return -1;
        }
        // 操作执行成功
        mMasterSetUserStopSpeakOnMicListenerList.add(listener);
        CustomLog.i(TAG, "masterSetUserStopSpeakOnMic 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 16;
        return 0;

    }

    /**
     * 设置主讲人
     *
     * @param accountId
     */
    public int masterSetPresenter(String accountId) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterSetPresenter() accountId="
                + accountId);
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Permission here comes from the master account id matching this account, not from
        // mCurrentRole or mAdminFlag. There is no busy check and no listener, and 0 is returned
        // whatever setBlackCacheCmd does.
        if (!mMeetingInfo.mMeetingMasterAccountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "error ! 当前不是主持人，无法设置主讲人");
            return -1;
        }
        // The payload is {"nube": accountId}. If building the JSON fails, an empty string is sent
        // instead.
        mMeetingControl.setBlackCacheCmd("presenter", parseAccountId2Json(accountId), mToken);
        return 0;
    }

    /**
     * 主持人操作指定用户的媒体状态
     * @param beUserId 被指定的用户的id
     * @param operateType 操作类型
     * @param mediaType 媒体类型
     * @param listener 结果监听器
     * @return 0 方法执行成功 -1 方法执行失败
     **/
    public int masterOperateUserMediaState(String beUserId, int operateType,
            int mediaType, GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::masterOperateUserMediaState(),beUserId:"
                + beUserId + " operateType:" + String.valueOf(operateType) + " mediaType:"
                + String.valueOf(mediaType));

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.masterOperateUserMediaState(mToken, beUserId,
                operateType, mediaType);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "主持人指定某用户操作媒体状态失败。 resultId: " + resultId);
            return -1;
        } else {
            // 操作执行成功
            mMasterOperateUserMediaStateListenerList.add(listener);
            CustomLog.i(TAG, "masterOperateUserMediaState 发送请求");
            // 设置操作设置
            mMeetingControlOperation = 28;
            return 0;
        }
    }

    /**
     * 解析accountId为JSON
     *
     * @param nube
     * @return
     */
    private String parseAccountId2Json(String nube) {
        CustomLog.d(TAG, "GalnefenOpenSDK::parseAccountId2Json()");
        JSONObject object = new JSONObject();
        try {
            // For nube "1001" the result is {"nube":"1001"}. A null nube removes the key, giving
            // {}.
            object.put("nube", nube);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get an empty string rather than null, so the result can be passed straight
            // on.
            return "";
        }

        return NBSJSONObjectInstrumentation.toString(object);
    }

    /**
     * 主持人设置会议中成员的互动状态
     *
     * @param beOperatedUserId 被指定操作的用户的id
     * @param operateType 操作类型
     * @param listener 回调监听器
     * @return result 0 为发送成功，-1 为发送失败
     */
    public int masterSetUserInteractiveState(String beOperatedUserId, int operateType,
            GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterSetUserInteractiveState(),beOperatedUserId="
                + beOperatedUserId + " operateType=" + operateType);
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // Unlike most master calls, this one neither checks nor sets mMeetingControlOperation. It
        // can be sent while another request is pending and does not block later ones.
        int resultId = mMeetingControl
                .masterSetUserInteractiveState(mToken, beOperatedUserId, operateType);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "主持人指定某用户互动状态失败。 resultId: " + resultId);
            return -1;
        } else {
            // 操作执行成功
            mMasterSetUserInteractiveStateListenerList.add(listener);
            CustomLog.d(TAG, "masterSetUserInteractiveState 发送请求");
            return 0;
        }
    }

    /**
     * 主持人批量取消会议中成员的互动状态
     *
     * @param listener 结果监听器
     * @return result 0 为方法执行成功 -1 为方法执行失败
     * @see #masterSetUserInteractiveState(String, int, GalnefenOpenSDKOperationListener)
     */
    public int masterSetAllUserUnInteract(GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterSetAllUserUnInteract()");
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }
        // Builds the ids of interactive speakers, skipping the master. TextUtils.equals treats two
        // nulls as equal, so a null speaker id is also skipped when the master id is null.
        List<SpeakerInfo> list = getInterActSpeakerList();
        List<String> arrays = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // 不添加主持人
            if (!TextUtils.equals(list.get(i).getAccountId(), mMeetingInfo.mMeetingMasterAccountId)) {
                arrays.add(list.get(i).getAccountId());
            }

        }

        // Sent without a busy check. When no one but the master is interactive, an empty list is
        // still passed on.
        int resultId = mMeetingControl.masterSetAllUserUnInteract(mToken, arrays);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "主持人批量取消用户的互动状态失败。 resultId: " + resultId);
            return -1;
        } else {
            // 操作执行成功
            mMasterSetAllUserUnInteractListenerList.add(listener);
            CustomLog.d(TAG, "masterSetAllUserUnInteract 发送请求");
            return 0;
        }
    }

    /**
     * 向会控发出录制请求。<br>
     * 主持人或具有录制权限的管理员进行录制
     *
     * @param password 录制密码
     * @param listener 操作回调监听器
     * @return 方法结果返回码 <br/>
     *         1. 成功 返回0 <br/>
     *         2. 错误 返回-1 <br/>
     *         3. 没有权限 返回-2 <br/>
     *         4. 初始化错误 返回-5
     */
    public int askForStartRecording(String password, GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::askForStartRecording(),password:" + password);
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.askForStartRecording(mToken, password);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "开始录制请求失败。 resultId: " + resultId);
            return -1;
        }
        // 操作执行成功
        else {
            mAskForStartRecordingListenerList.add(listener);
            CustomLog.i(TAG, "askForStartRecording 发送请求");
            // 设置操作设置
            mMeetingControlOperation = 30;
            return 0;
        }
    }

    /**
     * 向会控发出结束录制请求。<br>
     * 主持人或具有结束录制权限的管理员进行录制
     *
     * @param listener 操作回调监听器
     * @return result 0 为方法执行成功 -1 为方法执行失败
     * @see #askForStartRecording(String, GalnefenOpenSDKOperationListener)
     */
    public int askForStopRecording(GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::askForStopRecording()");

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.askForStopRecording(mToken);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "停止录制请求。 resultId: " + resultId);
            return -1;
        }
        // 操作执行成功
        else {
            mAskForStopRecordingListenerList.add(listener);
            CustomLog.i(TAG, "askForStopRecording 发送请求");
            // 设置操作设置
            mMeetingControlOperation = 31;
            return 0;
        }
    }

    /**
     * 进行直播<br>
     * 主持人或管理员可发起此项操作
     *
     * @param liveName 直播的名称
     * @param listener 结果回调
     * @return 方法返回值 1. 成功 返回0 <br/>
     *         2. 错误 返回-1 <br/>
     *         3. 忙 返回-3 <br/>
     *         4. 初始化错误 返回-5
     */

    public int askForStartLive(String liveName, GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForStartLive 开启直播 liveName: " + liveName);

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // This runs before the permission check, so any caller gets -4 while live status is 1.
        if (mMeetingInfo.mLiveStatus == 1) {
            CustomLog.w(TAG, "已经是直播状态，不能开启直播");
            return -4;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不能开启直播");
            return -2;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int result = mMeetingControl.askForStartLive(mToken, liveName);
        // 操作执行失败
        if (result != 0) {
            CustomLog.w(TAG, "开启直播失败 result: " + result);
            return -1;
        }
        // 操作执行成功
        mAskForStartLiveListenerList.add(listener);
        CustomLog.i(TAG, "askForStartLive 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 18;
        return 0;
    }

    /**
     * 主持人主动踢人<br>
     * 踢人之后将该会议成员踢出会议
     *
     * @param beKickedUserId 被踢用户id
     * @param listener 结果监听器
     * @return 方法调用返回值 <br/>
     *         1. 成功 返回0 <br/>
     *         2. 错误 返回-1 <br/>
     *         3. 没有权限 返回-2 <br/>
     *         4. 忙 返回-3 <br/>
     *         5. 初始化错误 返回-5
     */
    public int masterKickUser(String beKickedUserId, GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::masterKickUser() beKickedUserId " + beKickedUserId);

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.masterKickUser(mToken, beKickedUserId);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "主持人踢人失败。 resultId: " + resultId);
            return -1;
        }
        // 操作执行成功
        mMasterKickUserListenerList.add(listener);
        CustomLog.i(TAG, "masterKickUser 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 23;
        return 0;

    }

    /**
     * 主持人转移主持人权限
     * @param newMasterId 新主持人id
     * @param listener 转移主持人请求回调
     * @return 方法返回结果 <br/>
     *         1. 成功 返回0 <br/>
     *         2. 错误 返回-1 <br/>
     *         3. 忙 返回-3 <br/>
     *         4. 初始化错误 返回-5
     */
    public int masterTransferMasterId(String newMasterId,
            GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterTransferMasterId() newMasterId: "
                + newMasterId);
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // 新旧主持人相同则不移交
        if (mMeetingInfo.mMeetingMasterAccountId.equals(newMasterId)) {
            CustomLog.w(TAG, "新旧主持人ID相同，不进行移交主持人操作");
            return -4;
        }
        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有操作权限");
            return -2;
        }
        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.masterTransferMasterId(mToken, newMasterId);
        // 操作执行失败
        if (resultId != 0) {
            // Returns -1 without logging the MeetingControl result.
            return -1;
        }
        // 操作执行成功
        this.mWantMasterId = newMasterId;
        mMasterTransferMasterIdListenerList.add(listener);
        CustomLog.i(TAG, "masterTransferMasterId 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 33;
        return 0;
    }

    /**
     * 主持人结束大会
     *
     * @param listener 会议结束发送回调
     * @return 方法返回结果 <br/>
     *         1. 成功 返回0 <br/>
     *         2. 错误 返回-1 <br/>
     *         2. 忙 返回-3 <br/>
     *         3. 初始化错误 返回-5
     */
    public int masterAskForEndMeeting(GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterAskForEndMeeting()");
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有操作权限");
            return -2;
        }
        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.masterAskForEndMeeting(mToken);
        // 操作执行失败
        if (resultId != 0) {
            return -1;
        }
        // 操作执行成功
        mMasterAskForEndMeetingListenerList.add(listener);
        CustomLog.i(TAG, "masterAskForEndMeeting 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 29;
        return 0;
    }

    /**
     * 事件回调监听器
     */
    public interface GalnefenOpenSDKOperationListener {
        /**
         * 操作异常<br>
         * 操作异常时将触发此回调
         *
         * @param result 异常信息
         */
        void onOperationFail(Object result);

        /**
         * 操作成功
         *
         * @param result 成功信息
         */
        void onOperationSuc(Object result);
    }
}
