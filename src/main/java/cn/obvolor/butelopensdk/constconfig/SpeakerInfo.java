/*
 * Holds one conference speaker's state as int codes from the constants below: account, camera,
 * microphone, video, shared-document video, loudspeaker, screen share and online state. It also
 * holds capture parameters for the main and shared-document video. The speaker's media streams are
 * StreamInfo objects in a concurrent map keyed by the resource id given to addStreamInfo. Several
 * lookups scan that map by media type or resource id and return -1 or null when nothing matches.
 * Some setters couple fields: setVideoStatus clears or records the off reason, and
 * setScreenShareInfo resets the document video status when sharing ends.
 */
package cn.obvolor.butelopensdk.constconfig;

import android.annotation.SuppressLint;

import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpeakerInfo {
    private static final String TAG = SpeakerInfo.class.getName()
            .toString();

    // 说话人摄像头状态
    public final static int CAM_STATUS_OPEN = 1;
    public final static int CAM_STATUS_CLOSE = 2;

    public final static int MIC_STATUS_ON = 1;
    public final static int MIC_STATUS_OFF = 2;

    // 说话员是否开启了视频
    public final static int VIDEO_OPEN = 1;
    public final static int VIDEO_OFF = 2;

    public final static int VIDEO_OFF_REASON_AUTO = 1;       //视频关闭，由对象自动关闭
    public final static int VIDEO_OFF_REASON_MANUAL = 2;    //视频关闭，人为设置参数
    public final static int VIDEO_OFF_REASON_NULL = -1;            //此时说话人视频处于打开状态

    // 说话员是否开启了扬声器
    public final static int LOUDSPEAKER_OPEN = 1;
    public final static int LOUDSPEAKER_CLOSE = 2;

    // 说话人是否是主说话人
    public final static int SPEAKER_TYPE_MAIN = 1;
    public final static int SPEAKER_TYPE_NORMAL = 2;

    // 说话人帐号
    private String accountId;
    // 说话人名字
    private String accountName;
    // 内联音频资源ID
    private int audioResourceId = -1;
    // 说话人音量
    private int mVolumeLevel = 0;
    // 说话人在线状态 1--在线 2--离线
    public static final int SPEAKER_ONLINE = 1;
    public static final int SPEAKER_OFFLINE = 2;

    // 说话人的摄像头状态 1--打开 2--关闭
    private int camStatus = CAM_STATUS_CLOSE;

    // 说话人的麦状态 1--开麦 2--不开麦
    private int micStatus = MIC_STATUS_OFF;

    // 说话人是否是主说话人
    private int speakerType = SPEAKER_TYPE_NORMAL;

    /**
     * -1 marks the sync id as not yet derived; getSyncId fills it from the account id on first
     * use.
     */
    private int mSyncId = -1;

    // 说话人是否在分享
    public static final int SCREEN_SHARING = 1;
    public static final int SCREEN_NORMAL = 2;

    // 说话人是否在分享
    private int screenShareStatus = SCREEN_NORMAL;

    // 说话人视频状态
    private int mVideoStatus = VIDEO_OPEN;
    // 说话人视频关闭原因
    private int mVideoOffReason = VIDEO_OFF_REASON_NULL;
    // 说话人共享文档视频的状态
    public static final int DOC_VIDEO_OPEN = 1;
    public static final int DOC_VIDEO_OFF = 2;

    private int mDocVideoStatus = DOC_VIDEO_OPEN;

    // 扬声器状态
    private int mLoudspeakerStatus = LOUDSPEAKER_OPEN;

    /**
     * Keyed by the resourceId argument of addStreamInfo, not by stream id; created as a
     * ConcurrentHashMap in the constructor.
     */
    private Map<Integer, StreamInfo> mStreamsInfo;

    private int interActInfo = 2;

    private int speakerState = SPEAKER_ONLINE;

    // 视频参数
    private VideoParameter mVideoParam;
    // 共享文档视频参数
    private VideoParameter mDocVideoParam;

    /**
     * The lint check that suggests SparseArray for Integer keys is suppressed because the streams
     * map is deliberately a ConcurrentHashMap.
     */
    @SuppressLint("UseSparseArrays")
    public SpeakerInfo(String accountId, String accountName) {
        this.accountId = accountId;
        this.accountName = accountName;
        mStreamsInfo = new ConcurrentHashMap<Integer, StreamInfo>();
        mVideoParam = new VideoParameter();
        mDocVideoParam = new VideoParameter();
    }

    @Override
    public String toString() {
        return "SpeakerInfo [accountId=" + accountId + ", accountName="
                + accountName + ", camStatus=" + camStatus + ", micStatus="
                + micStatus + ", speakerType=" + speakerType
                + ", screenShareStatus=" + screenShareStatus
                + ", mStreamsInfo=" + mStreamsInfo + "]";
    }

    /**
     * Starts with empty account id and name, so setAccountId must supply a numeric id before
     * getSyncId is called.
     */
    public SpeakerInfo() {
        this("", "");
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        CustomLog.d(TAG, "SpeakerInfo::setAccountId() " + accountId);
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        CustomLog.d(TAG, "SpeakerInfo::setAccountName() " + accountName);
        this.accountName = accountName;
    }

    public void setCamStatus(int status) {
        CustomLog.d(TAG, "SpeakerInfo::setCamStatus() " + status);
        this.camStatus = status;
    }

    /**
     * A null parameter is only logged as an error and the previous parameter stays in place; a
     * non-null one is stored by reference and logged.
     */
    public void setVideoParam(VideoParameter param) {
        CustomLog.d(TAG, "SpeakerInfo::setVideoParam() param");
        if (null == param) {
            CustomLog.e(TAG, "SpeakerInfo::setVideoParam() param error! 不能为null");
            return;
        }
        mVideoParam = param;
        mVideoParam.logSelf();
    }

    public VideoParameter getVideoParam() {
        return mVideoParam;
    }

    /**
     * 设置共享文档视频参数
     *
     * @return -1 参数为null，0 宽高未变，1 宽高已变
     */
    public int setDocVideoParam(VideoParameter param) {
        CustomLog.d(TAG, "SpeakerInfo::setDocVideoParam() param");
        if (null == param) {
            CustomLog.e(TAG, "SpeakerInfo::setDocVideoParam() param error! 不能为null");
            return -1;
        }
        // Only capture width and height decide the result; other changed fields still give 0.
        // Example: old 640x480, new 1280x720 returns 1, new 640x480 with another field changed
        // returns 0; the new object is stored either way.
        if ((mDocVideoParam.getCapWidth() == param.getCapWidth()) &&
                (mDocVideoParam.getCapHeight() == param.getCapHeight())) { //没变
            mDocVideoParam = param;
            mDocVideoParam.logSelf();
            return 0;
        } else {
            mDocVideoParam = param;
            mDocVideoParam.logSelf();
            return 1;
        }
    }

    /**
     * 获取共享文档视频参数
     */
    public VideoParameter getDocVideoParam() {
        return mDocVideoParam;
    }

    public int getCamStatus() {
        return camStatus;
    }

    public void setMICStatus(int status) {
        CustomLog.d(TAG, "SpeakerInfo::setMICStatus() " + status);
        this.micStatus = status;
    }

    public int getMICStatus() {
        return micStatus;
    }

    /**
     * set speaker video status; 关闭时记录关闭原因，打开时清空原因
     *
     * @param status
     * @param reason 视频关闭原因
     */
    public void setVideoStatus(int status, int reason) {
        CustomLog.d(TAG, "SpeakerInfo::setVideoStatus() status: " + status + " |reason: " + reason);
        mVideoStatus = status;
        // When opening, the passed reason is ignored and reset, e.g. setVideoStatus(VIDEO_OPEN,
        // VIDEO_OFF_REASON_MANUAL) leaves the reason at -1. A status other than VIDEO_OPEN or
        // VIDEO_OFF is stored, but the previous reason is kept.
        if (VIDEO_OPEN == mVideoStatus) {
            mVideoOffReason = VIDEO_OFF_REASON_NULL;
        } else if (VIDEO_OFF == mVideoStatus) {
            mVideoOffReason = reason;
        }
    }

    /**
     * 获取视频画面关闭的原因
     */
    public int getVideoOffReason() {
        CustomLog.i(TAG, "SpeakerInfo::getVideoOffReason() 获取视频画面关闭原因： " + mVideoOffReason);
        return mVideoOffReason;
    }

    /**
     * get speaker video status
     */
    public int getVideoStatus() {
        return mVideoStatus;
    }

    /**
     * 设置共享文档视频状态
     */
    public void setDocVideoStatus(int status) {
        CustomLog.d(TAG, "SpeakerInfo::setDocVideoStatus() status: " + status);
        mDocVideoStatus = status;
    }

    /**
     * 获取共享文档视频状态
     */
    public int getDocVideoStatus() {
        return mDocVideoStatus;
    }

    /**
     * 获取扬声器状态
     */
    public int getLoudspeakerStatus() {
        return mLoudspeakerStatus;
    }

    /**
     * 设置扬声器状态
     */
    public void setLoudspeakerStatus(int status) {
        CustomLog.d(TAG, "SpeakerInfo::setLoudspeakerStatus() status: " + status);
        mLoudspeakerStatus = status;
    }

    /**
     * 获取视频宽高
     */
    public int[] getVideoResolution() {
        // Builds a new two-element array {width, height} from the current video parameter on each
        // call, so writing into it does not change the parameter.
        int[] resolution = {mVideoParam.getCapWidth(), mVideoParam.getCapHeight()};
        CustomLog.d(TAG, "SpeakerInfo::getVideoResolution() " +
                "width: " + resolution[0] + " | height: " + resolution[1]);
        return resolution;
    }

    /**
     * 获取共享文档视频宽高
     */
    public int[] getDocVideoResolution() {
        int[] resolution = {mDocVideoParam.getCapWidth(), mDocVideoParam.getCapHeight()};
        CustomLog.d(TAG, "SpeakerInfo::getDocVideoResolution() " +
                "width: " + resolution[0] + " | height: " + resolution[1]);
        return resolution;
    }

    public int getSpeakerType() {
        return speakerType;
    }

    public void setSpeakerType(int type) {
        CustomLog.d(TAG, "SpeakerInfo::setSpeakerType() " + type);
        speakerType = type;
    }

    /**
     * Returns the live map itself, so a caller's puts and removes change this speaker's streams;
     * iteration over a ConcurrentHashMap is weakly consistent and tolerates concurrent changes.
     */
    public Map<Integer, StreamInfo> getmStreamsInfo() {
        return mStreamsInfo;
    }

    /**
     * Looks up by map key, which addStreamInfo sets from its resourceId argument; returns null
     * when the key is absent.
     */
    public StreamInfo getStreamInfo(int streamId) {
        return mStreamsInfo.get(streamId);
    }

    public void addStreamInfo(int resourceId, StreamInfo info) {
        // info.toString() runs before the put, so a null info fails here with a
        // NullPointerException; an existing entry under the same resourceId is replaced.
        CustomLog.d(TAG, "addStreamInfo() resourceId: "
                + resourceId + " | streamInfo : " + info.toString());
        mStreamsInfo.put(resourceId, info);
    }

    public StreamInfo removeStreamInfo(int resourceId) {
        CustomLog.d(TAG, "removeStreamInfo() resourceId: " + resourceId);
        return mStreamsInfo.remove(resourceId);
    }

    /**
     * 根据媒体类型删除资源
     */
    public int removeStreamInfoByMediaType(int mediaType) {
        CustomLog.d(TAG, "removeStreamInfoByMediaType() mediaType: " + mediaType);
        // Matching keys are gathered first and then removed through removeStreamInfo, so each
        // removal is logged. Returns 0 whether or not anything matched.
        List<Integer> keyArr = new ArrayList<Integer>();
        for (Map.Entry<Integer, StreamInfo> entry : getmStreamsInfo()
                .entrySet()) {
            int resourceId = entry.getKey();
            StreamInfo streamInfo = entry.getValue();
            CustomLog.i(TAG,
                    "key=" + resourceId + "val="
                            + streamInfo.toString());
            if (streamInfo.getMediaType() == mediaType) {
                keyArr.add(resourceId);
            }
        }
        for (Integer resourceId : keyArr) {
            removeStreamInfo(resourceId);
        }
        return 0;
    }

    public int getStreamIdByResource(int resourceId) {
        // Returns -1 both when no stream has this resource id and when the stream exists but its
        // stream id was never set, since StreamInfo defaults it to -1.
        StreamInfo info = mStreamsInfo.get(resourceId);
        int streamId = -1;
        if (null != info) {
            streamId = info.getStreamId();
            CustomLog.d(TAG, "getStreamIdByResource() streamId: "
                    + streamId + " | resourceId: " + resourceId);
            return streamId;
        }
        CustomLog.e(TAG, "getStreamIdByResource() "
                + "无对应streamId, resourceId: " + resourceId);
        return -1;
    }

    /**
     * 根据媒体类型获取对应的StreamId
     *
     * @param mediaType
     * @return 无对应时返回-1
     */
    public synchronized int getSreamIdByMediaType(int mediaType) {
        // Returns the first match in ConcurrentHashMap iteration order, which is not insertion
        // order; if two streams share a media type, either one may be returned.
        for (Map.Entry<Integer, StreamInfo> entry : getmStreamsInfo()
                .entrySet()) {
            StreamInfo val = entry.getValue();
            if (val.getMediaType() == mediaType) {
                return val.getStreamId();
            }
        }
        return -1;
    }

    /**
     * 根据媒体类型获取对应的StreamInfo
     *
     * @param mediaType
     * @return 无对应时返回null
     */
    public synchronized StreamInfo getStreamInfoByMediaType(int mediaType) {
        for (Map.Entry<Integer, StreamInfo> entry : getmStreamsInfo()
                .entrySet()) {
            StreamInfo val = entry.getValue();
            if (val.getMediaType() == mediaType) {
                return val;
            }
        }
        CustomLog.e(TAG,
                "getStreamInfoByMediaType() "
                        + "无对应StreamInfo, mediaType: " + mediaType);
        return null;
    }

    public int getScreenShareStatus() {
        return screenShareStatus;
    }

    public int getSyncId() {
        // Parses the account id once and caches it. The account id must be a decimal integer
        // string or parseInt throws NumberFormatException. If it parses to -1, the sentinel makes
        // it reparse on every call. A later setAccountId does not refresh a value already cached.
        if (mSyncId == -1) {
            mSyncId = productSyncId();
        }
        return mSyncId;
    }

    /**
     * 设置屏幕分享状态，停止分享时重置分享画面视频状态
     */
    public void setScreenShareInfo(int status) {
        CustomLog.d(TAG, "setScreenShareInfo currentStatus: "
                + screenShareStatus + " | status: " + status);
        if (screenShareStatus != status) {
            screenShareStatus = status;
        }
        // Tests the current status rather than whether it changed, so passing SCREEN_NORMAL while
        // already normal still resets the document video status to DOC_VIDEO_OPEN.
        if (screenShareStatus == SCREEN_NORMAL) {
            //当前停止共享
            CustomLog.d(TAG, "SpeakerInfo::setScreenShareInfo() 停止屏幕分享，重置分享画面视频状态");
            setDocVideoStatus(DOC_VIDEO_OPEN);
        }
    }

    public int getMediaTypeFormResourceId(int resourceId) {
        for (Map.Entry<Integer, StreamInfo> entry : getmStreamsInfo()
                .entrySet()) {
            StreamInfo val = entry.getValue();
            // Compares the resource id stored inside each StreamInfo rather than the map key.
            // Returns -1 when no stream matches.
            if (val.getResourcesId() == resourceId) {
                return val.getMediaType();
            }
        }
        return -1;
    }

    private int productSyncId() {
        return Integer.parseInt(accountId);
    }

    public void setAudioResourceId(int resourceId) {
        this.audioResourceId = resourceId;
    }

    public int getAudioResourceId() {
        return audioResourceId;
    }

    public void setVolumeLevel(int level) {
        mVolumeLevel = level;
    }

    public int getVolumeLevel() {
        return mVolumeLevel;
    }

    public int getInterActInfo() {
        return interActInfo;
    }

    public void setInterActInfo(int interActInfo) {
        this.interActInfo = interActInfo;
    }

    public int getSpeakerState() {
        return speakerState;
    }

    public void setSpeakerState(int speakerState) {
        CustomLog.d(TAG, "setSpeakerState accountId=" + accountId
                + " speakerState=" + speakerState);
        this.speakerState = speakerState;
    }

    public static int ParseSmMediaTypeToStp(int mediaType) {
        // Maps media types 1 to 4 to themselves and any other value to -1, e.g. 3 gives 3 and 7
        // gives -1.
        switch (mediaType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                break;
        }
        return -1;
    }

    public static int ParseStpMediaTypeToSM(int mediaType) {
        // Same identity mapping as ParseSmMediaTypeToStp in the other direction: 1 to 4 pass
        // through unchanged, anything else gives -1.
        switch (mediaType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                break;
        }
        return -1;
    }

}
