/*
 * Declares a flat table of int constants that label meeting and media notifications, from
 * participant joins and mic or camera results to network quality, sharing, recording and server
 * notices. There are no methods and no state; values run 0 to 54, then 58 to 114, plus 181, and no
 * two constants share a value, so a switch over them compiles without duplicate labels. Several
 * names also appear in RespModelStatusCode with other, negative values, so a notify type must not
 * be compared against a response status of the same name. Deprecated entries keep their numbers,
 * and referring to them only produces compiler warnings.
 */
package cn.obvolor.butelopensdk.constconfig;

public class NotifyType {
    
    /**
     * 用户加入会议
     */
    public static final int PERSON_JOIN_MEETING = 0;
    /**
     * 用户退出会议
     */
    public static final int PERSON_EXIT_MEETING = 1;
    /**
     * 用户举手申请发言
     */
    public static final int PERSON_ASK_FOR_SPEAK = 2;
    /**
     * 该会议结束
     */
    @Deprecated
    public static final int MEETING_FINISHED = 3;
    /**
     * 被抢占
     */
    public static final int BE_GRABED = 4;
    /**
     * 成功申请到会议
     */
    @Deprecated
    public static final int START_MEETING_SUC = 5;
    /**
     * 申请会议失败
     */
    @Deprecated
    public static final int START_MEETING_FAIL = 6;
    /**
     * 上麦后 处理异常情况-成功
     */
    public static final int HANDLE_EXCEPTION_SUC = 7;
    /**
     * 上麦后 处理异常情况-失败
     */
    public static final int HANDLE_EXCEPTION_FAIL = 8;
    
    /**
     * 增加观摩
     */
    @Deprecated
    public static final int EPISODE_ADD = 9;
    /**
     * 删除观摩
     */
    @Deprecated
    public static final int EPISODE_REMOVE = 10;
    /**
     * 停止观摩
     */
    @Deprecated
    public static final int EPISODE_STOP = 11;
    /**
     * 会议模式变化
     */
    public static final int SERVER_NOTICE_MEETING_MODE_CHANGE = 12;
    /**
     * 用户申请发言资格
     */
    public static final int SERVER_NOTICE_USER_ASK_FOR_RAISE_HAND = 13;
    /**
     * 服务器通知直播通知，开始直播
     */
    public static final int SERVER_NOTICE_LIVE = 14;
    /**
     * 会议锁信息更新
     */
    public static final int NOTIFY_LOCK_INFO = 15;
    /**
     * 与会人列表刷新
     */
    public static final int PARTICIPANT_CHANGED = 16;
    /**
     * 放、拾音设备初始化失败
     */
    public static final int AUDIO_IN_DEVICE_INIT_FAILED = 17;
    /**
     * Playback-side partner of AUDIO_IN_DEVICE_INIT_FAILED (17): the comment above 17 names both
     * devices, but each failure has its own code, so a handler for audio device errors must match
     * both 17 and 18.
     */
    public static final int AUDIO_OUT_DEVICE_INIT_FAILED = 18;
    /**
     * A single code for a failed camera open, separate from the per-position MIC_1 and MIC_2 speak
     * results that follow at 20 to 27.
     */
    public static final int CAMERA_OPEN_FAILED = 19;
    /**
     * 1发言的摄像头打开成功
     */
    public static final int MIC_1_SPEAK_SUC = 20;
    /**
     * 1发言的摄像头打开失败
     */
    public static final int MIC_1_SPEAK_FAIL = 21;
    /**
     * 1停止发言的摄像头打开成功
     */
    public static final int MIC_1_STOP_SPEAK_SUC = 22;
    /**
     * 1停止发言的摄像头打开失败
     */
    public static final int MIC_1_STOP_SPEAK_FAIL = 23;
    /**
     * 2发言的摄像头打开成功
     */
    public static final int MIC_2_SPEAK_SUC = 24;
    /**
     * 2发言的摄像头打开失败
     */
    public static final int MIC_2_SPEAK_FAIL = 25;
    /**
     * 2停止发言的摄像头打开成功
     */
    public static final int MIC_2_STOP_SPEAK_SUC = 26;
    /**
     * 2停止发言的摄像头打开失败
     */
    public static final int MIC_2_STOP_SPEAK_FAIL = 27;
    /**
     * 电子白板申请发言资格成功
     */
    public static final int START_SPEAK = 28;
    /**
     * 电子白板停止发言资格成功
     */
    public static final int STOP_SPEAK = 29;
    /**
     * Distinct from SERVER_NOTICE_MEETING_MODE_CHANGE (12); a listener matching mode changes sees
     * 30 and 12 as unrelated cases.
     */
    public static final int CHANGE_MODE = 30;
    /**
     * SPEAKER_ON_LINE (31) and SPEAKER_OFF_LINE (32) form a pair, as do CHANGE_TO_VGA (33) and
     * CHANGE_TO_QVGA (34) below.
     */
    public static final int SPEAKER_ON_LINE = 31;
    public static final int SPEAKER_OFF_LINE = 32;
    public static final int CHANGE_TO_VGA = 33;
    public static final int CHANGE_TO_QVGA = 34;
    /**
     * 远端网络不佳
     */
    public static final int MEDIAPLAY_REMOTE_NETWORK_POOR = 35;
    /**
     * 本地网络不佳
     */
    public static final int MEDIAPLAY_LOCAL_NETWORK_POOR = 36;
    /**
     * 双向网络不佳
     */
    public static final int MEDIAPLAY_ALL_NETWORK_POOR = 37;
    /**
     * REMOTE_OPEN_MIC_CAMERA (38) and REMOTE_CLOSE_MIC_CAMERA (39) each cover mic and camera
     * together, unlike OPEN_CAMERA, OPEN_MIC and their close codes at 65 to 68, which keep the two
     * devices apart.
     */
    public static final int REMOTE_OPEN_MIC_CAMERA = 38;
    public static final int REMOTE_CLOSE_MIC_CAMERA = 39;
    /**
     * Codes 40 and 41 cover switching between video and audio in opposite directions, while
     * AUTO_SWITCH_TO_AUDIO (42) is its own separate code.
     */
    public static final int OWN_CHANGE_VIDEOTOAUDIO_FAIL = 40;
    public static final int OWN_CHANGE_AUDIOTOVIDEO = 41;
    /**
     * 自动切换为音频模式
     */
    public static final int AUTO_SWITCH_TO_AUDIO = 42;
    /**
     * 开始获取网络状况
     */
    public static final int GET_NET_INFO = 43;
    /**
     * 开启文档共享
     */
    public static final int START_SHARE_DOC = 44;
    /**
     * 关闭文档共享
     */
    public static final int STOP_SHARE_DOC = 45;
    /**
     * Value 46 follows START_SHARE_DOC (44) and STOP_SHARE_DOC (45), but START_SHARE_DOC_FAIL sits
     * far off at 108, so the sharing codes cannot be matched as one numeric range.
     */
    public static final int SHARE_NAME_CHANGE = 46;
    /**
     * 异常
     */
    public static final int EXCEPTION = 47;
    /**
     * 48 here, while RespModelStatusCode.MEETING_CONTEXT_INIT_FAILED is -915; the neighbours
     * differ the same way: OTHER_EXCEPTION 49 vs -999, ACCOUNT_CONTEXT_NOT_EXIST 50 vs -916,
     * MANAGER_NOT_EXIST 51 vs -917, SERVER_WRONG 52 vs -981.
     */
    public static final int MEETING_CONTEXT_INIT_FAILED = 48;
    /**
     * 其它异常
     */
    public static final int OTHER_EXCEPTION = 49;
    /**
     * 账户contex不存在
     */
    public static final int ACCOUNT_CONTEXT_NOT_EXIST = 50;
    /**
     * 管理员上下文不存在
     */
    public static final int MANAGER_NOT_EXIST = 51;
    /**
     * 服务器出错
     */
    public static final int SERVER_WRONG = 52;
    public static final int RELEASE_SUC = 53;
    /**
     * 54 as a notification type, whereas RespModelStatusCode.TOKEN_TIME_OUT is -900, so a handler
     * must know which of the two numbering schemes an int comes from before matching it.
     */
    public static final int TOKEN_TIME_OUT = 54;
    /**
     * 服务器通知开始屏幕共享
     */
    public static final int SERVER_NOTICE_START_SCREEN_SHAREING = 58;
    /**
     * 服务器通知停止屏幕共享
     */
    public static final int SERVER_NOTICE_STOP_SCREEN_SHAREING = 59;
    /**
     * SERVER_NOTICE_NEW_MAIN_SPEAKER (60) and SERVER_NOTICE_MAIN_SPEAKER_INVALID (61) form a
     * set-and-clear pair for the main speaker.
     */
    public static final int SERVER_NOTICE_NEW_MAIN_SPEAKER = 60;
    public static final int SERVER_NOTICE_MAIN_SPEAKER_INVALID = 61;
    /**
     * Stream publish (62) and unpublish (63) are kept apart from the main-venue pair
     * SERVER_NOTICE_MPU_STREAM_PUBLISH (112) and SERVER_NOTICE_MPU_STREAM_UNPUBLISH (113).
     */
    public static final int SERVER_NOTICE_STREAM_PUBLISH = 62;
    public static final int SERVER_NOTICE_STREAM_UNPUBLISH = 63;
    public static final int SPEAKER_VIDEO_PARAM_UPDATE = 64;
    /**
     * OPEN_CAMERA to CLOSE_MIC (65 to 68) are distinct from the MASTER_OPEN_USER_CAMERA family at
     * 81 to 84, which is labelled as administrator actions.
     */
    public static final int OPEN_CAMERA = 65;
    public static final int CLOSE_CAMERA = 66;
    public static final int OPEN_MIC = 67;
    public static final int CLOSE_MIC = 68;
    /**
     * "被踢掉线"
     */
    public static final int BE_KICKED = 69;
    /**
     * 信号强度发生变化
     * @see #NOTIFY_NET_STATUS
     */
    public static final int SIGNAL_STRENGTH_UPDATE = 70;
    /**
     * OPEN_LOUNDSPEAKER (71) and CLOSE_LUNDSPEAKER (72) differ from the USER_ variants at 73 and
     * 74 and from NOTIFY_USER_CLOSE_LOUDSPEAKER (97); the names use different spellings, so a text
     * search for one spelling misses the others.
     */
    public static final int OPEN_LOUNDSPEAKER = 71;
    public static final int CLOSE_LUNDSPEAKER = 72;
    /**
     * 开启听筒模式
     */
    public static final int USER_OPEN_LOUNDSPEAKER = 73;
    /**
     * 关闭听筒模式
     */
    public static final int USER_CLOSE_LUNDSPEAKER = 74;
    /**
     * Value 75, separate from MASTER_OPERATE_USER_LOUDSPEAKER (76), which opens the administrator
     * loudspeaker block that runs to 80.
     */
    public static final int SERVER_NOTICE_OPERATE_STREAM = 75;
    /**
     *管理员操作混音扬声器
     */
    public static final int MASTER_OPERATE_USER_LOUDSPEAKER = 76;
    /**
     * 管理员本地打开混音扬声器成功
     */
    public static final int MASTER_OPEN_USERLOUDSPEAKER_SUCCESS = 77;
    /**
     * 管理员本地打开混音扬声器失败
     */
    public static final int MASTER_OPEN_USERLOUDSPEAKER_FAIL = 78;
    /**
     * 管理员本地关闭混音扬声器成功
     */
    public static final int MASTER_CLOSE_USERLOUDSPEAKER_SUCCESS = 79;
    /**
     * 管理员本地关闭混音扬声器失败
     */
    public static final int MASTER_CLOSE_USERLOUDSPEAKER_FAIL = 80;
    /**
     * 管理员开启用户摄像机
     */
    public static final int MASTER_OPEN_USER_CAMERA = 81;
    /**
     * 管理员关闭用户摄像机
     */
    public static final int MASTER_CLOSE_USER_CAMERA = 82;
    /**
     * 管理员开启用户麦克风
     */
    public static final int MASTER_OPEN_USER_MIC = 83;
    /**
     * 管理员关闭用户麦克风
     */
    public static final int MASTER_CLOSE_USER_MIC = 84;
    
    /**
     * 通知cpu负荷过大<br/>
     */
    public static final int NOTIFY_CPU_OVERLOAD = 85;
    /**
     * 通知网络状态信息<br/>
     */
    public static final int NOTIFY_NET_STATUS = 86;

    /**
     * 通知关闭适应<br/>
     */
    public static final int NOTIFY_VIDEO_CLOSE_ADAPT = 87;
    /**
     * 通知会议结束<br/>
     */
    public static final int SERVER_NOTICE_END_MEETING = 88;
    /**
     * 通知会议开始录制<br/>
     */
    public static final int SERVER_NOTICE_START_RECORDING = 89;
    /**
     * 通知会议停止录制<br/>
     */
    public static final int SERVER_NOTICE_STOP_RECORDING = 90;
    /**
     * 通知会议开始直播<br/>
     */
    public static final int SERVER_NOTICE_MEETING_START_LIVING = 91;
    /**
     * 通知每路音频的音量<br/>
     */
    public static final int NOTIFY_VOLUME_UPDATE = 92;
    
    /**
     * 通知查询发言资格信息<br/>
     */
    public static final int NOTIFY_QUERY_STATE = 93;
    /**
     * 通知Master有变化<br/>
     */
    public static final int SERVER_NOTICE_MASTERID_CHANGED = 94;
    /**
     * 私有服务下，视频可以开始渲染<br/>
     */
    public static final int NOTIFY_VIDEO_START_RENDER = 95;
    /**
     * 通知视频画面可以开始渲染（放到RTCEngine里通知）<br/>
     */
    public static final int NOTIFY_SURFACEVIEW_STATE_CHANGE = 96;
    /**
     * 用户被服务器要求关闭听筒模式<br/>
     */
    public static final int NOTIFY_USER_CLOSE_LOUDSPEAKER = 97;
    
    /**
     * 数据共享 响应 发起方收到此消息表示对端已收到数据共享请求<br/>
     */
    public static final int NOTIFY_DATA_SHARE_RESPONSE = 98;
    
    /**
     * 通知画面布局变化<br/>
     */
    public static final int NOTIFY_LAYOUT_CHANGE = 99;
    
    /**
     * 通知会场名字变更<br/>
     */
    public static final int NOTIFY_MEET_CAPTION = 100;
    
    /**
     * 通知会议主题变更<br/>
     */
    public static final int NOTIFY_MEET_THEME = 101;
    
    /**
     * 通知会议私聊状态变化<br/>
     */
    public static final int NOTIFY_MEETING_CHAT_STATE_CHANGE = 102;
    
    /**
     * 通知收到会议会话<br/>
     */
    public static final int NOTIFY_RECEIVE_MEETING_CHAT_MESSAGE = 103;
    
    /**
     * 服务器通知开启共享电子白板<br/>
     */
    public static final int SERVER_NOTICE_START_POLL_AND_PUSH = 104;
    
    /**
     * 服务器通知停止共享电子白板<br/>
     */
    public static final int SERVER_NOTICE_STOP_POLL_AND_PUSH = 105;
    
    /**
     * 通知Master开始拉流并启动云端混屏<br/>
     */
    public static final int MASTER_WILL_START_POLL_AND_PUSH = 106;
    
    /**
     * 元服务通知客户端可以开始渲染了<br/>
     */
    public static final int NOTICE_START_RENDER = 107;
    
    /**
     * 启动电子白板失败<br/>
     */
    public static final int START_SHARE_DOC_FAIL = 108;
    
    /**
     * 通知录屏媒体流已经发布<br/>
     */
    public static final int NOTICE_PUBLISH_SCREEN_RECORD_VIDEO = 109;
    
    /**
     * 是否被设置为主席状态<br/>
     */
    public static final int NOTIFY_MEETING_PRESENTER = 110;

    /**
     * 有与会者端麦上或麦下<br/>
     */
    public static final int NOTIFY_USER_INTERACTIVE_STATE_CHANGE = 111;

    /**
     * 通知主会场拉流地址到了<br/>
     */
    public static final int SERVER_NOTICE_MPU_STREAM_PUBLISH = 112;

    /**
     * 通知主会场流取消发布<br/>
     */
    public static final int SERVER_NOTICE_MPU_STREAM_UNPUBLISH = 113;

    /**
     * 与会者举手状态变化<br/>
     */
    public static final int NOTIFY_RAISE_HAND = 114;

    /**
	 * 服务器返回服务不可用错误
	 */
	public static final int SERVICE_NOTICE_981 = 181;

}
