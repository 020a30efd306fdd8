package cn.obvolor.butelopensdk;

import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.MpuInfo;
import cn.obvolor.butelopensdk.constconfig.MpuSpeaker;
import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class GalnefenOpenSDK {
	private InitStatus mInitStatus = InitStatus.NULL;
	private final String TAG = getClass().getName();

	private MeetingInfo mMeetingInfo;
    private SMSDKControl mSMSDKControl;
    private MeetingControl mMeetingControl;
    
    private Timer renderVideoTimer;
    private TimerTask renderVideoTimerTask;
    private int mMeetingControlOperation;

    private enum InitStatus {
        // 未初始化
        NULL,
        // 初始化完成
        INITED
    }

    /**
     * 获取 MPU混合流数量
     *
     * @return MPU混合流数量 取值 >= 0 -5：未初始化
     */
    public int getMpuSize() {
        CustomLog.d(TAG, "GalnefenOpenSDK::getMpuSize()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Only the first speaker's MPU list is counted. Callers should treat -5 (not initialised)
        // apart from 0 (no streams).
        if (mMeetingInfo != null && mMeetingInfo.mpuSpeakerList.size() > 0) {
            // 只取mpuSpeakerList中第一个MPU,MPU列表存放在此对象的mpuInfoList中
            return mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取 MPU混合流 参数列表
     *
     * @return MPU混合流 参数列表 null: 未初始化或没有MPU流信息
     */
    public List<MpuInfo> getMpuListInfo() {
        CustomLog.d(TAG, "GalnefenOpenSDK::getMpuListInfo()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return null;
        }
        // This returns the speaker's own list object, not a new one built here, so callers see
        // later changes to it.
        if (mMeetingInfo != null && mMeetingInfo.mpuSpeakerList.size() > 0) {
            // 只取mpuSpeakerList中第一个MPU,MPU列表存放在此对象的mpuInfoList中
            return mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList;
        } else {
            return null;
        }
    }

    /**
     * 启动订阅画面窗口
     * <pre>
     * 目前是取mpuSpeakerList的第一个Speaker中的MPU列表信息,其余的忽略
     * 也就是说目前MPU是以mpuSpeakerList里面第一个Speaker的MPU列表(mpuInfoList)为准。
     * </pre>
     *
     * @param mpuInfo 订阅流信息
     * @param surfaceView 渲染窗口
     * @return
     * 渲染调用的返回值
     * -1：参数错误
     * -2：没有MPU流信息
     * -3：订阅流失败
     * -5：未初始化
     */

    public int startRemoteMpuVideo(MpuInfo mpuInfo, SurfaceView surfaceView) {
        if (null == mpuInfo) {
            CustomLog.w(TAG, "startRemoteMpuVideo 参数错误 mpuInfo不能为空");
            return -1;
        }
        CustomLog.i(TAG, "GalnefenOpenSDK::startRemoteMpuVideo() pNo: " + mpuInfo.pageNumber + " | resourceId: " + mpuInfo.resourceId
                + "surfaceView: " + surfaceView.toString());
        CustomLog.d(TAG, "mpuInfo=" + mpuInfo.toString());
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (mMeetingInfo == null || mMeetingInfo.mpuSpeakerList.size() == 0) {
            CustomLog.e(TAG, "error ! 没有MPU流信息");
            return -2;
        }

        // 用第一个Speaker的信息来订阅此MPU流,其余的忽略
        MpuSpeaker mpuSpeaker = mMeetingInfo.mpuSpeakerList.get(0);
        //如果streamId是-1,则意味着是第一次订阅此流,否则意味着已经订阅了,不需要再订阅
        if (mpuInfo.streamId == -1) {
            CustomLog.d(TAG, "MpuSpeaker info userId=" + mpuSpeaker.userId);
            // The speaker's userId must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException before any subscription is made.
            int subStreamId = mSMSDKControl.subscribe(mpuSpeaker.userId, mpuInfo.mediaType, mpuInfo.resourceId, Integer.parseInt(mpuSpeaker.userId));
            // Zero and negative ids both count as failure. streamId goes back to -1 so a later
            // call retries the subscription.
            if (subStreamId <= 0) {
                mpuInfo.streamId = -1;
                CustomLog.e(TAG, "error ! 订阅流失败");
                return -3;
            }
            //将流ID保存到此条流信息(mpuInfo)中
            mpuInfo.streamId = subStreamId;
            
        }
        // The stored streamId is used here, so this renders both a fresh subscription and an
        // earlier one.
        return mSMSDKControl.startRenderRemoteVedio(mpuSpeaker.userId, mpuInfo.streamId, mpuInfo.mediaType, surfaceView);
    }

    /**
     * 停止订阅画面窗口
     *
     * @param mpuInfo 停止订阅流信息
     * @return
     * 0: 调用成功
     * -1：参数错误
     * -2：没有MPU流信息
     * -5：未初始化
     */
    public int stopRemoteMpuVideo(MpuInfo mpuInfo) {
        if (null == mpuInfo) {
            CustomLog.w(TAG, "stopRemoteMpuVideo 参数错误 mpuInfo不能为空");
            return -1;
        }
        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteMpuVideo() pNo: " + mpuInfo.pageNumber + " | resourceId: " + mpuInfo.resourceId);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (mMeetingInfo != null && mMeetingInfo.mpuSpeakerList.size() != 0) {
            // Rendering is stopped before unsubscribing. It still runs when streamId is already
            // -1.
            mSMSDKControl.stopRenderRemoteVideo(mpuInfo.streamId);
            mSMSDKControl.unSucscribe(mpuInfo.streamId);
            // Resetting to -1 makes the next startRemoteMpuVideo subscribe again instead of
            // reusing a released stream.
            mpuInfo.streamId = -1;
            return 0;
        } else {
            CustomLog.e(TAG, "error ! 没有MPU流信息");
            return -2;
        }
    }

    /**
	 * 判断某个人是否在互动发言者列表中
	 * @param accountId 账号ID
	 * @return true: 在列表中
	 */
    public boolean isInterActive(String accountId){
    	boolean retVal = false;
    	CustomLog.d(TAG, "isInterActive accountId=" + accountId);
    	List<SpeakerInfo> speakers = getInterActSpeakerList();
    	if(speakers != null){
    		for(int i=0;i<speakers.size();i++){
    			SpeakerInfo speaker = speakers.get(i);
    			// The match is exact and case-sensitive. A null accountId never matches, so the
    			// result is false.
    			if(speaker.getAccountId().equals(accountId)){
    				retVal = true;
    				break;
    			}
    		}
    	}
    	return retVal;
    }
    
    /**
     * 学生举手
     *
     * @return
     * 0: 请求成功
     * -1：举手请求失败
     * -2：非听讲方不能举手
     * -3：其他操作占线中
     * -5：未初始化
     */
    public int raiseHand() {
        CustomLog.d(TAG, "GalnefenOpenSDK::raiseHand()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Role 1 is the listener role. The role check runs before the busy check, so a
        // non-listener gets -2 even while another operation is pending.
        if (mMeetingInfo.mCurrentRole != 1) {
            CustomLog.w(TAG, "听讲方才能举手");
            return -2;
        }
        // Any nonzero value means another meeting-control operation is in progress. This method
        // reads the flag but never sets it.
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }

        int resultId = mMeetingControl.raiseHand(mMeetingInfo.mMeetingMasterAccountId);
        if (resultId != 0) {
            CustomLog.w(TAG, "听讲方举手失败。 resultId: " + resultId);
            return -1;
        } else {
            CustomLog.d(TAG, "raiseHand 发送请求");
            return 0;
        }
    }

    // SVC开关
    private boolean mEnableSVC = false;
    
    public void setEnableSVC(boolean enableSVC) {
    	CustomLog.d(TAG, "setEnableSVC enableSVC="+enableSVC);
        mEnableSVC = enableSVC;
     // 将系统全局设置里面的SVC开关也设置为调用方的开关值
        SettingData.getInstance().mEnableSVC = enableSVC;
    }

    // 设置DPChannel开关
    public void setEnableDpChannel(boolean enableDpChannel) {
        CustomLog.d(TAG, "setEnableDpChannel enableDpChannel="+enableDpChannel);
        SettingData.getInstance().mEnableDpChannel = enableDpChannel;
    }
    
    @Deprecated
    public boolean isVideoMode() {
        boolean ret = true;

        return ret;
    }

    /**
     * Teardown order: the render timer and task are cancelled first, so no scheduled render runs
     * while the controls are released.
     */
    class ReleaseRunnable implements Runnable {

    	@Override
        public void run() {
        	CustomLog.i(TAG, "GalnefenOpenSDK::release() ReleaseRunnable start");
        	if(renderVideoTimer != null){
        		renderVideoTimer.cancel();
            	renderVideoTimer = null;
        	}
        	if(renderVideoTimerTask != null){
        		renderVideoTimerTask.cancel();
        		renderVideoTimerTask = null;
        	}
        	releasePollAndPushControl();
        	releaseMeetingControl();//会议控制
        	releaseGeoMetryControl();
            
            releaseSmsdkControl();
            releaseScreenShareControl();
            
            // Clearing the operation flag lets raiseHand proceed after release instead of
            // returning -3 forever.
            mMeetingControlOperation = 0;
            CustomLog.i(TAG, "GalnefenOpenSDK::release() ReleaseRunnable end");
        }
    }

    /**
     * 主持人意见通知(重要业务通知)<br>
     * 主持人流程类通知监听
     */
    public interface GalnefenOpenSDKNotifyListener {
        /**
         * 主持人意见通知主监听回调
         * @param notifyCode 主持人意见码
         * @param obj 备注信息
         */
        void onNotify(int notifyCode, Object obj);
    }
    /**
     * 主持人操作回调接口<br>
     * 主持人操作类回调监听
     */
    public interface GalnefenOpenSDKOperationListener {

        /**
         * 主持人操作回调成功监听
         * @param obj 备注信息
         */
        void onOperationSuc(Object obj);

        /**
         * 主持人操作回调失败监听
         * @param obj 备注信息
         */
        void onOperationFail(Object obj);

    }
}
