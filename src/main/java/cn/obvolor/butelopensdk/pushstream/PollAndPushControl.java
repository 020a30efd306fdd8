/*
 * Wraps SMSDKControl so that one polled camera video stream is tracked together with its stream
 * id. startPollAndPush first stops any current stream, then builds a VideoParameter from the
 * optional JSON and publishes; only a positive stream id turns polling on. stopPollAndPush stops
 * rendering and unpublishes only while polling is on, and it always resets the state. release also
 * drops the SDK control, after which start returns -1.
 */
package cn.obvolor.butelopensdk.pushstream;

import android.content.Context;

import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮询推流控制：主持人轮询到本端时（不在发言）发布摄像头视频流，轮询结束时取消发布
 */
public class PollAndPushControl {
    private final String TAG = getClass().getName();
    /** 摄像头视频的资源 id */
    private static final int RESOURCE_VIDEO = 100;

    private Context mContext;
    private SMSDKControl mSMSDKControl;
    private String mAccountId;
    /** 是否正在轮询推流 */
    private boolean mPollState = false;
    private int mStreamId = -1;

    public PollAndPushControl(Context context, SMSDKControl smsdkControl, String accountId) {
        mContext = context;
        mSMSDKControl = smsdkControl;
        mAccountId = accountId;
    }

    public boolean getPollState() {
        return mPollState;
    }

    /**
     * 开始推流，正在推流时按新参数重新发布
     *
     * @param pushParam 视频参数 {"vWidth","vHeight","bitrate"}，为空时用默认参数
     * @return 发布的流 id（大于 0）；失败时为发布的返回值
     */
    public int startPollAndPush(String pushParam) {
        CustomLog.d(TAG, "startPollAndPush accountId=" + mAccountId + " pushParam=" + pushParam);
        if (mSMSDKControl == null) {
            return -1;
        }
        // Stopping first keeps at most one published stream per instance when the parameters
        // change.
        if (mPollState) {
            stopPollAndPush();
        }
        VideoParameter videoParameter = null;
        // Keys that are missing read as 0 through optInt, so {"vWidth":640} gives 640 x 0 at
        // bitrate 0. Malformed JSON leaves the parameter null, the same as no input.
        if (pushParam != null && pushParam.length() > 0) {
            try {
                JSONObject param = new JSONObject(pushParam);
                videoParameter = new VideoParameter(param.optInt("vWidth"), param.optInt("vHeight"),
                        VideoParameter.DEFAULT_FPS, param.optInt("bitrate"));
            } catch (JSONException e) {
                CustomLog.e(TAG, "startPollAndPush 参数解析失败 " + e.getMessage());
            }
        }
        int streamId = mSMSDKControl.publishPollCameraVideo(RESOURCE_VIDEO, 0, videoParameter);
        // A result of 0 or less leaves polling off, because the earlier stop has already cleared
        // the state.
        if (streamId > 0) {
            mStreamId = streamId;
            mPollState = true;
        }
        CustomLog.d(TAG, "startPollAndPush streamId=" + streamId);
        return streamId;
    }

    public void stopPollAndPush() {
        CustomLog.d(TAG, "stopPollAndPush mPollState=" + mPollState + " mStreamId=" + mStreamId);
        if (mPollState && mSMSDKControl != null) {
            mSMSDKControl.stopRenderPollVideo();
            mSMSDKControl.unPublish(mStreamId);
        }
        mPollState = false;
        mStreamId = -1;
    }

    public void release() {
        CustomLog.d(TAG, "release");
        stopPollAndPush();
        mSMSDKControl = null;
        mContext = null;
    }
}
