package cn.obvolor.butelopensdk;

import android.content.Context;
import android.text.TextUtils;
import cn.obvolor.butelopensdk.constconfig.DeviceRunEnvironment;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@NBSInstrumented
public class GalnefenOpenSDK {
    private final String TAG = getClass().getName() ;

    private enum InitStatus{
        NULL ,
        INITED
    }

    private Context mContext ;
    private MeetingInfo mMeetingInfo ;
    private MeetingControl mMeetingControl ;
    private SMSDKControl mSMSDKControl ;
    private ScreenShareControl mScreenShareControl ;



    private String mToken ;
    // 0：竖屏（屏幕竖放居中）状态
    //1：横屏（屏幕横放居中）状态
    private int mMeetingShowType = 1;
    private boolean mFirstOpenCamera = true ;
    private InitStatus mInitStatus = InitStatus.NULL ;
    private int mMeetingControlOperation ;
    /**
     * Returned by reference from getParticipatorList.
     */
    private JSONArray mParticipatorList = new JSONArray();
    private int mSignalStrengthLevel = 0 ; //信号强度

    private boolean mAdminFlag = false;
    private boolean mIsAskForSharing ;
    private int msharingType;
    public interface GalnefenOpenSDKOperationListener{
        void onOperationSuc(Object obj) ;

        void onOperationFail(Object obj);
    }

    //加/解锁会议操作的监听列表
    private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<>();

     public static int NO_CAMERA = -1;
     public static int BACK_CAMERA = 0;
     public static int FRONT_CAMERA = 1;
     public static int UVC_CAMERA = 2;

    /**
     * 名字：lockMeeting
     *
     * 功能：加锁或解锁会议。
     *
     * @param listener
     *            加锁/解锁操作监听对象
     * @param lockInfo
     *            将要设置的锁状态
     * @return 成功 = 0
     *         失败 = 非0
     */
    public int lockMeeting(final GalnefenOpenSDKOperationListener listener ,
                              final int lockInfo) {
        // The checks below run in a fixed order, so a caller sees only the first failure: -5 not
        // initialised, -2 neither host (role 2) nor admin, -3 another meeting-control operation is
        // pending, -4 the requested state equals the last requested state. A non-zero result from
        // the lower layer is reported as -1, so its own code is lost.
        CustomLog.i(TAG, "GalnefenOpenSDK::lockMeeting() curLockStatus: " + mMeetingInfo.intentLockInfo + " desLockStatus: " + lockInfo );
        int ret = 0;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return -5 ;
        }

        // 2：主持人角色
        if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            ret = -2 ;
            return ret;
        }

        if (mMeetingControlOperation != 0) {
            ret = -3 ;
            return ret;
        }

        if (lockInfo == mMeetingInfo.intentLockInfo) {
            CustomLog.w(TAG, "当前已经是加锁或者解锁状态，不需要加解锁 lockInfo="
                    + lockInfo + "mCurMeetingInfo.intentLockInfo=" + mMeetingInfo.intentLockInfo);
            ret = -4;
            return ret ;
        }
        CustomLog.i(TAG, "发送加|解锁会议命令  mMeetingControlOperation = " + mMeetingControlOperation);
        ret = mMeetingControl.lockMeeting(mToken, lockInfo);
        if(ret == 0){
            // Only on a successful send: operation code 7 marks a lock request as pending, so any
            // further call returns -3 while this value stays non-zero. The listener is queued for
            // a later reply, and intentLockInfo records the requested state before any
            // confirmation, so repeating the same request returns -4.
            mMeetingControlOperation = 7;
            mLockMeetingListenerList.add(listener);
            mMeetingInfo.intentLockInfo = lockInfo;
            CustomLog.i(TAG, "发送加|解锁会议命令结束lockInfo=" + lockInfo);
        }else{
            CustomLog.w(TAG, "加/解锁失败， result: " + ret);
            ret = -1;
        }
        return ret;
    }

    //渲染窗口
    public VideoParameter getRenderVideoInfo(String accoutId, int StreamType) {
        CustomLog.e(TAG, "GalnefenOpenSDK::getRenderVideoInfo() ");
        CustomLog.i(TAG, "GalnefenOpenSDK::getRenderVideoInfo() accountId: " + accoutId + " | StreamType: " + StreamType);
        VideoParameter info = null;
        SpeakerInfo speaker = null;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return info;
        }

        if (TextUtils.isEmpty(accoutId)) {
            CustomLog.w(TAG, "参数错误 accoutId不能为空");
            return info;
        }

        // Only stream types 1 and 3 can be rendered; the log names them video and document video.
        // Any other type returns null.
        if (StreamType != 1 &&
                StreamType != 3) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持获取窗口渲染参数");
            return info;
        }

        speaker = mMeetingInfo.getSpeakerByAccountId(accoutId);
        if (speaker == null) {
            return info;
        }

        int streamId = speaker.getSreamIdByMediaType(StreamType);
        // -1 means the speaker has no stream of this type published.
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return info;
        }

        // The second condition is always true, so only the null check on mSMSDKControl decides
        // whether render parameters are fetched.
        if (mSMSDKControl != null && String.valueOf(streamId) != null) {
            CustomLog.d(TAG, "mSMSDKControl.getRenderVideoInfo");
            info = mSMSDKControl.getRenderVideoInfo(streamId);
        } else {
            CustomLog.d(TAG, "mSMSDKControl==null||String.valueOf(streamId)==null");
        }

        return info;
    }

    /**
     * 名字：getSignalStrengthLevel
     *
     * 功能： 获取网络信号强度
     */
    public int getSignalStrengthLevel() {
        CustomLog.d(TAG, "GalnefenOpenSDK::getSignalStrengthLevel() 获取网络信号强度： " + mSignalStrengthLevel);
        return mSignalStrengthLevel;
    }

    /**
     * 名字：getScreenSharingPort
     *
     * 功能：申请屏幕共享后调用该接口获取自己发起屏幕共享端口，此方法只有在
     *  applyForStartScreenSharing起作用。
     *
     * @return 端口
     */
    public int getScreenSharingPort() {
        int port = -1;
        if (mScreenShareControl != null) {
            port = mScreenShareControl.getPort();
        }
        return port;
    }

    /**
     * 名字：getParticipatorList
     *
     * 功能：获取已加入会议的参会代表列表。
     *
     * @return 参会代表帐号列表
     */
     public JSONArray getParticipatorList() {
        return mParticipatorList;
    }

    /**
     * 名字：isSpeaking
     *
     * 功能：查询自己是否具有发言资格。
     *
     * @return 自己是否具有发言资格
     */
    public boolean isSpeaking() {
        SpeakerInfo speaker = null;
        // Speaking means this account appears in the speaker list; no stream check is made.
        speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        return speaker != null;
    }

    /**
     * 名字：getMeetingMode
     *
     * 功能：获取会议模式。
     *
     * @return 会议模式
     */
    public int getMeetingMode() {
        return mMeetingInfo.mMeetingStyle;
    }

    /**
     * 名字：getMasterAccountId
     *
     * 功能： 获取主持人帐号。
     *
     * @return 主持人帐号
     */
     public String getMasterAccountId() {
        CustomLog.d(TAG, "getMasterAccountId id=" + mMeetingInfo.mMeetingMasterAccountId);
        return mMeetingInfo.mMeetingMasterAccountId;
    }

    /**
     * 名字：getMasterName
     *
     * 功能： 获取主持人姓名。
     *
     * @return 主持人姓名
     */
    public String getMasterName() {
        return mMeetingInfo.mMeetingMasterName;
    }

    /**
     * 名字：getCurrentRole
     *
     * 功能： 获取当前帐号在会议中的角色。
     *
     * @return 当前帐号在会议中的角色
     */
    public int getCurrentRole() {
        return mMeetingInfo.mCurrentRole;
    }

    /**
     * 名字：getLiveStatus
     *
     * 功能： 获取当前会议的状态值（mLiveStatus）
     *
     * @return 当前会议的状态值
     */
    public int getLiveStatus(){
        return mMeetingInfo.mLiveStatus;
    }
/**
 * *功    能：获取当前会议是否加锁了
 * */
    public int getLockInfo(){
        return mMeetingInfo.intentLockInfo;
    }



    //获取正在共享的文档名
    public String getShareDocName() {
        return mMeetingInfo.shareDocName;
    }

    /**
     * 名字：getSpeakers
     *
     * 功能：获取会议发言人列表。
     *
     * @return 发言列表（SpeakerInfo的List）
     */
    public List<SpeakerInfo> getSpeakers() {
        List<SpeakerInfo> speakerlist = null;
        // In mode 1 a new list is built that holds the host plus speakers whose interact flag is
        // 1. Null entries are skipped, and each kept entry needs a non-null account id. In any
        // other mode the meeting's own list object is returned.
        if (mMeetingInfo.mpuMode == 1) {//混合模式
            speakerlist = new ArrayList<SpeakerInfo>();
            SpeakerInfo speaker;
            boolean addflag = false;
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                speaker = mMeetingInfo.getSpeakers().get(i);
                if (speaker != null) {
                    addflag = false;
                    if (speaker.getAccountId().equals(mMeetingInfo.mMeetingMasterAccountId)) {
                        addflag = true;
                    } else if (speaker.getInterActInfo() == 1) {//有发言权限
                        addflag = true;
                    }
                    if (addflag) {
                        speakerlist.add(speaker);
                    }
                }
            }
        } else {
            speakerlist = mMeetingInfo.getSpeakers();
        }
        return speakerlist;
    }

    /**
     * 名字：getSpeakerInfoById
     *
     * 功能： 获取指定视讯号的发言信息。
     *
     * @param accountId
     *            查询指定发言人的视讯号
     * @return 指定ID发言信息（SpeakerInfo）
     */
    public SpeakerInfo getSpeakerInfoById(String accountId) {
        SpeakerInfo si = null ;
        si = mMeetingInfo.getSpeakerByAccountId(accountId) ;
        return si;
    }

    /**
     * 名字：getMyLoudspeakerStatus
     *
     * 功能：获取自己“扬声器”状态。
     *
     * @return 自己“扬声器”状态
     */
    public int getMyLoudspeakerStatus() {
        return mMeetingInfo.getLoudspeakerStatus();
    }

    /**
     * 名字：getCurrentCameraIndex
     *
     * 功能： 获取当前打开的摄像头Index。
     *
     * @return 当前打开的摄像头Index
     */
    public int getCurrentCameraIndex() {
        int smsdkCamIdx = mSMSDKControl.getCurrentCameraIndex() ;
        int ret = NO_CAMERA ;

        // Maps the media layer index onto the public constants; any unknown value falls back to
        // NO_CAMERA.
        switch (smsdkCamIdx){
            case -1 :
                ret = NO_CAMERA ;
                break ;
            case 0 :
                ret = BACK_CAMERA ;
                break ;
            case 1 :
                ret = FRONT_CAMERA ;
                break ;
            case 2 :
                ret = UVC_CAMERA;
                break;
            default:
                ret = NO_CAMERA;
                break;
        }

        return ret;
    }

    /**
     * 名字：getIsAgc
     *
     * 功能：  查询是否启用自动增益控制（AGC）。
     *
     * @return 是否启用自动增益控制
     */
    public boolean getIsAgc(){
        return mSMSDKControl.getIsAgc() ;
    }

    /**
     * 名字：getMeetingShowType
     *
     * 功能：  获取显示模式
     *
     * @return 显示模式，0：竖屏（屏幕竖放居中）状态，1：横屏（屏幕横放居中）状态
     */
    public int getMeetingShowType(){
        CustomLog.d(TAG, "getMeetingShowType,mMeetingShowType:" + String.valueOf(mMeetingShowType));
        return mMeetingShowType;
    }

    public boolean getFirstOpenCamera(){
        CustomLog.d(TAG, "getFirstOpenCamera,mFirstOpenCamera:" + String.valueOf(mFirstOpenCamera));
        return mFirstOpenCamera;
    }

    /**
     * 名字：getShareAccount
     *
     * 功能：  获取桌面共享视讯号
     *
     * @return 桌面共享视讯号,如果是空，则是没有桌面共享
     */
    public String getShareAccount() {
        CustomLog.d(TAG, "getShareAccount");
        List<SpeakerInfo> speakerList = null;
        speakerList = getSpeakers();

        // Searches the visible speaker list, so in mode 1 a sharer without speaking rights is not
        // found. Returns the first account with a document stream, or "" when none.
        for (int i = 0; i < speakerList.size(); i++) {
            // 3：文档视频流
            StreamInfo streamInfo = speakerList.get(i).getStreamInfoByMediaType(3);
            if (streamInfo != null) {
                CustomLog.d(TAG, "getShareAccount 成功 视讯号为:" + speakerList.get(i).getAccountId());
                return speakerList.get(i).getAccountId();
            }
        }

        return "";
    }

    public SpeakerInfo getSpeakerByAccountId(String id) {
        return mMeetingInfo.getSpeakerByAccountId(id) ;
    }

    public String getAccountIdByAudioStreamId(int streamid){
        // The first speaker whose audio stream id (type 2) matches wins. Returns null when there
        // is no match.
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers().size() ; i++){
           if(mMeetingInfo.getSpeakers().get(i).getSreamIdByMediaType(2) == streamid){
                return mMeetingInfo.getSpeakers().get(i).getAccountId() ;
           }
        }

        return null ;
    }

    public String getAccountIdByVideoStreamId(int streamid){
        // The first speaker whose video stream id (type 1) matches wins. Returns null when there
        // is no match.
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers().size() ; i++){
            if(mMeetingInfo.getSpeakers().get(i).getSreamIdByMediaType(1) == streamid){
                return mMeetingInfo.getSpeakers().get(i).getAccountId() ;
            }
        }

        return null ;
    }

    public String getAccountIdByDocVideoStreamId(int streamid){
        // The first speaker whose document video stream id (type 3) matches wins. Returns null
        // when there is no match.
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers().size() ; i++){
            if(mMeetingInfo.getSpeakers().get(i).getSreamIdByMediaType(3) == streamid){
                return mMeetingInfo.getSpeakers().get(i).getAccountId() ;
            }
        }

        return null ;
    }

    /**
     * 名字：getShareType
     *
     * 功能： 获取指定视讯号的共享类型
     *
     * @param accountId
     *            查询指定共享类型的视讯号
     * @return 指定视讯号文档视频流的共享类型；
     *              异常情况：
     *              -1：该视讯号没有对应文档视频流
     *              -2：该视讯号没有发言，无法获取共享类型
     */

    public int getShareType(String accountId) {
        int shareType = -1;
        // -2 means the account is not in the speaker list. -1 means it speaks but has no type 3
        // stream.
        SpeakerInfo speakerInfo = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speakerInfo == null) {
            CustomLog.w(TAG, "该视讯号没有发言，无法获取共享类型");
            return -2;
        }
        StreamInfo si = speakerInfo.getStreamInfoByMediaType(3);
        if (si != null) {
            shareType = si.getShareType();
        }
        return shareType;
    }

    /**
     * 名字：getMeetingMaxSpeakerNum
     *
     * 功能：获取会议允许发言的最大数目。
     *
     * @return 允许发言的最大数目
     */
     public int getMeetingMaxSpeakerNum() {
        //加会后取会议返回的最大并发流的值，在加会成功前调用取默认值
        if(mMeetingInfo != null) {
            CustomLog.d(TAG, "GalnefenOpenSDK::getMeetingMaxSpeakerNum() num=" + mMeetingInfo.speakersNum);
            return mMeetingInfo.speakersNum;
        } else{
            CustomLog.d(TAG, "GalnefenOpenSDK::getMeetingMaxSpeakerNum() 加会成功前调用，取默认值!") ;
        }

        return 4;
    }

    /**
     * 名字：getMeetingChatState
     *
     * 功能：获取会议观众间的交流方式。
     *
     * @return 会议观众间的交流方式
     */
     public int getMeetingChatState() {
        int tmpState = 0;
        tmpState = mMeetingInfo.meetingChatState;
        CustomLog.d(TAG, "getMeetingChatState state=" + mMeetingInfo.meetingChatState);
        return tmpState;
    }

    public void setMeetingId(int meetingId){
        CustomLog.d(TAG, "setMeetingId meetingId=" + meetingId);
        // Ignored before initialisation. Otherwise the id goes to the meeting info, the meeting
        // control and the media control, in that order.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return ;
        }
        mMeetingInfo.meetingId = meetingId;
        mMeetingControl.setMeetingId(meetingId);
        mSMSDKControl.setMeetingId(meetingId);
    }

    public void initMeetingInfo() {
        // Creates MeetingInfo only once; an existing instance and its state are kept.
        if (mMeetingInfo == null) {
            mMeetingInfo = new MeetingInfo();
        }

    }

    public void reSetContext(Context ctx) {
        CustomLog.d(TAG, "reSetContext");
        this.mContext = ctx;
        // The new context is also passed on to the media control, which must already exist.
        mSMSDKControl.reSetContext(this.mContext);
    }

    public void setDeviceRunEnvironment(int environment) {
        CustomLog.d(TAG, "setDeviceRunEnvironment environment:" + environment);
        DeviceRunEnvironment.mDeviceRunEnvironment = environment;
    }

    /**
     * 名字：setIsSubscribe
     *
     * 功能：  设置是否订阅指定视讯号的视频。
     *
     * @param accountId
     *                指定订阅视频的视讯号
     * @param isSubscribe true --> 订阅 , false --> 不订阅
     * @return 成功 = 0
     *         失败 = 非0
     */
    public int setIsSubscribe(String accountId,final boolean isSubscribe) {
        int ret = 0 ;
        CustomLog.d(TAG, "setIsSubscribe accountId=" + accountId + " isSubscribe=" + isSubscribe);
        SpeakerInfo speakerInfo = null;
        StreamInfo streamInfo = null;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return -1 ;
        }

        // This overload always targets the video stream (media type 1). -1 means not initialised.
        // -2 covers an unknown account, a missing stream and a null media control. Otherwise the
        // media layer's own result is returned.
        speakerInfo = getSpeakerInfoById(accountId);
        if (speakerInfo != null) {
            streamInfo = speakerInfo.getStreamInfoByMediaType(1);
            if (streamInfo != null && mSMSDKControl!=null) {
                ret = mSMSDKControl.setIsSubscribe(streamInfo.getStreamId(), isSubscribe);
                return ret;
            }
        }
        ret = -2 ;
        return ret;

    }

    /**
     * 名字：setIsSubscribe
     *
     * 功能：  设置是否订阅指定视讯号的指定媒体类型流。
     *
     * @param accountId
     *            指定订阅视讯号
     * @param mediaType
     *            指定订阅流媒体类型
     * @param isSubscribe
     *            是否订阅 true --> 订阅 false --> 不订阅
     * @return 成功 = 0
     *         失败 = 非0
     */
    public int setIsSubscribe(String accountId , final int mediaType , final boolean isSubscribe){
        int ret = 0 ;
        CustomLog.d(TAG, "setIsSubscribe accountId=" + accountId + " mediaType=" + mediaType + " isSubscribe=" + isSubscribe);
        SpeakerInfo speakerInfo = null;
        StreamInfo streamInfo = null;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return -1 ;
        }

        // Same rules as the video-only overload, but the caller chooses the media type.
        speakerInfo = getSpeakerInfoById(accountId);
        if (speakerInfo != null) {
            streamInfo = speakerInfo.getStreamInfoByMediaType(mediaType);
            if (streamInfo != null && mSMSDKControl!=null) {
                ret = mSMSDKControl.setIsSubscribe(streamInfo.getStreamId(), isSubscribe);
                return ret;
            }
        }
        ret = -2 ;
        return ret;
    }

    /**
     * 名字：setProxyListInfo
     *
     * 功能：  设置代理服务器列表。
     *
     * @param proxyListInfo
     *            服务器列表，JSON格式，AppProxyList数组中每项以PrivateAddress给出"地址:端口"
     * @return 成功 = 0
     *         失败 = 非0
     */
    public int setProxyListInfo(final  String proxyListInfo){
        CustomLog.d(TAG, "GalnefenOpenSDK::setProxyListInfo() begin proxyListInfo:" +proxyListInfo);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return -5;
        }
        CustomLog.d(TAG, "mMeetingControl setProxyListInfo()");
        // The return value is 0 once initialised; nothing from the meeting control call is passed
        // back.
        mMeetingControl.setProxyListInfo(proxyListInfo);
        return 0 ;
    }

    //Qos列表设置
    public int setQosRecverListInfo(final String qosListInfo){
        CustomLog.d(TAG, "GalnefenOpenSDK::setQosRecverListInfo() begin qosListInfo:" +qosListInfo);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return -5;
        }
        CustomLog.d(TAG, "mMeetingControl setProxyListInfo()");

        // A null or empty list is sent on as "{}", so the media layer always receives a JSON
        // object. The method returns 0 whatever the media layer does.
        if(qosListInfo != null && !"".equalsIgnoreCase(qosListInfo)){
            mSMSDKControl.setQosRecverListInfo(qosListInfo);
        }else{
            mSMSDKControl.setQosRecverListInfo("{}");
        }

        return 0 ;

    }

    /**
     * 名字：setAccountName
     *
     * 功能：  设置自己的姓名。
     *
     * @param name
     *            名字
     *
     */
    public void setAccountName(String name){
        CustomLog.d(TAG, "setAccountName name=" + name);
        // Ignored until MeetingInfo has been created.
        if(mMeetingInfo != null){
            mMeetingInfo.accountName = name ;
        }
    }

    public VideoParameter getVideoParam(){
        CustomLog.d(TAG, "getVideoParam");
        if (mSMSDKControl != null) {
            return mSMSDKControl.getVideoParam();
        }else{
            return null;
        }
    }

    public void isAppBackGround(boolean isBack){
        CustomLog.d(TAG, "isAppBackGround isBackGround=" + isBack);
        if (mSMSDKControl != null) {
            mSMSDKControl.isAppBackGround(isBack);
        }
    }

    /**
     * 名字：askForStartScreenSharing
     *
     * 功能：申请屏幕共享时调用该接口。
     *
     * @param sharingType 需要传入屏幕共享的类型
     * @return  -1：未发言，不能进行申请屏幕共享；
     *          -2：当前帐号正在进行屏幕共享；
     *          -3：当前有人正在进行屏幕共享；
     *           0：申请屏幕共享成功；
     *          其他：申请开始屏幕共享失败
     */
    public int askForStartScreenSharing(int sharingType){
        CustomLog.d(TAG, "GalnefenOpenSDK::askForStartScreenSharing() 申请屏幕共享（白板共享）");
        int ret = 0 ;
        //只允许一人进行屏幕共享的处理方式
        SpeakerInfo speaker = null ;
        // Only one screen share may run at a time. Any speaker already publishing a media type 3
        // stream ends the request: -2 if that speaker is this account, -3 otherwise. Every failure
        // path also raises notification 108 with a reason text.
        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
            speaker = mMeetingInfo.getSpeakers().get(i);
            if (speaker == null) {
                continue;
            }

            if ( speaker.getStreamInfoByMediaType(3) != null) {
                CustomLog.w(TAG, "warning! 当前有人正在进行屏幕分享");
                handleNotifyListenerListOnNotify(108,"当前有人正在进行屏幕分享" );
                if (speaker.getAccountId().equals(mMeetingInfo.accountId)) {
                    ret = -2;
                }else{
                    ret = -3 ;
                }

                return ret ;
            }
        }

        speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
        if (speaker == null) {
            ret =  -1 ;
            CustomLog.w(TAG, "GalnefenOpenSDK::askForStartScreenSharing() 未发言，不能发起屏幕分享!");
            handleNotifyListenerListOnNotify(108,"未发言，不能发起屏幕分享");
            return ret ;
        }

        if (speaker.getScreenShareStatus() == 1) {
            ret = -2 ;
            CustomLog.w(TAG, "warning! GalnefenOpenSDK::askForStartScreenSharing()，正在进行屏幕分享");
            handleNotifyListenerListOnNotify(108,"正在进行屏幕分享");
            return ret ;
        }

        // Geometry control is set up before the apply request is sent. The pending flag and the
        // sharing type are stored only when the apply call returns 0.
        initGeoMetryControl();
        ret = mMeetingControl.applyForStartScreenSharing(mToken);
        if (ret != 0) {
            CustomLog.d(TAG, "GalnefenOpenSDK::applyForStart() 申请开始屏幕分享失败");
            handleNotifyListenerListOnNotify(108,"申请开始屏幕分享失败" );
        } else {
            this.mIsAskForSharing = true;
            this.msharingType = sharingType;
        }
        return ret ;
    }

}
