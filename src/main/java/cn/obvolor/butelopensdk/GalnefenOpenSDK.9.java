package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.DeviceRunEnvironment;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over meeting control and media. At most one meeting-control request is outstanding at a
 * time, tracked in mMeetingControlOperation. Callers' listeners are queued per request type so the
 * response handlers can report back to them.
 */
@NBSInstrumented
public class GalnefenOpenSDK
{

    private final String TAG = getClass().getName();

    private MeetingInfo mMeetingInfo;

    private String mToken;

    private MeetingControl mMeetingControl;

    /**
     * Zero means no request is pending. After a request is sent it holds 21, 22, 25 or 26. While
     * it is nonzero, the ask methods refuse new requests with -3.
     */
    private int mMeetingControlOperation;

    private SMSDKControl mSMSDKControl;

    /**
     * Every public request method returns -5 until this is INITED.
     */
    private InitStatus mInitStatus = InitStatus.NULL;

    private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList =
        new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList =
        new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList =
        new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList =
        new ArrayList<GalnefenOpenSDKOperationListener>();

    private static enum InitStatus
    {
        NULL, INITED
    }

    public static interface GalnefenOpenSDKOperationListener
    {
        void onOperationSuc(Object data);

        void onOperationFail(Object data);

    }

    /**
     * Returns -5 if not initialised, -1 if not a speaker or the send fails, -2 if the mic status
     * is already 1, -3 if another request is pending, and 0 otherwise.
     */
    public int openMicrophone ( GalnefenOpenSDKOperationListener operationListerner )
    {
        CustomLog.d ( TAG, "GalnefenOpenSDK::openMicrophone "

        + "打开本地麦克风" );

        if ( mInitStatus != InitStatus.INITED )
        {
            CustomLog.e ( TAG, "error ! 未进行初始化" + " "

            + "initStatus: " + mInitStatus );

            return -5;
        }

        SpeakerInfo speakInfo = getSpeakerInfoById ( mMeetingInfo.accountId );

        if ( null == speakInfo )
        {
            CustomLog.w ( TAG, "GalnefenOpenSDK::openMicrophone "

            + "error! 当前未发言，无法打开麦克风" );


            return -1;
        }
        else if ( speakInfo.getMICStatus ( ) == 1 )
        {
            CustomLog.w ( TAG, "GalnefenOpenSDK::openMicrophone "

            + "error! 当前已是打开状态。" );

            return -2;
        }

        // In run environments 7 and 1 the listener is queued and success is reported
        // synchronously, before anything is sent. These environments also skip the busy check.
        if ( DeviceRunEnvironment.mDeviceRunEnvironment == 7
        || DeviceRunEnvironment.mDeviceRunEnvironment == 1 )
        {
            // 这两种运行环境下直接按申请成功处理
            mAskForOpenMicPhoneListenerList.add ( operationListerner );
            handleAskForOpenMicResp ( true, null );
        }
        else if ( mMeetingControlOperation != 0 )
        {
            // 防止重复请求

            CustomLog.w ( TAG, "正在执行其他操作..." + "mMeetingControlOperation = " + mMeetingControlOperation );

            return -3;
        }

        JSONArray jsonArray = new JSONArray ( );

        JSONObject json = new JSONObject ( );

        try
        {
            // Resource id 200 and media type 2 are the same audio values that the loudspeaker
            // methods below subscribe and unsubscribe.
            json.put ( "resourceId", String.valueOf ( 200 ) );

            json.put ( "mediaType", SpeakerInfo.ParseSmMediaTypeToStp ( 2 ) );

            json.put ( "extraInfo", Cmd.createExtraInfo ( speakInfo.getSyncId ( ), -1, -1 ) );
            jsonArray.put ( json );

            CustomLog.d ( TAG, "jsonArray=" + NBSJSONArrayInstrumentation.toString ( jsonArray ) );

            // Action 1 asks to publish here; closeMicrophone passes 2 for the reverse.
            int result =
                mMeetingControl.askPublishOrUnPublishStreams ( mToken, 1,
                        jsonArray );

            // In environments 7 and 1 the send result is ignored, because the outcome was already
            // reported above. Elsewhere a failed send returns -1 before the pending operation is
            // set, so a failure never blocks later requests.
            if ( DeviceRunEnvironment.mDeviceRunEnvironment != 7
            && DeviceRunEnvironment.mDeviceRunEnvironment != 1 )
            {
                if ( result != 0 )
                {
                    CustomLog.w ( TAG, "向 STP 发布流失败 " + "result: " + result );

                    return -1;
                }

                mMeetingControlOperation = 21;
                mAskForOpenMicPhoneListenerList.add ( operationListerner );
            }
        }
        catch ( JSONException e )
        {
            CustomLog.e ( TAG, "json 构造出错 : " + e.getMessage ( ) );

            return -1;
        }
        return 0;
    }

    /**
     * Return codes are the same as openMicrophone. Unlike there, the send result is checked and
     * operation 22 is recorded in every run environment.
     */
    public int closeMicrophone ( GalnefenOpenSDKOperationListener operationListerner )
    {
        CustomLog.d ( TAG, "GalnefenOpenSDK::closeMicrophone "

        + "关闭本地麦克风" );

        if ( mInitStatus != InitStatus.INITED )
        {
            CustomLog.e ( TAG, "error ! 未进行初始化" + " "

            + "initStatus: " + mInitStatus );

            return -5;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById ( mMeetingInfo.accountId );

        if ( null == speakerInfo )
        {
            CustomLog.w ( TAG, "GalnefenOpenSDK::openMicrophone "

            + "error! 当前未发言，无法关闭麦克风" );

            return -1;
        }
        else if ( speakerInfo.getMICStatus ( ) == 2 )
        {
            CustomLog.w ( TAG, "GalnefenOpenSDK::openMicrophone "

            + "error! 当前已是关闭状态。" );

            return -2;
        }

        if ( DeviceRunEnvironment.mDeviceRunEnvironment == 7
        || DeviceRunEnvironment.mDeviceRunEnvironment == 1 )
        {
            // 这两种运行环境下直接按申请成功处理
            mAskForCloseMicPhoneListenerList.add ( operationListerner );
            handleAskForCloseMicResp ( true, null );
        }
        else if ( mMeetingControlOperation != 0 )
        {
            // 防止重复请求

            CustomLog.w ( TAG, "正在执行其他操作..." + "mMeetingControlOperation = " + mMeetingControlOperation );

            return -3;
        }

        JSONArray jsonArray = new JSONArray ( );

        JSONObject json = new JSONObject ( );

        try
        {
            json.put ( "resourceId", String.valueOf ( 200 ) );

            json.put ( "mediaType", SpeakerInfo.ParseSmMediaTypeToStp ( 2 ) );

            json.put ( "extraInfo", Cmd.createExtraInfo ( speakerInfo.getSyncId ( ), -1, -1 ) );
            jsonArray.put ( json );

            CustomLog.d ( TAG, "jsonArray=" + NBSJSONArrayInstrumentation.toString ( jsonArray ) );

            int result =
                mMeetingControl.askPublishOrUnPublishStreams ( mToken, 2,
                        jsonArray );

            if ( result != 0 )
            {
                CustomLog.w ( TAG, "向 STP 取消发布流失败 " + "result: " + result );

                return -1;
            }

            mMeetingControlOperation = 22;

            mAskForCloseMicPhoneListenerList.add ( operationListerner );
        }
        catch ( JSONException e )
        {
            CustomLog.e ( TAG, "json 构造出错 : " + e.getMessage ( ) );

            return -1;
        }
        return 0;
    }

    /**
     * 当用户加入会议，关闭扬声器（取消订阅其他与会者的音频流）
     */
    public void personJoinMeetingCloseUserLoudSpeaker ( )
    {
        CustomLog.d ( TAG, "personJoinMeetingCloseUserLoudSpeaker" );

        // For every speaker other than ourselves whose mic status is 1, unsubscribes each audio
        // stream (media type 2). No listener is notified. A speaker with no stream entries leaves
        // the loudspeaker status untouched.
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers ( ).size ( ) ; i++ )
        {
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers ( ).get ( i );

            String userId = speakerInfo.getAccountId ( );
            CustomLog.e ( TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId );

            // 判断，若是自己，不需要处理
            if ( userId.equals ( mMeetingInfo.accountId ) )
            {
                CustomLog.d ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "针对自己的流信息，不做处理。" );

                continue;
            }

            int syncId = speakerInfo.getSyncId ( );

            Iterator<Entry<Integer, StreamInfo>> iterator = speakerInfo.getmStreamsInfo ( ).entrySet ( ).iterator ( );

            // Resource ids are collected here and removed after the loop. Calling removeStreamInfo
            // inside the loop would change the map under a live entrySet iterator.
            ArrayList<Integer> needRemoveResourceIdList = new ArrayList<Integer> ( );
            
            while ( iterator.hasNext ( ) )
            {

                Entry<Integer, StreamInfo> entry = iterator.next ( );

                int resourcesId = entry.getKey ( );

                StreamInfo streamInfo = entry.getValue ( );
                CustomLog.i ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "mediaType="
                + "2" + "streamInfo =" + streamInfo.toString ( ) );
             // 麦克风打开时，取消订阅音频流
                if ( speakerInfo.getMICStatus ( ) == 1)
                {
                    if ( streamInfo.getMediaType ( ) == 2 )
                    {
                        int result = mSMSDKControl.unSucscribe ( streamInfo.getStreamId ( ) );

                        // The sync id is copied onto the stream whether or not the unsubscribe
                        // succeeds.
                        streamInfo.setSyncId ( syncId );

                        if ( result == 0 )
                        {
                            CustomLog.i ( TAG, "GalnefenOpenSDK " + "取消订阅流成功。 mediaType： "
                            + "2" + " | streamId: " + streamInfo.getStreamId ( ) );

                            CustomLog.d ( TAG, "GalnefenOpenSDK::unSucscribe() "

                            + "取消音频流发布，将扬声器置为关闭状态" );
                            needRemoveResourceIdList.add ( resourcesId);

                            // Set on every successful unsubscribe. A speaker whose mic status is 2
                            // also sets it, without any unsubscribe.
                            this.mMeetingInfo.setLoudspeakerStatus ( 2 );
                            
                        }
                        else
                        {
                            CustomLog.w ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "取消订阅流失败. mediaType: "
                            + "2" + " | streamId: " + streamInfo.getStreamId ( ) );
                            // for循环响应，不进行监听回调。

                        }
                    }
                }else if ( speakerInfo.getMICStatus ( ) == 2 ){
                    CustomLog.i ( TAG, "麦克风为关闭状态,不取消订阅音频流" );
                    this.mMeetingInfo.setLoudspeakerStatus ( 2 );
                    
                }
            }
            //清理发言者订阅信息
            for(Integer resourcesId:needRemoveResourceIdList){
                // Records the removed resource id so masterOpenUserLoudSpeaker resubscribes under
                // the same id. If a speaker had several audio entries, the last one removed is the
                // one kept.
                speakerInfo.setAudioResourceId ( resourcesId );
                speakerInfo.removeStreamInfo ( resourcesId );
            }
            CustomLog.d ( TAG, "GalnefenOpenSDK::personJoinMeetingCloseUserLoudSpeaker() " + "清理发言者的订阅信息结束 " + speakerInfo.toString ( ) );
        }
    }
    // 主持人关闭扬声器：取消订阅其他与会者的音频流
    public void masterCloseUserLoudSpeaker ( )
    {
        CustomLog.d ( TAG, "masterCloseUserLoudSpeaker" );

        boolean isCloseUserLoudSpeakerFlag=false;
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers ( ).size ( ) ; i++ )
        {
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers ( ).get ( i );

            String userId = speakerInfo.getAccountId ( );
            CustomLog.e ( TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId );

            // 判断，若是自己，不需要处理
            if ( userId.equals ( mMeetingInfo.accountId ) )
            {
                CustomLog.d ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "针对自己的流信息，不做处理。" );

                continue;
            }

            int syncId = speakerInfo.getSyncId ( );

            Iterator<Entry<Integer, StreamInfo>> iterator = speakerInfo.getmStreamsInfo ( ).entrySet ( ).iterator ( );

            ArrayList<Integer> needRemoveResourceIdList = new ArrayList<Integer> ( );
            
            while ( iterator.hasNext ( ) )
            {

                Entry<Integer, StreamInfo> entry = iterator.next ( );

                int resourcesId = entry.getKey ( );

                StreamInfo streamInfo = entry.getValue ( );
                CustomLog.i ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "mediaType="
                + "2" + "streamInfo =" + streamInfo.toString ( ) );
             // 麦克风打开时，取消订阅音频流
                if ( speakerInfo.getMICStatus ( ) == 1)
                {
                    if ( streamInfo.getMediaType ( ) == 2 )
                    {
                        int result = mSMSDKControl.unSucscribe ( streamInfo.getStreamId ( ) );

                        streamInfo.setSyncId ( syncId );

                        if ( result == 0 )
                        {
                            CustomLog.i ( TAG, "GalnefenOpenSDK " + "取消订阅流成功。 mediaType： "
                            + "2" + " | streamId: " + streamInfo.getStreamId ( ) );

                            CustomLog.d ( TAG, "GalnefenOpenSDK::unSucscribe() "

                            + "取消音频流发布，将扬声器置为关闭状态" );
                            needRemoveResourceIdList.add ( resourcesId);

                            this.mMeetingInfo.setLoudspeakerStatus ( 2 );
                            // The flag keeps notifyUserClosedLoudspeaker and event 79 from
                            // repeating for later speakers or streams.
                            if(!isCloseUserLoudSpeakerFlag){
                                notifyUserClosedLoudspeaker();
                                handleNotifyListenerListOnNotify ( 79, null );
                                isCloseUserLoudSpeakerFlag=true;
                            }
                        }
                        else
                        {
                            CustomLog.w ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "取消订阅流失败. mediaType: "
                            + "2" + " | streamId: " + streamInfo.getStreamId ( ) );
                            if(!isCloseUserLoudSpeakerFlag){
                                handleNotifyListenerListOnNotify ( 80, null );
                                isCloseUserLoudSpeakerFlag=true;
                            }

                        }
                    }
                }else if ( speakerInfo.getMICStatus ( ) == 2 ){
                    CustomLog.i ( TAG, "麦克风为关闭状态,不取消订阅音频流" );
                    this.mMeetingInfo.setLoudspeakerStatus ( 2 );
                    
                    
                    if(!isCloseUserLoudSpeakerFlag){
                    	notifyUserClosedLoudspeaker();
                        handleNotifyListenerListOnNotify ( 79, null );
                        isCloseUserLoudSpeakerFlag=true;
                    }
                    
                }
            }
            //清理发言者订阅信息
            for(Integer resourcesId:needRemoveResourceIdList){
                speakerInfo.setAudioResourceId ( resourcesId );
                speakerInfo.removeStreamInfo ( resourcesId );
            }
            CustomLog.d ( TAG, "GalnefenOpenSDK::masterCloseUserLoudSpeaker() " + "清理发言者的订阅信息结束 " + speakerInfo.toString ( ) );
        }
    }

    // 主持人打开扬声器：订阅其他与会者的音频流
    public void masterOpenUserLoudSpeaker ( )
    {
        CustomLog.d ( TAG, "masterOpenUserLoudSpeaker" );

        boolean masterOpenUserLoudSpeakerFlag=false;
        
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers ( ).size ( ) ; i++ )
        {
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers ( ).get ( i );

            String userId = speakerInfo.getAccountId ( );
            CustomLog.e ( TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId );

            // 判断，若是自己，不需要处理
            if ( userId.equals ( mMeetingInfo.accountId ) )
            {
                CustomLog.d ( TAG, "GalnefenOpenSDK::subscribeStreams() " + "针对自己的流信息，不做处理。" );

                continue;
            }

            int syncId = speakerInfo.getSyncId ( );

            Iterator<Entry<Integer, StreamInfo>> iterator = speakerInfo.getmStreamsInfo ( ).entrySet ( ).iterator ( );

            StreamInfo streamInfo = new StreamInfo ( );

            // The resource id comes from the value saved by the close methods, or 200 if none was
            // saved. It is then reset to -1. Example: a close that removed resource 200 saves 200,
            // this reads it back, and the field returns to -1 for the next round.
            if ( speakerInfo.getAudioResourceId ( ) == -1 )
            {
                speakerInfo.setAudioResourceId ( 200 );
            }
            streamInfo.setResourcesId ( speakerInfo.getAudioResourceId ( ) );
            speakerInfo.setAudioResourceId ( -1 ); // 重置resourcesId

            streamInfo.setMediaType ( 2 );
            streamInfo.setSyncId ( syncId );

            // 麦克风关闭时，不订阅音频流
            if ( speakerInfo.getMICStatus ( ) == 2 )
            {
                CustomLog.i ( TAG, "麦克风为关闭状态,不订阅音频流" );
                this.mMeetingInfo.setLoudspeakerStatus ( 1 );
                if(!masterOpenUserLoudSpeakerFlag){
                    
                    notifyUserClosedLoudspeaker();
                    masterOpenUserLoudSpeakerFlag=true;
                    handleNotifyListenerListOnNotify ( 77, null );
                }
            }
            else if ( speakerInfo.getMICStatus ( ) == 1 )
            {
                int streamId = mSMSDKControl.subscribe ( userId, 2,
                        streamInfo.getResourcesId ( ), syncId );
                // subscribe signals success with a stream id greater than 0. Any other value
                // counts as failure, and the stream id stays unset.
                if ( streamId > 0 )
                {
                    CustomLog.i ( TAG, "GalnefenOpenSDK " + "订阅流成功。 mediaType： " + "2"
                    + " | streamId: " + String.valueOf ( streamId ) + " | resourceId:"
                    + String.valueOf ( streamInfo.getResourcesId ( ) ) );

                    CustomLog.d ( TAG, "GalnefenOpenSDK::subscribeStreams() " + "存在音频流发布，将扬声器置为打开状态" );

                    streamInfo.setStreamId ( streamId );

                    this.mMeetingInfo.setLoudspeakerStatus ( 1 );

                    if(!masterOpenUserLoudSpeakerFlag){
                        
                        notifyUserOpenedLoudspeaker();
                        masterOpenUserLoudSpeakerFlag=true;
                        handleNotifyListenerListOnNotify ( 77, null );
                    }
                }
                else
                {
                    CustomLog.w ( TAG, "GalnefenOpenSDK::subscribeStreams() " + "订阅流失败. mediaType: "
                    + "2" + " | streamId: " + String.valueOf ( streamInfo.getStreamId ( ) )
                    + " | resourceId:" + String.valueOf ( streamInfo.getResourcesId ( ) ) );
                    if(!masterOpenUserLoudSpeakerFlag){
                        handleNotifyListenerListOnNotify ( 78, null );
                        masterOpenUserLoudSpeakerFlag=true;
                    }
                }

                // 保存已订阅的流信息
                if ( streamInfo.getStreamId ( ) != -1 )
                {

                    speakerInfo.addStreamInfo ( streamInfo.getResourcesId ( ), streamInfo );
                }

                CustomLog.d ( TAG, "GalnefenOpenSDK::addSpeakerSubscribeStrems() " + "添加发言者的订阅信息结束 "
                + speakerInfo.toString ( ) );
            }
        }
    }
    
    /**
     * 申请打开本地扬声器
     */
    public int askForOpenLoudspeaker(GalnefenOpenSDKOperationListener operationLisenter)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker "

        + "申请打开本地扬声器");

        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化" + " "

            + "initStatus: " + mInitStatus);
            return -5;
        }

        // 扬声器打开状态 无法再次打开
        if (mMeetingInfo.getLoudspeakerStatus() == 1)
        {
            CustomLog
            .w(TAG,

            "GalnefenOpenSDK::askForOpenLoudspeaker error! 当前已是打开状态。");
            return -2;

        }
        else if (mMeetingControlOperation != 0)
        {
            // 防止重复请求
            CustomLog.w(TAG, "正在执行其他操作..." + "mMeetingControlOperation="

            + mMeetingControlOperation);

            return -3;
        }

        if (mMeetingControl.askForOpenLoudspeaker(mToken) != 0)
        {
            CustomLog.d(TAG,

            "GalnefenOpenSDK::askForOpenLoudspeaker() " + "申请打开本地扬声器失败");
            return -1;
        }

        mMeetingControlOperation = 25;

        mAskForOpenLoudspeakerListenerList.add ( operationLisenter );

        // The status is set to 1 as soon as the request is accepted, before any response arrives.
        // A repeated call therefore returns -2 even while operation 25 is still pending.
        mMeetingInfo.setLoudspeakerStatus(1);

        return 0;
    }

    /**
     * 申请关闭本地扬声器
     */
    public int askForCloseLoudspeaker(GalnefenOpenSDKOperationListener operationListerner)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForCloseLoudspeaker "

        + "申请关闭本地扬声器");

        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化" + " "

            + "initStatus: " + mInitStatus);
            return -5;
        }

        // 扬声器关闭状态 无法再次关闭
        if (mMeetingInfo.getLoudspeakerStatus() == 2)
        {
            CustomLog
            .w(TAG,

            "GalnefenOpenSDK::askForCloseLoudspeaker error! 当前已是关闭状态。");
            return -2;

        }
        else if (mMeetingControlOperation != 0)
        {
            // 防止重复请求
            CustomLog.w(TAG, "正在执行其他操作..." + "mMeetingControlOperation="

            + mMeetingControlOperation);

            return -3;
        }

        if (mMeetingControl.askForCloseLoudspeaker(mToken) != 0)
        {
            CustomLog.d(TAG,

            "GalnefenOpenSDK::askForCloseLoudspeaker() " + "申请关闭本地扬声器失败");
            return -1;
        }

        mMeetingControlOperation = 26;

        mAskForCloseLoudspeakerListenerList.add ( operationListerner );

        // The status is set to 2 as soon as the request is accepted, before the response, so a
        // repeated call returns -2.
        mMeetingInfo.setLoudspeakerStatus(2);

        return 0;
    }

}
