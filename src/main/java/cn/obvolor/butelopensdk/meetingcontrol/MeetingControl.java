/*
 * Wraps a native meeting-control agent behind a local UDP channel and turns application requests
 * into JSON commands that carry a numeric cmdID. init opens a UDPProcessor and starts
 * MeetingCtrlAgent aimed at that port. It then points the processor at the session id the agent
 * returns, and can do the same for a separate whiteboard pipe. Most request methods refuse to run
 * unless initialised, and record themselves in mOperation so that only one awaited reply is
 * outstanding. Replies arrive through udpReceiver, are reassembled when split into 3014 fragments,
 * and are posted to notifyGetCmdHandler. There analyzeCmd parses them and filterCmd updates
 * mStatus and mOperation, hands the Cmd to the listener and may release one queued cache request.
 */
package cn.obvolor.butelopensdk.meetingcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.util.GalnefenCommonUtil;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.MeetingCtrlAgent;
import cn.obvolor.meeting.StpCallBack;
import cn.obvolor.network.udp.UDPProcessor;
import cn.obvolor.network.udp.UDPReceiver;
import cn.obvolor.network.udp.WhiteBoardReceiver;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Every Handler field here uses the no-argument constructor, so it binds to the Looper of the
 * thread that constructs this object. That thread must have a Looper, which on Android is usually
 * the main thread, or construction throws. All reply parsing and state changes done by filterCmd
 * then run on that thread.
 */
public class MeetingControl {
    
    private final String TAG = getClass().getName();
    
    /**
     * MeetingControl对象的状态信息
     */
    private class MeetingControlStatus {
    	/** 新创建的状态 */
    	public static final int NOT_INIT = 0;
    	/** 已经初始化的状态 */
    	public static final int INITED = 1;
    	/** 加入会议后的状态 */
    	public static final int JOIN_MEETING = 2;
    	/** 异常的状态 */
    	public static final int EXCEPTION = 3;
    }
    
    /** 本对象状态 */
    private int mStatus = MeetingControlStatus.NOT_INIT; 
    
    /** 本对象当前执行的操作 */
    private int mOperation = MeetingControlOperation.NULL;
    
    /**
     * MeetingControl对象当前执行的操作
     */
    private class MeetingControlOperation {
    	/**无操作状态*/
    	public static final int NULL = 0;
    	/**加入会议*/
    	public static final int JOIN_MEETING = 1;
    	/**获取参会者列表*/
    	public static final int GET_PARTICIPATOR_LIST = 2;
    	/**申请发言*/
    	public static final int ASK_FOR_SPEAK = 3;
    	/**申请停止发言*/
    	public static final int ASK_FOR_STOP_SPEAK = 4;
    	/**锁定本会议*/
    	public static final int LOCK_MEETING = 5;
    	/**申请传麦*/
    	public static final int GIVE_MIC = 6;
    	/**退出会议*/
    	public static final int EXIT_MEETING = 7;
    	/**申请开始插话*/
    	public static final int ASK_FOR_START_EPISODE = 8;
    	/**申请停止插话*/
    	public static final int ASK_FOR_STOP_EPISODE = 9;
    	/**申请打开摄像头*/
    	public static final int ASK_FOR_OPEN_CAMERA = 10;
    	/**申请关闭摄像头*/
    	public static final int ASK_FOR_CLOSE_CAMERA = 11;
    	/**申请更改会议模式*/
    	public static final int MASTER_CHANGE_MEETING_MODE = 12;
    	/**主持人指定某人发言*/
    	public static final int MASTER_SET_USER_START_ON_MIC = 13;
    	/**主持人指定某人停止发言*/
    	public static final int MASTER_SET_USER_STOP_ON_MIC = 14;
    	/**申请举手*/
    	public static final int USER_ASK_FOR_RAISE_HAND = 15;
    	/**申请开启直播*/
    	public static final int ASK_FOR_START_LIVE = 16;
    	/**申请开启共享*/
    	public static final int APPLAY_FOR_START_SHARING = 17;
    	/**申请停止共享*/
    	public static final int APPLAY_FOR_STOP_SHARING = 18;
    	/**
    	 * Recorded by masterSetSpeaker while its 8111 request is outstanding. It stays set until
    	 * filterCmd sees a reply whose case clears mOperation.
    	 */
    	public static final int ASK_FOR_SET_MAIN_SPEAKER = 19;
    	/**
    	 * Recorded by askPublishOrUnPublishStreams after sending 8117. The 8118 reply in filterCmd
    	 * returns mOperation to NULL.
    	 */
    	public static final int ASK_PUBLISH_OR_UNPUBLISH_STREAMS = 20;
    	/**
    	 * Recorded by askUpdateStreams after sending 8131. The 8132 reply in filterCmd returns
    	 * mOperation to NULL.
    	 */
    	public static final int ASK_UPDATE_STREAMS = 21;
    	/** 主持人踢出会议 */
    	public static final int ASK_KICK_USER = 22;
    	/** 主持人反向控制数据视图操作 */
    	public static final int SEND_VIEWDATA_CONTROL = 23;
		/** 申请操作扬声器 开启 */
		public static final int ASK_FOR_OPEN_LOUDSPEAKER = 24;
		/** 申请操作扬声器 关闭 */
		public static final int ASK_FOR_CLOSE_LOUDSPEAKER = 25;
		/** 主持人指定操作扬声器状态 */
		public static final int  MASTER_OPERATE_USER_LOUDSPEAKER = 26;
		/** 主持人指定操作多媒体状态 */
		public static final int  MASTER_OPERATE_USER_MEDIA_STATE = 27;
		/** 主持人申请结束会议 */
		public static final int  MASTER_ASK_FOR_END_MEETING = 28;
		/** 申请开始录制 */
		public static final int  ASK_FOR_START_RECORDING = 29;
		/** 申请停止录制 */
		public static final int  ASK_FOR_STOP_RECORDING = 30;
		/** 主持人权限移交 */
		public static final int  MASTER_TRANSFER_MASTERID = 31;
    	/**主持人改变会议聊天状态*/
		public static final int MASTER_CHANGE_CHAT_STATE = 32;
    	/** 拉取服务器广播的黑盒命令 */
    	public static final int GET_SERVER_BLACK_CACHE_CMD = 33;
    	
    }

	/** 提供本库与库调用方交互的消息通知接口 */
    public interface MeetingControlListener {
    	/** 接收到命令回复后，通知调用方处理 */
    	public void onReceiveCmd(Cmd cmd);
    	/** 接收到UDP的白板数据，通知调用方处理 */ 
    	public void onReceiveWhiteBoardData(byte[] whiteboardBuffer);
    	/**
    	 * 接收到底层返回的透传数据
    	 * @param data
    	 */
    	public void onReceiveStpCallBackData(byte[] data);
    }
    
    /**
     * Values returned by the public request methods: 0 when sent, 1 before init, 2 for a second
     * joinMeeting, 3 while another request awaits its reply. init alone can also return -1, which
     * is not one of these constants.
     */
    public class MeetingControlReturnCode {
    	/** 通用的返回值，表示成功 */
    	public static final int SUCCESS = 0;
    	/** 对象未初始化 */
    	public static final int NOT_INIT = 1;
    	/** 重复调用 */
    	public static final int REPEATED_CALL = 2;
    	/** 异步还未结束，不能进行下一次操作 */
    	public static final int IN_PENDING  = 3;  	
    }
      
    /**
     * The only route into filterCmd. checkIsCmd3014 posts complete command texts here from the UDP
     * receive side, and timeUp posts a synthesized 4014. Both are then parsed and filtered on this
     * handler's thread in the order they were queued.
     */
    private Handler notifyGetCmdHandler = new Handler(){
    	@Override
        public void handleMessage(Message msg) {
        	switch(msg.what){
	        	case MSG_NOTIFY_GET_CMD:
		            // analyzeCmd returns null for a repeated black-box cache command, and
		            // filterCmd returns at once on null, so a duplicate never reaches the
		            // listener.
		            filterCmd(analyzeCmd((String)msg.obj));
		            break;
	            default:
	            	break;
            }
		    super.handleMessage(msg);
        }
    };
         
    /**
     * Replays publish and stream-update requests that were refused while another request was
     * pending. The replay calls the same public method again. If mOperation is still set at that
     * moment the method queues itself once more, which in effect polls every
     * DELAY_TIME_PEND_PUBLISH ms until the slot frees or the object is no longer initialised.
     */
    private Handler pendingPublishHandler = new Handler(){
    	@Override
        public void handleMessage(Message msg) {
        	switch(msg.what){
	        	// 延后执行的发布流
	        	case MSG_PEND_PUBLISH:{
	        		CustomLog.d(TAG, "MeetingControl::pendPublishHandler 触发激活pending中的发布操作");
	        		Bundle data = msg.getData();
	        		CustomLog.d(TAG, "data.getString('jaStreams')=" + data.getString("jaStreams"));	        		
	        		try {
						// The Bundle carries only strings, so the stream array stored by
						// askPublishOrUnPublishStreams as text is parsed back into a JSONArray
						// here. operatorType travels in arg1.
						askPublishOrUnPublishStreams(data.getString("token"), 
						                             msg.arg1, 
						                             new JSONArray(data.getString("jaStreams")));
					} catch (JSONException e) {
						CustomLog.e(TAG, e.toString());
					}
	        		break;
	        	} 
	        	// 延后执行的更新流
	        	case MSG_PEND_UPDATE_STREAMS: {
	        		CustomLog.d(TAG, "MeetingControl::pendPublishHandler 触发激活pending中的发布操作");
	        		Bundle data = msg.getData();
    	    		try {
						// Here arg1 carries the mediaType that askUpdateStreams stored when it
						// deferred itself.
						askUpdateStreams(data.getString("token"), 
								         data.getString("resourceId"), 
								         msg.arg1, 
								         data.getString("extraInfo"));
					} catch (Exception e) {
						CustomLog.e(TAG, e.toString());
					}
	        		break;
	        	}
	            default:
	            	break;
            }
        }
    };
    
	/**
	 * Set by init or setMeetingId and copied into almost every outgoing command as meetingId.
	 */
	private int mMeetingId;
	/**
	 * Sent as accountId, fromId or fromuserid, depending on which command is being built.
	 */
	private String mAccountId;
	/**
	 * Used as accountName in the raise-hand payload and as meetingName in the empty 4014 that
	 * timeUp synthesizes.
	 */
	private String mAccountName;
    /**
     * Receives every Cmd that passes filterCmd, plus the raw whiteboard and STP data buffers.
     * release sets it to null.
     */
    private MeetingControlListener mMeetingControlListener;
    /**
     * Main command channel. Its receive callback is udpReceiver, and init sets its destination to
     * the session id returned by MeetingCtrlAgent.Start.
     */
    private UDPProcessor mUDPProcessor;  //  UDP交互封装
    /**
     * Created by init only when the whiteboard flag is true, or replaced through
     * setWhiteBoardProcessor. release destroys whichever instance is held when the flag is set.
     */
    private UDPProcessor mWhiteBoardProcessor;
	/**
	 * Needed only to look up the local IP address handed to the agent at init. release clears it.
	 */
	private Context mContext;
	/** 用于拼UDP的包 */
	private Map<Integer, ArrayList<DevidedCmdInfo>> innerCmdMap;
	/** 记录上一次收到的黑盒缓存命令，用于去重 */
	private String lastLayoutCmd = "";
	/**
	 * Like lastLayoutCmd, each of these holds the full raw text of the last accepted 10002 or
	 * 10004 command for one cmdKey. The comparison is on the whole text, so a resend that differs
	 * in any character, such as another timestamp, passes through as new.
	 */
	private String lastCaptionCmd = "";
	private String lastThemeCmd = "";
	private String lastPresenterCmd = "";
	/** 存储命令 */
	private Map<String,Integer> cacheCmdMap = new HashMap<String, Integer>();
	/**
	 * True while a deferred publish is waiting in pendingPublishHandler. It stops filterCmd from
	 * releasing cached commands, and it makes getServerBlackCacheCmd queue rather than send even
	 * when mOperation is NULL. It is cleared only when a publish is actually sent.
	 */
	private boolean isPublishStream = false;
	/** 延后发布、更新流的延时（毫秒） */
	private static final int DELAY_TIME_PEND_PUBLISH = 500;	
	/** 是否启用白板通道 */
	private boolean mWhiteBoardFlag = false;
	/**
	 * Message codes are unique only within their own handler. MSG_PEND_PUBLISH shares the value 1
	 * with MSG_NOTIFY_GET_WHITEBOARD_DATA, and MSG_PEND_UPDATE_STREAMS shares 2 with
	 * MSG_NOTIFY_STP_CALL_BACK_DATA. This works because each handler receives only the messages
	 * sent to it.
	 */
	private final static int MSG_NOTIFY_GET_CMD = (byte)0x00;
	private final static int MSG_NOTIFY_GET_WHITEBOARD_DATA = (byte)0x01;
	private final static int MSG_NOTIFY_STP_CALL_BACK_DATA = 2;  // 通知底层回调透传数据
	/** 延后发布处理消息ID */
	private final static int MSG_PEND_PUBLISH = 1;
	/** 延后更新流 */
	private final static int MSG_PEND_UPDATE_STREAMS = 2;
	/**
	 * Set when StartBlackPipe returned a positive port, so stopBlackPipe calls the native stop
	 * only for a pipe that actually started.
	 */
	private boolean mStartBlackPipe = false;
    
    /**
     * Delivers whiteboard byte buffers to the listener on this handler's thread for messages coded
     * MSG_NOTIFY_GET_WHITEBOARD_DATA.
     */
    private Handler notifyGetWhiteBoardHandler = new Handler(){
    	@Override
        public void handleMessage(Message msg) {
        	switch(msg.what){
	        	case MSG_NOTIFY_GET_WHITEBOARD_DATA:
	        		mMeetingControlListener.onReceiveWhiteBoardData((byte[])(msg.obj));
	        		break;
	            default:
	            	break;
            }
		    super.handleMessage(msg);
        }
    };
	/** 用于通知底层透传数据 */
	private Handler mGetStpCallBackHandler =new Handler(){
		// Forwards STP data posted by mStpCallBack to the listener on the handler thread.
		public void handleMessage(Message msg){
			switch (msg.what) {
			case MSG_NOTIFY_STP_CALL_BACK_DATA:
				// The listener is checked here because release sets it to null.
				if(mMeetingControlListener != null){
					mMeetingControlListener.onReceiveStpCallBackData((byte[])(msg.obj));
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
    
    /**
     * Every datagram the agent sends to the local UDP port arrives here as a string. Fragment
     * bookkeeping and the 4014 timer flag are therefore touched on the receiver's calling thread,
     * while parsing and state changes wait for notifyGetCmdHandler.
     */
    private UDPReceiver udpReceiver = new UDPReceiver(){
		@Override
		public void process(String cmd) {
			checkIsCmd3014(cmd);
		}   
    };
    
    /**
     * Unlike the command path, whiteboard data is handed to the listener directly from the
     * receiver callback, without going through notifyGetWhiteBoardHandler.
     */
    private WhiteBoardReceiver whiteBoardReceiver = new WhiteBoardReceiver(){

		@Override
		public void process(byte[] whiteBoardData) {
		     mMeetingControlListener.onReceiveWhiteBoardData(whiteBoardData);
		}
    };
    
    /**
     * True from the first 4013 request until a 4014 arrives or the 5-second timeout fires. It
     * keeps getParticipatorList from arming a second timer while one is running.
     */
    private boolean hasStartedTimer = false;
	private boolean hasSent4013 = false ;
    
    /**
     * Its only message, code 0, is the delayed participant-list timeout armed by
     * getParticipatorList. It runs timeUp.
     */
    private Handler timerHandler= new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				timeUp();
				break;

			default:
				break;
			}
		}

    };
    
    /** 处理分包的3014命令，拼接完整后再交给命令处理 */
    @SuppressLint("UseSparseArrays")
    private void checkIsCmd3014(String cmd) {
		// Reassembles a command that the server split into 3014 envelopes, then forwards the whole
		// text. Any other command is forwarded unchanged.
		try {
			// Text that is not JSON throws here and is dropped by the catch at the end, so nothing
			// is forwarded for it.
			JSONObject jo = new JSONObject(cmd);
			int cmdID = jo.optInt("cmdID");
			// A 3014 envelope carries one fragment of an inner command: its index, the total
			// number of fragments, the inner command id and a piece of the content.
			if (cmdID == 3014) {
				CustomLog.d(TAG, "is cmd3014,string:" + cmd);
				if (innerCmdMap == null) {
					innerCmdMap = new HashMap<Integer, ArrayList<DevidedCmdInfo>>();
				}
				DevidedCmdInfo devidedCmdInfo = new DevidedCmdInfo();
				devidedCmdInfo.setIndex(jo.optInt("index"));
				devidedCmdInfo.setTotalNum(jo.optInt("totalNum"));
				devidedCmdInfo.setInnerCmdId(jo.optInt("innerCmdID"));
				devidedCmdInfo.setContent(jo.optString("content"));
				CustomLog.d(TAG,
						"index:" + devidedCmdInfo.getIndex() + " totalNum:"
								+ devidedCmdInfo.getTotalNum() + " innerCmdID:"
								+ devidedCmdInfo.getInnerCmdId());
				
				// Fragments are grouped by innerCmdID alone. Fragments of two messages with the
				// same inner id that interleave therefore land in one list.
				if(innerCmdMap.get(devidedCmdInfo.getInnerCmdId()) == null){
					ArrayList<DevidedCmdInfo> devidedList = new ArrayList<DevidedCmdInfo>();
					devidedList.add(devidedCmdInfo);
					innerCmdMap.put(devidedCmdInfo.getInnerCmdId(), devidedList);
				}else {
					innerCmdMap.get(devidedCmdInfo.getInnerCmdId()).add(devidedCmdInfo);
				}
				
				// Completion compares the list size with totalNum taken from the first stored
				// fragment. For example, with totalNum 3 the third arrival makes size 3 equal 3
				// and triggers assembly. A duplicated fragment also counts toward the size.
				if (innerCmdMap.get(devidedCmdInfo.getInnerCmdId()).size() 
						== innerCmdMap.get(devidedCmdInfo.getInnerCmdId()).get(0).getTotalNum()) {
				
					// A fully reassembled participant list ends the 4013 wait, so the timeout is
					// cancelled and its flag reset before the timer can synthesize an empty reply.
					if (devidedCmdInfo.getInnerCmdId() == 4014) {
						CustomLog.d(TAG, "4014 end");
						hasStartedTimer = false;
						timerHandler.removeCallbacksAndMessages(null);
					}
					// Content is joined in arrival order. The index field is logged but not used
					// to sort fragments.
					StringBuilder stringBuilder = new StringBuilder();
					for (int i = 0; i < innerCmdMap.get(devidedCmdInfo.getInnerCmdId()).size(); i++) {
						stringBuilder.append(innerCmdMap.get(devidedCmdInfo.getInnerCmdId()).get(i).getContent());
					}
					String combinedString = stringBuilder.toString();
					// The key is removed so that the next message with the same inner id starts a
					// new list.
					innerCmdMap.remove(devidedCmdInfo.getInnerCmdId());
					CustomLog.d(TAG, "combinedString:" + combinedString);
					// The joined text is queued like any unsplit command, so parsing happens on
					// the handler thread.
					Message message = Message.obtain();
					message.what = MSG_NOTIFY_GET_CMD;
					message.obj = combinedString;
					notifyGetCmdHandler.sendMessage(message);
				}

			} else {
				// An unsplit 4014 cancels the participant-list timeout in the same way as a
				// reassembled one.
				if (cmdID == 4014) {
					CustomLog.d(TAG, "single 4014");
					hasStartedTimer = false;
					timerHandler.removeCallbacksAndMessages(null);
				}
				// Every other well-formed JSON command, reply or notification, is forwarded as
				// received.
				Message message = Message.obtain();
				message.what = MSG_NOTIFY_GET_CMD;
				message.obj = cmd;
				notifyGetCmdHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 4013请求超时未收到4014时，构造一个空的4014交给命令处理 */
	private void timeUp()
	{
		// Fires 5 s after getParticipatorList armed the timer when no 4014 has arrived. It feeds a
		// fake empty reply through the normal path, so that filterCmd frees the
		// GET_PARTICIPATOR_LIST slot.
		CustomLog.d(TAG, "timeUp");
		try {
			CustomLog.d(TAG, "timeUp,4014 end");
			// The flag is reset so that the next getParticipatorList call can arm a new timer.
			hasStartedTimer = false;
			timerHandler.removeCallbacksAndMessages(null);
			// For meeting 1234 and account name alice this gives
			// {"audience":0,"cmdID":4014,"meetingId":1234,"meetingName":"alice","paticipators":[],"status":0}.
			// The key spelling paticipators must match the key that analyzeCmd reads.
			String combinedString = "{\"audience\":0,\"cmdID\":4014,\"meetingId\":"+String.valueOf(mMeetingId)+",\"meetingName\":\""+mAccountName+"\",\"paticipators\":[],\"status\":0}";
			CustomLog.d(TAG, "combinedString:" + combinedString);
			Message message = Message.obtain();
			message.what = MSG_NOTIFY_GET_CMD;
			message.obj = combinedString;
			notifyGetCmdHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**recv stp back data*/
	private StpCallBack mStpCallBack = new StpCallBack() {
		// Receives data from the agent's STP channel. This callback is registered only when
		// SettingData enables the DP channel.
		@Override
		public void OnEvent(int command, int rcSid, int pdtSid,
							int dataType, String userId, byte[] dataBuffer, int dataLength) {
			CustomLog.d(TAG,"StpCallBack OnEvent cmdId="
					+command+" stpAgentSId="+rcSid+" relayAgentSId="+pdtSid
					+" dataType="+dataType+" userId="+userId);

			// Only dataBuffer is forwarded, and the same array reference is posted. The command,
			// session ids, data type, user id and length are logged but not passed on.
			if(mGetStpCallBackHandler != null){
				Message message = Message.obtain();
				message.what = MSG_NOTIFY_STP_CALL_BACK_DATA;
				message.obj = dataBuffer;
				mGetStpCallBackHandler.sendMessage(message);
			}
		}
	};


    /**
     * Only stores the context. No channel exists until init runs.
     */
    public MeetingControl(Context context) {
    	mContext = context;
    }

    /**
     * <p>Title: init </p>
     * <p>Description: MeetingControl 初始化方法</p>
     * @param listener  事件监听接口
     * @param meetingId 开会会场ID
     * @param accountId 注册得到的用户Id
     * @param accountName 注册得到的用户名称
     * @param rcUrl
     * @return
     */
    public int init(MeetingControlListener listener, int meetingId, String accountId, String accountName,
            String rcUrl, String cancas_h, String cancas_w, boolean whiteboardFlag) {
        // Assigns the stored ids and the listener first, because the channel setup below and every
        // later command read them.
        mWhiteBoardFlag = whiteboardFlag;
        mMeetingId = meetingId;
        mAccountId = accountId;
        mAccountName = accountName;
        mMeetingControlListener = listener;
        // 开启UDP和会控agent
        int localPort = initUDPProcessor();
        // Order matters here. The agent must be told the local UDP port, and the UDP destination
        // can only be set from the session id the agent returns.
        int rcSid = initMeetingControlAgent(localPort, rcUrl, cancas_h, cancas_w);
        setUDPTargetPort(rcSid);
        
        CustomLog.d(TAG, "localPort = " + localPort + "; remotePort = " + rcSid);
        
        if (mWhiteBoardFlag) {
            int whiteBoardLocalPort = initWhiteBoradProcessor();
            int whiteBoardAgentPort = startBlackPipe("127.0.0.1", whiteBoardLocalPort);
            setWhiteBoardTargetPort(whiteBoardAgentPort);
            
            CustomLog.d(TAG, "whiteBoardLocalPort = " + whiteBoardLocalPort
                    + "; whiteBoardAgentPort = " + whiteBoardAgentPort);
        }
          
        // 改状态 new->inited
        mStatus = MeetingControlStatus.INITED;
        // Status is already INITED when this check runs, so a failed start still lets request
        // methods pass their init check. Callers must act on the -1. For example, rcSid 0 or a
        // negative local port gives -1.
        if (localPort < 0 || rcSid <= 0)
            return -1;
        else
            return MeetingControlReturnCode.SUCCESS;
    }

	/**
	 * 设置芯片加速插件参数
	 */
	public int SetChipInParam(String pLkParam, int nDataLen) {
		// Pass-through to the native agent. The native result is returned unchanged.
		return MeetingCtrlAgent.SetChipInParam(pLkParam, nDataLen);
    }

	/**
	 * 获取芯片加速插件本地端口
	 */
	public int GetChipInPort() {
		return MeetingCtrlAgent.GetMCAgentChipInPort();
    }

    /**
     * <p>Title: joinMeeting </p>
     * <p>Description: 加入会议接口</p>
     * @param token 令牌
     * @param sessionKey 未使用
     * @param memberStatus 成员状态
     * @param attendMode 参会模式
     * @param userName 用户名称
     * @param streamTypes 多流模式
     * @param whitelist 加入用户的relayId白名单，用|分隔，例：100|200
     * @param isAutoSpeak 是否自动麦上发言
     * @param isSpecialUser 是否特殊用户
     * @param isUserDevice 是否用户设备类型
     * @param isNeedMpu 是否需要混流
     * @return  int  0/1/2/3
     */
    public int joinMeeting(String token, String sessionKey, 
            int memberStatus, int attendMode, String userName, int streamTypes, String whitelist, boolean isAutoSpeak, boolean isSpecialUser, boolean isUserDevice, int isNeedMpu) {
    	CustomLog.d(TAG, "MeetingControl::joinMeeting() 加入会议. relayIdwhiteList: " + whitelist);
        // Checks run in a fixed order: not initialised, then already joined, then pending. An
        // object in EXCEPTION status passes all three, which is how it can rejoin after a server
        // error.
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mStatus == MeetingControlStatus.JOIN_MEETING){
            // 已经加入会议
        	CustomLog.d(TAG, "已经处于加入会议状态，不需要再次加入");
            return MeetingControlReturnCode.REPEATED_CALL;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        
        // 可以加入会议的状态
        CustomLog.d(TAG, "状态合法，可以加入会议");
        
        // 改变状态NULL->JOIN_MEETING
        mOperation = MeetingControlOperation.JOIN_MEETING;
        // Command 7001. Its 7002 reply is the only command filterCmd accepts while the join is
        // pending, and that reply moves mStatus to JOIN_MEETING. sessionKey is not placed in the
        // command.
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 7001);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId);
	        jsonObject.put("memberStatus", memberStatus);
	        jsonObject.put("attendMode", attendMode);
	        jsonObject.put("userName", userName);
	        jsonObject.put("streamTypes", streamTypes);
	        jsonObject.put("loudSpeakerStatus", 1);
			// A special user always sends isAutoSpeak 2 and userType 5, whatever isAutoSpeak says.
			// Otherwise true sends 1 and false sends 2.
			if (isSpecialUser) {
				jsonObject.put("isAutoSpeak", 2);
				jsonObject.put("userType", 5);
			}
			else {
				jsonObject.put("isAutoSpeak", isAutoSpeak?1:2);
			}
			// userDeviceType is present only for user devices. isNeedMpu and loudSpeakerStatus 1
			// are always sent.
			if (isUserDevice) {
				jsonObject.put("userDeviceType", 1);
			}
			jsonObject.put("isNeedMpu", isNeedMpu);
			JSONArray jWhiteList = new JSONArray();
			// split takes a regular expression, so the pipe is escaped. For example, "100|200|x"
			// becomes [{"id":100},{"id":200}], and x is logged and skipped.
			if (!TextUtils.isEmpty(whitelist)) {
				String rIds[] = whitelist.split("\\|");
				for (String str : rIds) {
					JSONObject jWhiteRelayId = new JSONObject();
					CustomLog.d(TAG, "relayIdwhiteList: " + str);
					try {
						jWhiteRelayId.put("id", Integer.valueOf(str).intValue());
						jWhiteList.put(jWhiteRelayId);
					} catch (Exception e) {
						CustomLog.d(TAG, "Integer.valueOf(s) error! " + e.getMessage());
					}
				}
			}
			// whiteList is left out when no entry parsed as an integer, including a null or empty
			// argument.
			if(jWhiteList.length() != 0){
				jsonObject.put("whiteList", jWhiteList);
			} 
		} catch (Exception e) {
			CustomLog.e(TAG, "joinMeeting error! " + e.getMessage());
		}
        // A put that throws is only logged, and whatever was built up to that point is still sent.
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
	/** 加入会议，可指定用户类型和MPU信息 */
	public int joinMeeting(String token, String sessionKey, 
			int memberStatus, int attendMode, String userName, int streamTypes, String whitelist, boolean isAutoSpeak,
			int userType, String MPUId, String MPUIp, String MPUPort) {
		// Same state checks and 7001 command as the first overload. The differences are in the
		// fields it adds.
		CustomLog.d(TAG, "MeetingControl::joinMeeting() 加入会议. relayIdwhiteList: " + whitelist);
		if (mStatus == MeetingControlStatus.NOT_INIT) {
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			return MeetingControlReturnCode.NOT_INIT;
		} else if (mStatus == MeetingControlStatus.JOIN_MEETING){
			// 已经加入会议
			CustomLog.d(TAG, "已经处于加入会议状态，不需要再次加入");
			return MeetingControlReturnCode.REPEATED_CALL;
		} else if (mOperation != MeetingControlOperation.NULL){
			// 处于操作PENDING中
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			return MeetingControlReturnCode.IN_PENDING;
		}

		// 可以加入会议的状态
		CustomLog.d(TAG, "状态合法，可以加入会议");

		// 改变状态NULL->JOIN_MEETING
		mOperation = MeetingControlOperation.JOIN_MEETING;
		// Unlike the first overload, isAutoSpeak always follows the flag, userType is always sent,
		// and the MPU id, IP and port strings are added as given. No userDeviceType or isNeedMpu
		// is sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 7001);
			jsonObject.put("token", token);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("accountId", mAccountId);
			jsonObject.put("memberStatus", memberStatus);
			jsonObject.put("attendMode", attendMode);
			jsonObject.put("userName", userName);
			jsonObject.put("streamTypes", streamTypes);
			jsonObject.put("isAutoSpeak", isAutoSpeak?1:2);
			jsonObject.put("loudSpeakerStatus", 1);
			JSONArray jWhiteList = new JSONArray();
			if (!TextUtils.isEmpty(whitelist)) {
				String rIds[] = whitelist.split("\\|");
				for (String str : rIds) {
					JSONObject jWhiteRelayId = new JSONObject();
					CustomLog.d(TAG, "relayIdwhiteList: " + str);
					try {
						jWhiteRelayId.put("id", Integer.valueOf(str).intValue());
						jWhiteList.put(jWhiteRelayId);
					} catch (Exception e) {
						CustomLog.d(TAG, "Integer.valueOf(s) error! " + e.getMessage());
					}
				}
			}
			if(jWhiteList.length() != 0){
				jsonObject.put("whiteList", jWhiteList);
			}
			// userType and the three MPU fields are written after the whitelist, so they are sent
			// whether or not a whiteList key exists.
			jsonObject.put("userType", userType);
			jsonObject.put("MPUId", MPUId);
			jsonObject.put("MPUIp", MPUIp);
			jsonObject.put("MPUPort", MPUPort);
		} catch (Exception e) {
			CustomLog.e(TAG, "joinMeeting error! " + e.getMessage());
		}
		mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}
	
    /**
     * <p>Title: exitMeeting </p>
     * <p>Description: 退出会议接口</p>
     * @param token 令牌
     * @param exitMode 退出模式
     * @return  int 0/1
     */
    @SuppressWarnings("unused")
	public int exitMeeting(String token, int exitMode) {// 退出会议允许在PENDING中执行
    	// Checks only initialisation. It runs while another request is pending and while not yet
    	// joined.
    	CustomLog.d(TAG, "发送退出会议命令");
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } 
        
        // 可以退出会议的状态
        CustomLog.d(TAG, "状态合法，可以退出会议");
        
        // Overwrites any pending operation. A later reply such as 8008 then fails its mOperation
        // check in filterCmd and is dropped without reaching the listener. The 7004 reply clears
        // EXIT_MEETING.
        mOperation = MeetingControlOperation.EXIT_MEETING;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 7003);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId);
	        jsonObject.put("exitMode", exitMode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: getParticipatorList </p>
     * <p>Description: 获取与会者列表 </p>
     * @param token 令牌
     * @return  int 0/1/3
     */
    @SuppressWarnings("unused")
	public int getParticipatorList(String token) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	CustomLog.d(TAG, "发送获取参会者列表命令");
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        // 可以获取参会者列表的状态
        CustomLog.d(TAG, "状态合法，可以获取参会者列表");
        
        // Pending until a 4014 arrives, which filterCmd uses to clear GET_PARTICIPATOR_LIST. The
        // request itself is command 4013.
        mOperation = MeetingControlOperation.GET_PARTICIPATOR_LIST;
        JSONObject jsonObject = new JSONObject();
        try { 
			jsonObject.put("cmdID", 4013);
	        jsonObject.put("token", token); 
	        jsonObject.put("meetingId", mMeetingId); 
	        jsonObject.put("accountId", mAccountId); 
			// The 5-second timer is armed only when none is running. If it fires first, timeUp
			// supplies an empty 4014, so the slot cannot stay blocked by a lost reply.
			if(hasStartedTimer == false){
							hasStartedTimer = true;
							Message msg=new Message();
							msg.what=0;
							timerHandler.sendMessageDelayed(msg, 5*1000);
			}
			hasSent4013 = true;
	        } catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: askForSpeak </p>
     * <p>Description: 申请麦克风发言</p>
     * @param token
     * @param speakerUserId
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int askForSpeak(String token, String speakerUserId) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	CustomLog.d(TAG, "发送申请发言命令");
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        // 可以申请发言的状态
        CustomLog.d(TAG, "状态合法，可以申请发言");
        
        // Command 8007. filterCmd frees the slot on 8008 only while ASK_FOR_SPEAK is still
        // recorded, and otherwise drops that reply.
        mOperation = MeetingControlOperation.ASK_FOR_SPEAK;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8007);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId);
	        jsonObject.put("SpeakerUserId", speakerUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: askforstopspeak </p>
     * <p>Description: 申请结束麦克风发言 </p>
     * @param token
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int askForStopSpeak(String token) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	CustomLog.d(TAG, "发送申请停止发言命令");
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        // 可以申请停止发言的状态
        CustomLog.d(TAG, "状态合法，可以申请停止发言");
        
        // Command 8031, answered by 8032. The reply is accepted only while ASK_FOR_STOP_SPEAK is
        // recorded.
        mOperation = MeetingControlOperation.ASK_FOR_STOP_SPEAK;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8031);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: lockMeeting </p>
     * <p>Description: 锁会/解锁会议</p>
     * @param token
     * @param lock 锁定信息
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int lockMeeting(String token, int lock) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	CustomLog.d(TAG, "发送加|解锁会议命令");
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        // 可以加|解锁会议的状态
        CustomLog.d(TAG, "状态合法，可以发送加|解锁会议命令");
        
        // Command 8037 carries lock as lockInfo. Its 8038 reply is accepted only while
        // LOCK_MEETING is recorded.
        mOperation = MeetingControlOperation.LOCK_MEETING;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8037);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
	        jsonObject.put("lockInfo", lock); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: giveMic </p>
     * <p>Description: 传麦</p>
     * @param token
     * @param beSpeakedUserId
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int giveMic(String token, String beSpeakedUserId) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        // 可以申请传麦的状态
        CustomLog.d(TAG, "发送传麦命令");
        
        // Command 8035, answered by 8036. The reply is accepted only while GIVE_MIC is recorded.
        mOperation = MeetingControlOperation.GIVE_MIC;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8035);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
	        jsonObject.put("beSpeakedUserId", beSpeakedUserId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: askForStartEpisode </p>
     * <p>Description: 请求开始插话</p>
     * @param token
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int askForStartEpisode(String token) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        // 可以申请开始插话的状态
        CustomLog.d(TAG, "状态合法，可以申请开始插话");
        
        // Command 8071. The 8072 reply clears mOperation without checking which operation was
        // recorded.
        mOperation = MeetingControlOperation.ASK_FOR_START_EPISODE;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8071);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: askForStopEpisode </p>
     * <p>Description: 申请结束插话</p>
     * @param token
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int askForStopEpisode(String token) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，可以申请开始插话");
        
        // Command 8075. The 8076 reply clears mOperation without checking which operation was
        // recorded.
        mOperation = MeetingControlOperation.ASK_FOR_STOP_EPISODE;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8075);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: askForOpenCamera </p>
     * <p>Description: 请求打开摄像头</p>
     * @param token
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int askForOpenCamera(String token) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.e(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.e(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.e(TAG, "状态合法，可以申请打开摄像头");
        
        // Opening and closing the camera share command 8081 and differ only in operatorId, 1 here
        // and 2 in askForCloseCamera. Both are freed by 8082.
        mOperation = MeetingControlOperation.ASK_FOR_OPEN_CAMERA;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8081);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
	        jsonObject.put("operatorId", 1); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: askForCloseCamera </p>
     * <p>Description: 申请关闭摄像头</p>
     * @param token
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int askForCloseCamera(String token) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，可以申请打开摄像头");
        
        // Same command 8081 as askForOpenCamera, with operatorId 2.
        mOperation = MeetingControlOperation.ASK_FOR_CLOSE_CAMERA;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8081);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
	        jsonObject.put("operatorId", 2); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: masterChangeMeetingMode </p>
     * <p>Description: 主持人改变会议模式<p>
     * @param token
     * @param meetingMode 会议模式
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int masterChangeMeetingMode(String token, int meetingMode) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，可以申请改变会议模式");
        
        // Command 8085 sends meetingMode as meetingStyle. The 8086 reply frees the slot.
        mOperation = MeetingControlOperation.MASTER_CHANGE_MEETING_MODE;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8085);
	        jsonObject.put("token", token);
			jsonObject.put("meetingStyle", meetingMode);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * 主持人移交主持人权限
     * @param token
     * @param newMasterId 新主持人
     * @return  int  0/1/3
     */
    public int masterTransferMasterId(String token, String newMasterId) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，可以申请主持人权限移交");
        
        // Command 8249. The 8250 reply frees the slot, while the 8251 notification leaves
        // mOperation untouched.
        mOperation = MeetingControlOperation.MASTER_TRANSFER_MASTERID;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8249);
	        jsonObject.put("token", token);
	        jsonObject.put("accountId", mAccountId);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("newMasterId", newMasterId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * 主持人申请结束会议，允许在PENDING中执行
     * @param token
     * @return  int  0/1
     */
    public int masterAskForEndMeeting(String token) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	// Like exitMeeting, this checks only initialisation and overwrites any pending operation.
    	// The 8030 reply clears mOperation unconditionally.
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }
        CustomLog.d(TAG, "状态合法，主持人可以申请结束会议");
        
        // Command 8029. filterCmd frees the slot on 8030.
        mOperation = MeetingControlOperation.MASTER_ASK_FOR_END_MEETING;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8029);
	        jsonObject.put("token", token);
	        jsonObject.put("accountId", mAccountId);
	        jsonObject.put("meetingId", mMeetingId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * 主持人改变会议文字聊天状态
     * @param token
     * @param chatStatus 消息状态
     * @return  int  0/1/3
     */
    public int masterChangeMeetingChatState(String token, int chatStatus) {
    	CustomLog.d(TAG,"masterChangeMeetingIMState chatStatus = " + chatStatus);

		// The command is built before the state checks. When a check fails it is simply discarded.
		JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8237);
	        jsonObject.put("token", token);
	        jsonObject.put("accountId", mAccountId);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("ChatStatus", chatStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，可以发送改变会议文字聊天状态命令");
        
        // Command 8237 is freed by its 8238 reply. The 8239 broadcast does not touch mOperation.
        mOperation = MeetingControlOperation.MASTER_CHANGE_CHAT_STATE;
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * <p>Title: masterSetUserStartSpeakOnMic </p>
     * <p>Description: 主持人指定与会者在麦克风发言<p>
     * @param token
     * @param beSpeakedUserId 被指定人
     * @param speakerUserId 发言人
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int masterSetUserStartSpeakOnMic(String token, String beSpeakedUserId, String speakerUserId) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，主持人指定用户在mic发言");
        
        // Command 8089 names both the target user and the speaker. The 8090 reply frees the slot.
        mOperation = MeetingControlOperation.MASTER_SET_USER_START_ON_MIC;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8089);
			jsonObject.put("beSpeakedUserId", beSpeakedUserId);
			jsonObject.put("SpeakerUserId", speakerUserId);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: masterSetUserStopSpeakOnMic </p>
     * <p>Description: 主持人指定与会者在麦克风停止发言<p>
     * @param token
     * @param beSpeakedUserId 被指定人
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int masterSetUserStopSpeakOnMic(String token, String beSpeakedUserId) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，主持人指定用户在mic停止发言");
        
        // Command 8091. The 8092 reply frees the slot.
        mOperation = MeetingControlOperation.MASTER_SET_USER_STOP_ON_MIC;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8091);
			jsonObject.put("beSpeakedUserId", beSpeakedUserId);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /** 主持人将参会方踢出会议 */
    public int masterKickUser(String token, String beKickedUserId) {
    	CustomLog.d(TAG, "MeetingControl::masterKickUser() mOperation = " + mOperation);
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
    		// 未初始化
    		CustomLog.d(TAG, "未初始化状态，暂时无法操作");
    		return MeetingControlReturnCode.NOT_INIT;
    	} else if (mOperation != MeetingControlOperation.NULL){
    		// 处于操作PENDING中
    		CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
    		return MeetingControlReturnCode.IN_PENDING;
    	}
    	
    	CustomLog.d(TAG, "状态合法，主持人将参会方踢出会议: " + beKickedUserId);
    	// Command 8121. The 8122 reply frees the slot, while the 8123 notification to the kicked
    	// user does not.
    	mOperation = MeetingControlOperation.ASK_KICK_USER;
        JSONObject jsonObject = new JSONObject();
        try {
        	jsonObject.put("cmdID", 8121);
        	jsonObject.put("beKickedUserId", beKickedUserId); 
        	jsonObject.put("token", token);
        	jsonObject.put("meetingId", mMeetingId);
        	jsonObject.put("accountId", mAccountId); 
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请举手
     * 
     * @param token
     * @return
     */
    public int userAskForRaiseHand(String token) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，参会人申请举手");
        
        // Command 8093. The 8094 reply frees the slot.
        mOperation = MeetingControlOperation.USER_ASK_FOR_RAISE_HAND;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8093);
	        jsonObject.put("token", token);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("accountId", mAccountId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * <p>Title: askForStartLive </p>
     * <p>Description: 申请开始直播</p>
     * @param token
     * @return  int  0/1/3
     */
    @SuppressWarnings("unused")
	public int askForStartLive(String token, String liveName) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
          if (mStatus == MeetingControlStatus.NOT_INIT) {
              // 未初始化
              CustomLog.d(TAG, "未初始化状态，暂时无法操作");
              return MeetingControlReturnCode.NOT_INIT;
          } else if (mOperation != MeetingControlOperation.NULL){
              // 处于操作PENDING中
              CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
              return MeetingControlReturnCode.IN_PENDING;
          }
          CustomLog.d(TAG, "状态合法,可以申请开启直播");
          
          // Command 8097 with liveName. The 8098 reply frees the slot.
          mOperation = MeetingControlOperation.ASK_FOR_START_LIVE;
          JSONObject jsonObject = new JSONObject();
          try {
				jsonObject.put("cmdID", 8097);
		        jsonObject.put("token", token);
		        jsonObject.put("meetingId", mMeetingId);
		        jsonObject.put("accountId", mAccountId); 
		        jsonObject.put("liveName", liveName);
	         } catch (JSONException e) {
				e.printStackTrace();
			 }
	       mUDPProcessor.send(jsonObject.toString());
	      return MeetingControlReturnCode.SUCCESS;
    }
  
    public int applyForStartScreenSharing(String token) {
		CustomLog.d(TAG, "mOperation = " + mOperation);
		
		// juideOperateValidity applies the same two checks the other methods write out inline,
		// returning 0, NOT_INIT or IN_PENDING.
		int ret = juideOperateValidity();
		if (ret != 0) {
			return ret;
		}
		// Command 8101. Either 8102 or 8104 clears mOperation.
		mOperation = MeetingControlOperation.APPLAY_FOR_START_SHARING;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 8101);
			jsonObject.put("token", token);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("accountId", mAccountId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;

	}
    
    public int applyForStopScreenShareing(String token) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
      
		int ret = juideOperateValidity();
		if (ret != 0) {
			return ret;
		}
  		 
		// Command 8105. The 8106 reply clears mOperation, and so does the 8108 disconnect notice.
		mOperation = MeetingControlOperation.APPLAY_FOR_STOP_SHARING;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 8105);
			jsonObject.put("token", token);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("accountId", mAccountId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}
    
    public int masterSetSpeaker(String token, String SpeakerUserId) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
        
		int ret = juideOperateValidity();
		if (ret != 0) {
			return ret;
		}
		// Command 8111 names the main speaker.
		mOperation = MeetingControlOperation.ASK_FOR_SET_MAIN_SPEAKER;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 8111);
			jsonObject.put("token", token);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("accountId", mAccountId);
			jsonObject.put("SpeakerUserId", SpeakerUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}

    public int askPublishOrUnPublishStreams(String token, int operatorType, JSONArray jaStreams) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
        
    	CustomLog.d(TAG, "MeetingControl::askPublishOrUnPublishStreams() 发布、取消发布流: token: " + token 
    			+ " operatorType: " + operatorType + " | jaStreams: " + jaStreams);
        
		// Only IN_PENDING is deferred. A NOT_INIT result returns without scheduling anything.
		int ret = juideOperateValidity();
		if (ret != 0) {  
			// Each refused call schedules its own retry, so two calls made while busy give two
			// separate retries. For example, with GIVE_MIC pending at t=0 the retry runs at 500 ms
			// and sends 8117 if 8036 has arrived by then. Otherwise it schedules another retry.
			if (ret == MeetingControlReturnCode.IN_PENDING) {
				CustomLog.d(TAG,  "处于 pending 状态，需要缓存，稍后进行发布操作");
				isPublishStream = true;
				Message msg = new Message();
				msg.what = MSG_PEND_PUBLISH;
	    		Bundle data = new Bundle();
	            data.putString("token", token);
	            // A Bundle cannot hold a JSONArray, so the streams travel as text and
	            // pendingPublishHandler parses them back.
	            data.putString("jaStreams", jaStreams.toString());
	    		msg.arg1 = operatorType;
	    		msg.setData(data);
	    		CustomLog.d(TAG, "" + "data=" + data.toString());
	    		pendingPublishHandler.sendMessageDelayed(msg, DELAY_TIME_PEND_PUBLISH);
			}
			return ret;  
		}  
        
		// Cleared just before sending, so cached black-box requests can be released once the 8118
		// reply frees mOperation.
		isPublishStream = false;
		mOperation = MeetingControlOperation.ASK_PUBLISH_OR_UNPUBLISH_STREAMS;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 8117);
			jsonObject.put("token", token);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("accountId", mAccountId);
			jsonObject.put("operatorType", operatorType);
			jsonObject.put("streams", jaStreams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		CustomLog.d(TAG, "jsonObject.toString() = " + jsonObject.toString());

		return MeetingControlReturnCode.SUCCESS;
	}

	public int askUpdateStreams(String token, String resourceId, int mediaType,
			String extraInfo) {
		CustomLog.d(TAG, "MeetingControl::askUpdateStreams() 更新流: token: " + token + " | resourceId: " + resourceId
				+ " | mediaType: " + mediaType + " | extraInfo: " + extraInfo);
        
		// Deferred in the same way as a publish, but isPublishStream is left alone. A pending
		// update does not hold back cached commands.
		int ret = juideOperateValidity();
		if (ret != 0) {
			// mediaType rides in arg1, and the three strings ride in the Bundle.
			if (ret == MeetingControlReturnCode.IN_PENDING) {
				CustomLog.d(TAG,  "处于 pending 状态，需要缓存，稍后进行更新操作");
				Message msg = new Message();
				msg.what = MSG_PEND_UPDATE_STREAMS;
	    		Bundle data = new Bundle();
	            data.putString("token", token);
	            data.putString("resourceId", resourceId);
	            data.putString("extraInfo", extraInfo);
	    		msg.arg1 = mediaType;
	    		msg.setData(data);
	    		CustomLog.d(TAG, "" + "data=" + data.toString());
	    		pendingPublishHandler.sendMessageDelayed(msg, DELAY_TIME_PEND_PUBLISH);        		
			}
			return ret;
		}
        
		// Command 8131. The 8132 reply frees the slot, while the 8133 broadcast does not.
		mOperation = MeetingControlOperation.ASK_UPDATE_STREAMS;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 8131);
			jsonObject.put("token", token);
			jsonObject.put("accountId", mAccountId);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("resourceId", resourceId);
			jsonObject.put("mediaType", mediaType);
			jsonObject.put("extraInfo", extraInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		CustomLog.d(TAG, "jsonObject.toString() = " + jsonObject.toString());

		return MeetingControlReturnCode.SUCCESS;
		
	}
	
    public int askForOpenLoudspeaker(String token) {
    	CustomLog.d(TAG, "mOperation = " + mOperation);
      
		int ret = juideOperateValidity();
		if (ret != 0) {
			return ret;
		}
		// Command 8139 with type 1. Closing sends the same command with type 2, and both are freed
		// by 8140.
		mOperation = MeetingControlOperation.ASK_FOR_OPEN_LOUDSPEAKER;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 8139);
			jsonObject.put("token", token);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("accountId", mAccountId); 
			// The type field is the only difference from askForCloseLoudspeaker.
			jsonObject.put("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}
	
  	public int askForCloseLoudspeaker(String token) {
	  	CustomLog.d(TAG, "mOperation = " + mOperation);
	  	  
			int ret = juideOperateValidity();
			if (ret != 0) {
				return ret;
			}
			mOperation = MeetingControlOperation.ASK_FOR_CLOSE_LOUDSPEAKER;
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("cmdID", 8139);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId); 
				// Type 2 marks the close request on the shared command 8139.
				jsonObject.put("type", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());
			return MeetingControlReturnCode.SUCCESS;
		}
  	
	/** 通过100命令通知目标切换到本地录制 */
    public int switchToLocalRecording(String targetId) {
    	CustomLog.d(TAG, "sendswitchToLocalRecording,targetId:" + targetId);
    	// Refused while another request is pending, yet this method does not record an operation
    	// of its own, because command 100 gets no tracked reply.
    	int ret = juideOperateValidity();
		if (ret != 0) {
			return ret;
		}
		// Command 100 relays its data string from fromId to targetId. The timestamp is whole
		// seconds cast to int.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 100);
			jsonObject.put("targetId", targetId);
			jsonObject.put("fromId", mAccountId);
			jsonObject.put("timestamp", (int)(System.currentTimeMillis() / 1000));
			
			StringBuilder sb = new StringBuilder();
			// The data is a fixed marker with no parameters.
			sb.append("#SWITCH_TO_LOCAL_RECORDING#");

			jsonObject.put("data", sb.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		CustomLog.d(TAG, "jsonObject.toString() = " + jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}	
    
    public int sendDataViewControlPoint(String dataViewerId, float valueX, float valueY) {
	CustomLog.d(TAG, "MeetingControl::sendDataViewControlPoint() UI透传反向控制数据视图操作: " +
			"dataviewerId: " + dataViewerId + " | valueX: " + valueX + " | valueY: " + valueY);
	
	// Same gating as other command-100 senders: refused while pending, and records nothing.
	int ret = juideOperateValidity();
	if (ret != 0) {
		return ret;
	}
	JSONObject jsonObject = new JSONObject();
	try {
		jsonObject.put("cmdID", 100);
		jsonObject.put("targetId", dataViewerId);
		jsonObject.put("fromId", mAccountId);
		jsonObject.put("timestamp", (int)(System.currentTimeMillis() / 1000));
		
		// Fields are joined with #. For example, account u1 with x 0.5 and y 0.25 gives
		// "0#u1#0.5#0.25".
		StringBuilder sb = new StringBuilder();
		sb.append("0").append("#");
		sb.append(mAccountId).append("#");
		sb.append(valueX).append("#");
		sb.append(valueY);

		jsonObject.put("data", sb.toString());
	} catch (JSONException e) {
		e.printStackTrace();
	}
	mUDPProcessor.send(jsonObject.toString());
	CustomLog.d(TAG, "jsonObject.toString() = " + jsonObject.toString());
	return MeetingControlReturnCode.SUCCESS;
	}	
    
    /** 发送分享的图片地址 */
    public int sendSharingPicCmd(String targetId, String picUrl) {
    	CustomLog.d(TAG, "MeetingControl::sendSharingPicCmd() targetId: " + targetId + " | picUrl:" + picUrl);
	
		// No initialisation or pending check is made before sending. For account u1 the data is
		// "SharingPicCmd#u1#" followed by picUrl.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 100);
			jsonObject.put("targetId", targetId);
			jsonObject.put("fromId", mAccountId);
			jsonObject.put("timestamp", (int)(System.currentTimeMillis() / 1000));

			StringBuilder sb = new StringBuilder();
			sb.append("SharingPicCmd").append("#");
			sb.append(mAccountId).append("#");
			sb.append(picUrl);
			
			jsonObject.put("data", sb.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		CustomLog.d(TAG, "jsonObject.toString() = " + jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}	

    public void release() {
        CustomLog.d(TAG, "反初始化MeetingControl");
           
        // The native side is torn down only if init ran. The Java-side cleanup below runs in every
        // case.
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，不需要反初始化");
        } else {
        	// The UDP channels are closed before the agent is stopped. The whiteboard channel and
        	// pipe are closed only when init enabled them.
        	mUDPProcessor.destroy();
        	mUDPProcessor = null;
        	if(mWhiteBoardFlag) {
	        	mWhiteBoardProcessor.destroy();
	        	mWhiteBoardProcessor = null;
	        	stopBlackPipe();
        	}
            // Stops the native agent and writes a key-event record.
            releaseMeetingControlAgent();
        }
        // The receivers and handlers are created once, as fields. release sets them to null and
        // init does not create new ones.
        mContext = null;
        whiteBoardReceiver = null;
        udpReceiver = null;
        // removeCallbacksAndMessages(null) discards queued replies, deferred publish and update
        // retries, and the participant-list timeout before each handler reference is cleared.
        if (notifyGetWhiteBoardHandler != null) {
			notifyGetWhiteBoardHandler.removeCallbacksAndMessages(null);	// 清空缓存
			notifyGetWhiteBoardHandler = null;
		}
        if (mGetStpCallBackHandler != null) {
        	mGetStpCallBackHandler.removeCallbacksAndMessages(null);
			mGetStpCallBackHandler = null;
		}
        if (notifyGetCmdHandler != null) {
			notifyGetCmdHandler.removeCallbacksAndMessages(null);	// 清空缓存
			notifyGetCmdHandler = null;
		}
		if (pendingPublishHandler != null) {
			pendingPublishHandler.removeCallbacksAndMessages(null);
			pendingPublishHandler = null;
		}
		if (timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);	// 清空缓存
			timerHandler = null;
		}
        // Clearing the listener and any half-assembled fragments means nothing from this session
        // reaches a caller afterwards.
        mMeetingControlListener = null;
        if (innerCmdMap != null) {
			innerCmdMap.clear();
			innerCmdMap = null;
		}
        // Status and operation go back to their starting values, so request methods return
        // NOT_INIT until init runs again.
        mStatus = MeetingControlStatus.NOT_INIT;
        mOperation = MeetingControlOperation.NULL;
        CustomLog.d(TAG, "反初始化MeetingControl结束");
     }
    
    /** 初始化UDP，返回本地UDP端口 */
    private int initUDPProcessor() {
    	CustomLog.d(TAG, "初始化UPDProcessor");
        // The processor's receive callback is udpReceiver, so all agent replies enter through
        // checkIsCmd3014.
        mUDPProcessor = new UDPProcessor(udpReceiver);
        // The returned local port is handed to the agent. init treats a negative value as failure.
        int port = mUDPProcessor.init();
        CustomLog.d(TAG, "初始化UPDProcessor结束");
        return port;
    }
    
    private int initWhiteBoradProcessor() {
    	CustomLog.d(TAG, "初始化initWhiteBoradProcessor");
        // Same setup as the command channel, but received data goes to whiteBoardReceiver.
        mWhiteBoardProcessor = new UDPProcessor(whiteBoardReceiver);
        int port = mWhiteBoardProcessor.init();
        CustomLog.d(TAG, "初始化initWhiteBoradProcessor结束");
        return port;
    }
	
    private int initMeetingControlAgent(int localPort, String rcUrl,
    		String agentParam1, String agentParam2) {
        int rcSid = 0;
        // The device's local IP is passed to the agent together with a fixed port.
        String localIPAddress = NetConnectHelper.getLocalIp(mContext);	// 获取本地IP
        int newRcUrlPort = 9044;
        String agentServerIP = "127.0.0.1";
        int agentServerPort = 7000;
        String agentClientIP = "127.0.0.1";
        int agentClientPort = localPort;
        // Stop always runs before SetInitParam and Start, so each init starts the agent from a
        // stopped state.
        MeetingCtrlAgent.Stop();
        // The two canvas strings given to init are passed straight through as agent init
        // parameters.
        MeetingCtrlAgent.SetInitParam(agentParam1, agentParam2);
        CustomLog.d(TAG, "rcUrl=" + rcUrl + "agentServerIP=" + agentServerIP + "agentServerPort=" + agentServerPort + "agentClientIP=" + agentClientIP + "agentClientPort=" + agentClientPort + "localIPAddress=" + localIPAddress + "newRcUrlPort" + newRcUrlPort);
        
        // The STP callback is registered only when the DP channel is enabled. Otherwise
        // mStpCallBack never fires, and postData also does nothing.
        if (SettingData.getInstance().mEnableDpChannel) {
			MeetingCtrlAgent.RegisterStpCallback(mStpCallBack);	// 注册DP回调
		}
        
        rcSid = MeetingCtrlAgent.Start(rcUrl,
        		agentServerIP, agentServerPort,	// 代理地址ip和端口
        		agentClientIP, agentClientPort,	// 本地UDP地址和端口
        		localIPAddress, newRcUrlPort);

        // A key-event record notes whether the agent started. The outcome is decided by whether
        // rcSid is positive.
        if(rcSid > 0)
        	KeyEventWrite.write("100055_ok_" + mAccountId + "_初始化会控agent成功");
        else
        	KeyEventWrite.write("100055_fail_" + mAccountId + "_初始化会控agent失败");
        return rcSid;
    }
	
    private void releaseMeetingControlAgent() {
        CustomLog.d(TAG, "卸载MeetingControlAgent");
        // Stops the native agent whatever state it is in.
        MeetingCtrlAgent.Stop();
        KeyEventWrite.write("100060_ok_" + mAccountId + "_卸载会控agent成功");
        CustomLog.d(TAG, "卸载MeetingControlAgent结束");
    }
    
	/** 设置UDP目标端口 */
	private int setUDPTargetPort(int remotePort) {
		// Always returns 0. The remote port is the session id returned by the agent.
		mUDPProcessor.setDest(remotePort);
		return 0 ;
   }
	
	/** 设置白板UDP目标端口 */
 	private int setWhiteBoardTargetPort(int whiteBoardAgentPort) {
 		mWhiteBoardProcessor.setDest(whiteBoardAgentPort);
		return 0 ;
  	}
  	
    private int startBlackPipe(String localIp, int localPort) {
        // A positive return is the port the whiteboard processor should send to. Anything else is
        // logged as a failure and still returned.
        int whiteBoardAgentPort = MeetingCtrlAgent.StartBlackPipe(localIp, localPort);
        if(whiteBoardAgentPort > 0)
        {
        	mStartBlackPipe = true;
        	CustomLog.d(TAG, "startBlackPipe成功");
        }
        else	
        	CustomLog.d(TAG, "startBlackPipe失败");
        return whiteBoardAgentPort;
    }

     private void stopBlackPipe()
	{
		CustomLog.d(TAG, "stopBlackPipe mStartBlackPipe="+mStartBlackPipe);
		// The native pipe is stopped only when startBlackPipe recorded success.
		if(mStartBlackPipe)
        	MeetingCtrlAgent.StopBlackPipe();
	}
    

    /**
     * Shared gate for the newer request methods. It returns 0 when a request may be sent, NOT_INIT
     * (1) before init and IN_PENDING (3) while another request awaits its reply.
     */
    private int juideOperateValidity() {
		if (mStatus == MeetingControlStatus.NOT_INIT) {
			// 未初始化
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			return MeetingControlReturnCode.NOT_INIT;
		} else if (mOperation != MeetingControlOperation.NULL) {
			// 处于操作PENDING中
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作 ：" + mOperation);
			return MeetingControlReturnCode.IN_PENDING;
		}
		return 0;
	}
	
	/**
	 * 解析收到的命令，重复的黑盒缓存命令返回null
	 * @param msg
	 * @return
	 */
	private Cmd analyzeCmd(String msg)
	{
		// Copies every known field out of the JSON with opt accessors, so a missing key yields 0,
		// an empty string or null rather than an error. If the text fails to parse, a Cmd holding
		// those defaults is still returned.
		Cmd respModel = new Cmd();		
        JSONObject jsonObject;
        try {
			jsonObject = new JSONObject(msg);
			CustomLog.e(TAG, "MeetingControl::analyzeCmd() UDP接收到的的原始数据为:" + "jsonObject=" + jsonObject);
			// Key spellings must match what the server sends, for example paticipators and
			// Mic1CamStaus. operatorType is read into two different setters, and operateType is
			// read separately.
			respModel.setCmdId(jsonObject.optInt("cmdID"));
			respModel.setStatus(jsonObject.optInt("status"));
			respModel.setMeetingState(jsonObject.optInt("meetingState"));
			respModel.setShowMode(jsonObject.optInt("showMode"));
			respModel.setMeetingId(jsonObject.optInt("meetingId"));
			respModel.setUserId(jsonObject.optString("userId"));
			respModel.setAccountId(jsonObject.optString("accountId"));
			respModel.setMeetingPresenceId(jsonObject.optInt("meetingPresenceId"));
			respModel.setRole(jsonObject.optInt("role"));
			respModel.setToken(jsonObject.optString("token"));
			respModel.setPartnerListStr(jsonObject.optString("partnerList"));
			respModel.setParticipators(jsonObject.optJSONArray("paticipators"));
			respModel.setUserName(jsonObject.optString("userName"));
			respModel.setServerStatus(jsonObject.optInt("serverStatus"));
			respModel.setMic1UserId(jsonObject.optString("Mic1UserID"));
			respModel.setMic2UserId(jsonObject.optString("Mic2UserID"));
			respModel.setLockInfo(jsonObject.optInt("lockInfo"));
			respModel.setCmdFlag(jsonObject.optInt("cmdFlag"));
			respModel.setOrigUserName(jsonObject.optString("origUserName"));
			respModel.setMic1CamStaus(jsonObject.optInt("Mic1CamStaus"));
			respModel.setMic2CamStaus(jsonObject.optInt("Mic2CamStaus"));
			respModel.setOperatorId(jsonObject.optInt("operatorId"));
			respModel.setMasterId(jsonObject.optString("masterId"));
			respModel.setMasterName(jsonObject.optString("masterName"));
			respModel.setUserType(jsonObject.optInt("userType"));
			respModel.setMeetingStyle(jsonObject.optInt("meetingStyle"));
			respModel.setLiveStatus(jsonObject.optInt("liveStatus"));
			respModel.setSpeakers(jsonObject.optJSONArray("speakers"));
			respModel.setStreams(jsonObject.optJSONArray("streams"));
			respModel.setStreamOperatorType(jsonObject.optInt("operatorType"));
			respModel.setNewStreamOperatorType(jsonObject.optInt("operateType"));
			respModel.setResourceId(jsonObject.optInt("resourceId"));
			respModel.setMediaType(jsonObject.optInt("mediaType"));
			respModel.setExtraInfo(jsonObject.optString("extraInfo"));
			respModel.setType(jsonObject.optInt("type"));
			respModel.setLoudSpeakerStatus(jsonObject.optInt("loudSpeakerStatus"));
			respModel.setRecServerAddr(jsonObject.optString("RecServerAddr"));
			respModel.setFileAddress(jsonObject.optString("FileAddress"));
			respModel.setData(jsonObject.optString("data"));
			respModel.setTargetId(jsonObject.optString("targetId"));
			respModel.setFromId(jsonObject.optString("fromId"));
			respModel.setIsRecord(jsonObject.optInt("isRecord"));
			respModel.setOriMasterId(jsonObject.optString("oriMasterId"));
			respModel.setOriMasterName(jsonObject.optString("oriMasterName"));
			respModel.setNewMasterId(jsonObject.optString("newMasterId"));
			respModel.setNewMasterName(jsonObject.optString("newMasterName"));
			respModel.setResults(jsonObject.optJSONArray("results"));
			respModel.setFromUserId(jsonObject.optString("fromuserid"));
			respModel.setTouserId(jsonObject.optString("touserid"));
			respModel.setMsgData(jsonObject.optString("msgdata"));
			respModel.setMessageId(jsonObject.optInt("messageid"));
			respModel.setSpeakersNum(jsonObject.optInt("speakersNum"));
			respModel.setCmdKey(jsonObject.optString("cmdKey"));
			respModel.setCmdValue(jsonObject.optString("cmdValue"));
			respModel.setMeetingChatState(jsonObject.optInt("ChatStatus"));	/** 文字聊天状态 */
			respModel.setTimestamp(jsonObject.optLong("timestamp"));
			respModel.setPollParam(jsonObject.optString("param"));
			respModel.setOperateType(jsonObject.optInt("operatorType"));
			respModel.setMpuMode(jsonObject.optInt("mpuMode"));
			respModel.setMpuSpeakers(jsonObject.optJSONArray("mpuSpeakers"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Because && binds tighter than ||, each test reads as (10002 and key) or (10004 and key).
		// A 10002 and a 10004 always differ in their raw text, so both pass. Only an identical
		// repeat of one of them returns null.
		if (respModel.getCmdId() == 10002
				&& respModel.getCmdKey().equals("host_layout") || 
				respModel.getCmdId() == 10004 && respModel.getCmdKey().equals("host_layout") ) { 
			if (msg.equals(lastLayoutCmd)) {
				return null;
			}
			// The stored text is updated only when a command is accepted, so the comparison is
			// always against the last one delivered.
			lastLayoutCmd = msg;
		}		
		if (respModel.getCmdId() == 10002 
				&& respModel.getCmdKey().equals("meet_caption") ||  
			respModel.getCmdId() == 10004 && respModel.getCmdKey().equals("meet_caption") ){
			if (msg.equals(lastCaptionCmd)) {
				return null;
			}
			lastCaptionCmd = msg; 
		}
		if (respModel.getCmdId() == 10002 
				&& respModel.getCmdKey().equals("meet_theme") ||  
			respModel.getCmdId() == 10004 && respModel.getCmdKey().equals("meet_theme")  ) {
			if (msg.equals(lastThemeCmd)) {
				return null;
			}
			lastThemeCmd = msg;
		}
		if (respModel.getCmdId() == 10002 
				&& respModel.getCmdKey().equals("presenter") || 
			respModel.getCmdId() == 10004 &&  respModel.getCmdKey().equals("presenter")  ) {
			if (msg.equals(lastPresenterCmd)) {
				return null;
			}
			lastPresenterCmd = msg;
		} 
		return respModel;
	}
	
    /** 过滤底层返回的命令 */
    private void filterCmd(Cmd cmd)
	{
        // Drops every command until init has run.
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 对象未初始化，不响应任何外来命令
            return;
        }
        
        // null is how analyzeCmd reports a duplicate black-box command.
        if (cmd == null) {
        	return;
        }
        
        // Before a join, an initialised object ignores all traffic. During a join it accepts only
        // 7002. In EXCEPTION status it also accepts only 7002. A 7006 that sets EXCEPTION still
        // reaches the listener, because these checks ran before the status changed.
        if (mStatus == MeetingControlStatus.INITED && mOperation != MeetingControlOperation.JOIN_MEETING) {
            // 如果仅仅是初始化状态，不是在加入会议流程中，不接收收到的指令
            return;
        } else if (mStatus == MeetingControlStatus.INITED && mOperation == MeetingControlOperation.JOIN_MEETING 
        		&& cmd.getCmdId() != 7002){
        	// 在加入会议流程中，确保只接收加入会议回应命令
        	CustomLog.e(TAG, "加入会议过程中收到非会议回应7002命令，直接丢弃");
        	return;
        } else if (mStatus == MeetingControlStatus.EXCEPTION && cmd.getCmdId() != 7002) {
        	// 处于exception状态，并且不是加入会议的命令回应，都无视
        	CustomLog.d(TAG, "异常状态下，收到非加入会议命令回应，直接丢弃");
        	return;
        }
        
        // Replies free mOperation in one of two ways. Some cases clear it only when it names the
        // matching request, and otherwise return before the listener is called. Others clear it
        // whatever was recorded. Notification cases leave it untouched.
        switch(cmd.getCmdId()) {
        case 100:{
			CustomLog.d(TAG, "UI反向控制命令回应");
			break;
        }
        case 4014:{
        	// A 4014 frees only a participant-list wait. Under any other pending operation it is
        	// passed on without changing state.
        	if (mOperation == MeetingControlOperation.GET_PARTICIPATOR_LIST) {
        		mOperation = MeetingControlOperation.NULL;
        	}
        	break;
        }
        case 7002:{
        	// A 7002 that arrives when no join is pending returns here and never reaches the
        	// listener.
        	if (mOperation != MeetingControlOperation.JOIN_MEETING) {
        		CustomLog.d(TAG, "不处于加入会议PENDING,收到加入会议回应命令直接丢弃");
        		return;
        	}
        	// After an error, a 7002 with status -982 frees the slot but keeps EXCEPTION status.
        	// Any other 7002 status moves the object to JOIN_MEETING, so it is counted as joined.
        	if (mStatus == MeetingControlStatus.EXCEPTION) {
        		// 异常状态下，响应超时则不更新状态，其他情况都直接设置为JOIN_MEETING
        		if (cmd.getStatus() == -982) {
	        		CustomLog.d(TAG, "异常状态下，收到加入会议命令回应，并且超时，不更新状态");
	        		mOperation = MeetingControlOperation.NULL;
        		} else {
        			CustomLog.d(TAG, "异常状态下，收到加入会议命令回应，更新状态");
        			mStatus = MeetingControlStatus.JOIN_MEETING;
        			mOperation = MeetingControlOperation.NULL;
        		}
        	} else {
        		// 更改会议状态，由INITED-->JOIN_MEETING
        		mStatus = MeetingControlStatus.JOIN_MEETING;
        		mOperation = MeetingControlOperation.NULL;
        	}
            break; 
        } 
        case 7004:{
        	// A 7004 without a pending exit is dropped before the listener.
        	if (mOperation != MeetingControlOperation.EXIT_MEETING) {
        		CustomLog.d(TAG, "不处于退出会议PENDING,收到退出会议回应命令直接丢弃");
        		return;
        	}
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 7006:{
        	// A repeated 7006 while already in EXCEPTION changes nothing, but is still delivered
        	// to the listener below.
        	if (mStatus == MeetingControlStatus.EXCEPTION) {
        		CustomLog.d(TAG, "出现981异常，发现已经在处理，直接丢弃");
        		break;
        	}
        	CustomLog.d(TAG, "出现981异常，记录当前MeetingControl状态");
        	// Entering EXCEPTION also frees mOperation, so the caller can issue joinMeeting again.
        	mStatus = MeetingControlStatus.EXCEPTION;
        	mOperation = MeetingControlOperation.NULL;
			break;
        }
        case 8008: {
        	// Conditional clear: only an outstanding ASK_FOR_SPEAK is freed, and otherwise the
        	// 8008 is dropped without reaching the listener.
        	if (mOperation != MeetingControlOperation.ASK_FOR_SPEAK) {
        		CustomLog.d(TAG, "不处于申请发言PENDING,收到申请发言回应命令直接丢弃");
        		return;
        	}
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8019: {
        	// 接收到开始发言命令，不需要任何响应
        	CustomLog.d(TAG, "收到开始发言命令");
        	break;
        }
        case 8021: {
        	// 接收到停止发言命令，不需要任何响应
        	CustomLog.d(TAG, "收到停止发言命令");
        	break;
        }
        case 8030: {
        	// Unconditional clear, matching the fact that masterAskForEndMeeting itself ignores
        	// any pending operation.
        	CustomLog.d(TAG, "主持人申请结束会议请求命令回应");
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8032: {
        	if (mOperation != MeetingControlOperation.ASK_FOR_STOP_SPEAK) {
        		CustomLog.d(TAG, "不处于停止发言PENDING,收到停止发言回应命令直接丢弃");
        		return;
        	}
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8036: {
        	if (mOperation != MeetingControlOperation.GIVE_MIC) {
        		CustomLog.d(TAG, "不处于传麦PENDING,收到传麦回应命令直接丢弃");
        		return;
        	}
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8038: {
        	if (mOperation != MeetingControlOperation.LOCK_MEETING) {
        		CustomLog.d(TAG, "不处于加锁会议PENDING,收到加锁会议回应命令直接丢弃");
        		return;
        	}
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8052: {
        	CustomLog.d(TAG, "收到黑盒命令");
        	break;
        }
        case 8072: {
        	CustomLog.d(TAG, "收到请求插话命令，回应");
        	// This and the following reply cases clear mOperation without checking which request
        	// recorded it. One such reply therefore frees whatever operation was pending.
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8073: {
        	CustomLog.d(TAG, "收到服务器群发开始插话通知命令");
        	break;
        }
        case 8076: {
        	CustomLog.d(TAG, "收到停止插话命令，回应");
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
		case 8077: 
		{
			CustomLog.d(TAG, "收到服务器群发停止插话通知命令");
			break;
		}
        case 8082: {
        	CustomLog.d(TAG, "收到打开或者关闭摄像头命令，回应");
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8086: {
        	CustomLog.d(TAG, "收到服务器群改变模式命令回应");
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8090: {
        	CustomLog.d(TAG, "收到指定mic发言回应");
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8092: {
        	CustomLog.d(TAG, "收到指定mic停止发言提示");
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8094: {
        	CustomLog.d(TAG, "收到申請舉手命令回應");
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
        case 8098: {         
        	CustomLog.d(TAG, "收到开启直播回应");
        	mOperation = MeetingControlOperation.NULL;
        	break;
        }
    	case 8102: {
			CustomLog.d(TAG, "申请屏幕分享命令回应");
			mOperation = MeetingControlOperation.NULL;
			break;
		}
    	case 8104:{
			CustomLog.d(TAG, "收到屏幕分享回应");
			mOperation = MeetingControlOperation.NULL;
			break;
    	}
    	case 8106:{
			CustomLog.d(TAG, "收到申请停止屏幕分享回应");
			mOperation = MeetingControlOperation.NULL;
			break;
    	}
    	case 8108:{
			CustomLog.d(TAG, "服务器通知屏幕分享用户断开<仅发给断开者自己>");
			mOperation = MeetingControlOperation.NULL;
			break;
    	}
    	case 8118:{
    		CustomLog.d(TAG, "收到发布流或者取消发布流回应");
			mOperation = MeetingControlOperation.NULL;
    		break;
    	}
    	case 8122:{
    		CustomLog.d(TAG, "主持人踢人命令回应");
			mOperation = MeetingControlOperation.NULL;
    		break;
    	}
    	case 8123:{
    		CustomLog.d(TAG, "服务器通知被踢命令");
    		break;
    	}
    	case 8132:{
    		CustomLog.d(TAG, "服务器回应更新流信息<仅发给更新者自己>");
			mOperation = MeetingControlOperation.NULL;
    		break;
    	}
    	case 8133:{
    		CustomLog.d(TAG, "服务器群发流更新");
    		break;
    	}
    	case 8137:{
    		CustomLog.d(TAG, "服务器通知主持人要求某人操作扬声器命令");
    		break;
    	}
    	case 8140:{
    		CustomLog.d(TAG, "收到用户申请操作扬声器回应");
    		mOperation = MeetingControlOperation.NULL;
    		break;
    	}
    	case 8141:{
    		CustomLog.d(TAG, "用户更改扬声器状态");
    		break;
    	}
		case 8144:{
			mOperation = MeetingControlOperation.NULL;
			CustomLog.d(TAG, "主持人指定某用户操作媒体状态回应 " );
			break;
		}
    	case 8145:{
    		CustomLog.d(TAG, "服务器通知操作流（打开/关闭 摄像头/音频/文档）");
    		break;
    	}
		case 8202:{
			CustomLog.d(TAG, "主持人指定或取消某发言者为互动状态回应");
			mOperation = MeetingControlOperation.NULL;
			break;
		}
    	case 8203:{
			CustomLog.d(TAG, "服务器通知某用户互动状态生效或失效");
			break;
    	}
    	case 8206:{
    		CustomLog.d(TAG, "主持人批量取消用户的互动状态回应");
			mOperation = MeetingControlOperation.NULL;
    		break;
    	}
		case 8250:{
			CustomLog.d(TAG, "主持人权限移交回应");
			mOperation = MeetingControlOperation.NULL;
			break;
		}
		case 8251:{
			CustomLog.d(TAG, "服务器通知终端移交主持人权限");
			break;
		}
    	case 8238:{
    		CustomLog.d(TAG, "主持人改变会议聊天状态回应");
			mOperation = MeetingControlOperation.NULL;
    		break;
    	}
    	case 8239:{
    		CustomLog.d(TAG, "服务器广播会议聊天状态改变");
    		break;
    	}

		case 8242:{
			// 开始录制请求回应
			mOperation = MeetingControlOperation.NULL;
			CustomLog.d(TAG, "开始录制请求 回应");
			break;
		}
		case 8243:{
			// Unlike most server notifications, the recording-started broadcast also frees
			// mOperation.
			mOperation = MeetingControlOperation.NULL;
			CustomLog.d(TAG, "服务器通知终端会议开始录制");
			break;
		}
		case 8246:{
			// 停止录制请求回应
			mOperation = MeetingControlOperation.NULL;
			CustomLog.d(TAG, "停止录制请求回应");
			break;
		}
		case 8247:{
			CustomLog.d(TAG, "服务器通知终端会议停止录制");
			// The recording-stopped broadcast also frees mOperation, like 8243.
			mOperation = MeetingControlOperation.NULL;
			break;
		}

    	case 8555:{
    		CustomLog.d(TAG, "服务器通知终端结束会议命令");
    		break;
    	}
    	case 10002:{
    		CustomLog.d(TAG, "服务器广播黑盒缓存命令");
    		break;
    	}
    	case 10004:{
    		CustomLog.d(TAG, "UI端主动获取黑盒缓存命令响应");
			// The 10004 reply ends the GET_SERVER_BLACK_CACHE_CMD wait set by
			// getServerBlackCacheCmd. The 10002 broadcast leaves mOperation alone.
			mOperation = MeetingControlOperation.NULL;
    		break;
    	}
    	case 10007:{
    		CustomLog.d(TAG, "服务器通知某人被轮询命令");
    		break;
    	}

        default:
        	break;
    	}
		
        
        // A status of -900 from the server forces EXCEPTION status and frees the slot. After
        // reporting, it returns early, so no cached command is released on this reply.
        if (cmd.getStatus() == -900) {
        	// 服务器返回异常状态
        	mStatus = MeetingControlStatus.EXCEPTION;
        	mOperation = MeetingControlOperation.NULL;
        	//将异常上报给上层
            mMeetingControlListener.onReceiveCmd(cmd);
            return;
        } else {        

        	// Every command that got past the checks above, reply or notification, is handed to
        	// the listener after the state update.
        	CustomLog.e(TAG, "respModel.getCmdId()"+cmd.getCmdId());
        	
        	//将数据通过回调给上层
            mMeetingControlListener.onReceiveCmd(cmd);
        }    
        
        // 当前无操作时，发送一条缓存的命令
        if (cacheCmdMap != null && cacheCmdMap.size() > 0 && !isPublishStream)
        {
        	// Cached commands are held back while a deferred publish waits, and otherwise released
        	// only when mOperation is NULL after this reply.
        	CustomLog.d(TAG,  "1 cacheCmdMap.size()=" + cacheCmdMap.size());
        	// At most one cached command goes out per incoming command. For example, two cached
        	// entries leave on two separate later replies.
        	if (mOperation == MeetingControlOperation.NULL)
			{
				// HashMap iteration order does not follow insertion order, so the entry sent is
				// not necessarily the oldest.
				Iterator<Map.Entry<String,Integer>> iter = cacheCmdMap.entrySet().iterator();
				if (iter.hasNext()) {
					Map.Entry<String,Integer> entry = iter.next();
					String strCmdKey = entry.getKey();
					int nCmd = entry.getValue();
					CustomLog.d(TAG,  "cache key=" + strCmdKey + " value=" + nCmd);
					// The cached text is sent as is, without recording GET_SERVER_BLACK_CACHE_CMD.
					// Its 10004 reply still clears whatever operation is pending then.
					mUDPProcessor.send(strCmdKey);
					iter.remove();
				}
			}
        	CustomLog.d(TAG,  "2 cacheCmdMap.size()=" + cacheCmdMap.size());
        }
	}
    
    /**
     * 申请开始录制
     * @param token
     * @param password
     * @return  int  0/1/3
     */
    public int askForStartRecording(String token, String password) {
    	CustomLog.d(TAG, "askForStartRecording,mOperation = " + mOperation + " token:" + token);
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，开始录制请求 ");
        
        // Command 8241 includes the password. Both 8242 and the 8243 broadcast clear mOperation.
        mOperation = MeetingControlOperation.ASK_FOR_START_RECORDING;
        JSONObject jsonObject = new JSONObject();
        try {
			// Field order in the JSON does not matter to the receiver. Only the key names do.
			jsonObject.put("cmdID", 8241);
	        jsonObject.put("accountId", mAccountId);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("password", password);
	        jsonObject.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    /**
     * 申请停止录制
     * @param token
     * @return  int  0/1/3
     */
    public int askForStopRecording(String token) {
    	CustomLog.d(TAG, "askForStopRecording,mOperation = " + mOperation + " token:" + token);
    	if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，停止录制请求");
        
        // Command 8245. Both 8246 and the 8247 broadcast clear mOperation.
        mOperation = MeetingControlOperation.ASK_FOR_STOP_RECORDING;
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 8245);
	        jsonObject.put("accountId", mAccountId);
	        jsonObject.put("meetingId", mMeetingId);
	        jsonObject.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
	/***************************************
     * 白板会调用的方法
     ***************************************/
	public UDPProcessor getWhiteBoardProcessor() {
		// Returns null unless init enabled the whiteboard or a processor was supplied through the
		// setter.
		return mWhiteBoardProcessor;
	}
	/**
	 * The instance set here is the one release destroys when the whiteboard flag is on.
	 */
	public void setWhiteBoardProcessor(UDPProcessor mWhiteBoardProcessor) {
		this.mWhiteBoardProcessor = mWhiteBoardProcessor;
	}
	
	public void updateIPPortMap(String ipPortMap)
	{
		CustomLog.d(TAG, "updateIPPortMap" );
		// Pass-through to the native agent, with no state check.
		MeetingCtrlAgent.UpdateIPPortMap(ipPortMap);
	}


	/***************************************
     * 数据共享
     ***************************************/
	public int dataShareOperate(String operateAccountId, String msgData) {
		
		CustomLog.d(TAG, "masterSendInteractUsers,mOperation = " + mOperation +
				" operateAccountId=" + operateAccountId + " msgData=" + msgData);
			
		// Checks only initialisation. Command 100 is sent even while another request is pending.
		if (mStatus == MeetingControlStatus.NOT_INIT) {
			// 未初始化
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			return MeetingControlReturnCode.NOT_INIT;
		}
		
		CustomLog.d(TAG, "状态合法，通过100 操作数据共享");
		
		// msgData is relayed unchanged as data from this account to operateAccountId. The
		// timestamp is in seconds.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 100);
			jsonObject.put("fromId", mAccountId);
			jsonObject.put("targetId", operateAccountId);
			jsonObject.put("timestamp", (int)(System.currentTimeMillis() / 1000));
			jsonObject.put("data", msgData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	   	mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}
	
	public int dataShareOperateResponse(String touserId, String msgData) {
		
		CustomLog.d(TAG, "masterSendInteractUsers,mOperation = " + mOperation +
				" operateAccountId=" + touserId + " msgData=" + msgData);
			
		if (mStatus == MeetingControlStatus.NOT_INIT) {
			// 未初始化
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			return MeetingControlReturnCode.NOT_INIT;
		}
		
		CustomLog.d(TAG, "状态合法，通过8052回应");
		
		// Command 8052 with messageid 517, addressed to one user through touserid and carrying
		// msgData unchanged.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 8052);
			jsonObject.put("fromuserid", mAccountId);
			jsonObject.put("touserid", touserId);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("messageid", 517);
			jsonObject.put("msgdata", msgData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	   	mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}
    
	/** 获取服务器黑盒缓存命令，处于PENDING时先缓存 */
	public int getServerBlackCacheCmd(String strCmdKey, String token) {
		
		CustomLog.d(TAG,  "getServerBlackCacheCmd,mOperation = " + mOperation + " token:" + token + " cmdKey=" + strCmdKey);
		
		// The command is built before the checks, because when refused its text becomes the cache
		// key.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 10003);
			jsonObject.put("token", token);
			jsonObject.put("accountId", mAccountId);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("cmdKey", strCmdKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Besides an outstanding operation, a waiting deferred publish also causes queuing, even
		// when mOperation is NULL.
		if (mStatus == MeetingControlStatus.NOT_INIT) {
			// 未初始化
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			return MeetingControlReturnCode.NOT_INIT;
		} else if (mOperation != MeetingControlOperation.NULL || isPublishStream){
			// 处于操作PENDING中
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			// The key is the full JSON text, so an identical repeated request collapses into one
			// entry. A different token or cmdKey adds a separate entry. The value 33 equals
			// GET_SERVER_BLACK_CACHE_CMD, and filterCmd only logs it.
			cacheCmdMap.put(jsonObject.toString(), 33);  
			return MeetingControlReturnCode.IN_PENDING;
		}
		
		CustomLog.d(TAG, "状态合法，获取黑盒缓存命令");
        
        // Command 10003 holds the slot until the 10004 reply.
        mOperation = MeetingControlOperation.GET_SERVER_BLACK_CACHE_CMD;
        mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}

	/** 发送UI公众消息 */
    public int sendMeetingPublicChatMessage(String msg)
	{
		CustomLog.d(TAG, "sendMeetingPublicChatMessage msg=" + msg);
		
		// A pending operation is only logged. Chat messages are sent regardless.
		if(mOperation!=MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中");
		}
		if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

		CustomLog.d(TAG, "状态合法，通过8052发送公众消息");
		// Public chat uses command 8052 with messageid 517, sent with an empty touserid.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 8052);
			jsonObject.put("fromuserid", mAccountId);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("messageid", 517);
			jsonObject.put("msgdata", msg);
			jsonObject.put("timestamp", GalnefenCommonUtil.getSystemMilliTime());
			// The timestamp here comes from GalnefenCommonUtil.getSystemMilliTime, not from the
			// seconds value used by the other command-100 senders.
			jsonObject.put("touserid", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only this sender appends a NUL character to the JSON text before sending.
		mUDPProcessor.send(jsonObject.toString() + "\0");
		return MeetingControlReturnCode.SUCCESS;
	}
	
	/** 发送UI私聊消息 */
    public int sendMeetingPrivateChatMessage(String msg, String targetId)
	{
		CustomLog.d(TAG, "sendMeetingPublicChatMessage msg="
                + msg + " targetId=" + targetId);
		if(mOperation!=MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中");
		}
		
		if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } 
		CustomLog.d(TAG, "状态合法，通过100发送私聊消息");
		// Private chat goes out as command 100 from this account to targetId, carrying the message
		// as data.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 100);
			jsonObject.put("data", msg);
			jsonObject.put("fromId", mAccountId);
			jsonObject.put("targetId", targetId);
			jsonObject.put("timestamp", GalnefenCommonUtil.getSystemMilliTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}


	public void sendPollAndPushStreamResult(int operateType, int result, String targetId)
	{
		CustomLog.d(TAG, "sendPushStreamResult,result="+result+
				" operateType="+operateType);

		// No state check is made and nothing is returned. The command is sent as soon as the JSON
		// is built.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 100);

			// For example, result 0, operateType 1, target t, account a and time T seconds give
			// "#PUSH_STREAM_CTRL_RESP#0#PUSH_STREAM_CTRL#1#t#a#T".
			String str = "#PUSH_STREAM_CTRL_RESP#"+result+"#PUSH_STREAM_CTRL#"+operateType+"#"+targetId+"#"+mAccountId+"#"+System.currentTimeMillis()/1000;
			jsonObject.put("data", str);
			jsonObject.put("fromId", mAccountId);
			jsonObject.put("targetId", targetId);
			// This timestamp is a long number of seconds, not cast to int as in the other
			// command-100 senders.
			jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		CustomLog.d(TAG,  "sendPushStreamResult,jsonObject.toString() = " + jsonObject.toString());
	}

	/** 设置会议ID */
	public void setMeetingId(int nMeetingId){mMeetingId=nMeetingId;}

	/**
	 * 设置rc代理服务器信息
	 */
    public void setProxyListInfo(String proxyListStr)
	{
		CustomLog.d(TAG, "setProxyListInfo");
		// Pass-through to the native agent, with no state check.
		MeetingCtrlAgent.SetProxyListInfo(proxyListStr);
	}


	/***************************************
     * 黑盒缓存命令
     ***************************************/
	public int setBlackCacheCmd(String strCmdKey, String strValue, String token) {
		
		CustomLog.d(TAG,  "setBlackCacheCmd,mOperation = " + mOperation + " token:" + token + " cmdKey=" + strCmdKey);
		
		// Checks only initialisation, so the set request is sent even while another operation is
		// pending.
		if (mStatus == MeetingControlStatus.NOT_INIT) {
			// 未初始化
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			return MeetingControlReturnCode.NOT_INIT;
		}
		
		CustomLog.d(TAG, "状态合法，设置黑盒缓存命令");
        
        // Command 10001 stores strValue under strCmdKey. closeTime and BroadcastValueFlag are
        // always 0.
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cmdID", 10001);
			jsonObject.put("token", token);
			jsonObject.put("accountId", mAccountId);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("cmdKey", strCmdKey);

			jsonObject.put("cmdValue", strValue);
			jsonObject.put("closeTime", 0);
			jsonObject.put("BroadcastValueFlag", 0);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
        mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}

    /***************************************
     * 媒体状态
     ***************************************/
    public int masterOperateUserMediaState(String token, String BeOperateUserId, int operateType, int operateMediaType) {
        
        CustomLog.d(TAG,  "masterOperateUserMediaState,mOperation = " + mOperation + " token:" + token + " beUserId:" + BeOperateUserId + " operateType:" + String.valueOf(operateType) + " mediaType:" + String.valueOf(operateMediaType));
        
        // Uses the inline init and pending checks, returning 1 or 3 before anything is sent.
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，主持人指定某用户操作媒体状态");
        
        // Command 8143 names the target user, the operation and the media type. The 8144 reply
        // frees the slot, while the 8145 notification does not.
        mOperation = MeetingControlOperation.MASTER_OPERATE_USER_MEDIA_STATE;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", 		8143);
            jsonObject.put("accountId", 	mAccountId);
            jsonObject.put("meetingId", 	mMeetingId);
            jsonObject.put("beUserId", 	BeOperateUserId);
            jsonObject.put("operateType", operateType);
            jsonObject.put("mediaType", 	operateMediaType);
            jsonObject.put("token", 		token);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    public int masterSetUserInteractiveState(String token, String interActUserId, int operatorId) {
        
        CustomLog.d(TAG,  "masterSetUserInteractiveState,mOperation = " + mOperation + " token:" + token + " interActUserId:" + interActUserId + " operateType:" + operatorId);
        
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mOperation != MeetingControlOperation.NULL){
            // 处于操作PENDING中
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，主持人指定或取消某发言者为互动状态");
        
        // Refused while pending, but no operation is recorded. The 8202 reply nevertheless clears
        // whatever mOperation holds when it arrives.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", 		8201);
            jsonObject.put("accountId", 	mAccountId);
            jsonObject.put("meetingId", 	mMeetingId);
            jsonObject.put("InterActUserId", 	interActUserId);
            // operatorId is sent as given and chooses between setting and cancelling the
            // interactive state.
            jsonObject.put("operatorId", 	operatorId);
            jsonObject.put("token", 		token);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }
    
    public int masterSetAllUserUnInteract(String token, List<String> interActUserIds) {
        
        CustomLog.d(TAG,  "masterSetAllUserUnInteract,mOperation = " + mOperation + " token:" + token);
        
        // Checks only initialisation. Its 8206 reply also clears mOperation.
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            // 未初始化
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }
        CustomLog.d(TAG, "状态合法，主持人批量取消用户的互动状态");
        
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", 		8205);
            jsonObject.put("token", 		token);
            jsonObject.put("accountId", 	mAccountId);
            jsonObject.put("meetingId", 	mMeetingId);
            // Ids are sent as strings. For example, ["a","b"] becomes [{"id":"a"},{"id":"b"}],
            // while joinMeeting's whitelist sends integers.
            JSONArray ja=new JSONArray();
            for (int i = 0; i < interActUserIds.size(); i++) {
				JSONObject userjo=new JSONObject();
				String AccountId=interActUserIds.get(i);
				userjo.put("id", AccountId);
				ja.put(userjo);
			}
			jsonObject.put("InterActUserList", ja);			/** {"id":"accountId"}*/
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

	public int masterSendInteractUsers(List<SpeakerInfo> list) {	
		CustomLog.d(TAG, "masterSendInteractUsers,mOperation = " + mOperation );
			
		// A pending operation is only logged. The notice is sent regardless.
		if(mOperation!=MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中");
		}
		if (mStatus == MeetingControlStatus.NOT_INIT) {
			// 未初始化
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			return MeetingControlReturnCode.NOT_INIT;
		}
		
		CustomLog.d(TAG, "状态合法，主持人通过8052通知STP互动方改变");
		// Command 8052 with messageid 2001, cacheFlag 1 and cmdType 1. msgdata carries the XML
		// built from the speaker list.
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("cmdID", 8052);
			jsonObject.put("fromuserid", mAccountId);
			jsonObject.put("meetingId", mMeetingId);
			jsonObject.put("messageid", 2001);
			jsonObject.put("cacheFlag", 1);
			jsonObject.put("cmdType", 1);
			// If building the XML fails, createDocument returns an empty string and that is what
			// gets sent as msgdata.
			jsonObject.put("msgdata", createDocument(list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}
	
	/** 生成互动方列表的XML */
	private String createDocument(List<SpeakerInfo> list) {
		try {
			// Builds the XML
			// <Notify><SN/><CmdType>Interact</CmdType><UserIDList><UserID/>…</UserIDList></Notify>
			// in memory and serialises it to a string.
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder dBuilder;
			dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();
	        // Marks the document as standalone before it is serialised.
	        doc.setXmlStandalone(true); 
	        
	        Element Notify = doc.createElement("Notify");
	        
	        Element sn = doc.createElement("SN");
	        
	        // The cast applies to Math.random()*9+1 before multiplying. This yields 1 to 9, giving
	        // one of 100000, 200000, … 900000. For example, 0.5 gives 5.5, then 5, then 500000.
	        int random=(int)(Math.random()*9+1)*100000;// 生成随机序号
	        sn.setTextContent(String.valueOf(random));
	        Notify.appendChild(sn);
	        
	        Element cmdType = doc.createElement("CmdType");
	        cmdType.setTextContent("Interact");
	        Notify.appendChild(cmdType);
	        
	        Element UserIDList = doc.createElement("UserIDList");
	        Notify.appendChild(UserIDList);
	        
	        // One UserID element per list entry, in list order, taken from each SpeakerInfo's
	        // account id.
	        for (int i = 0; i < list.size(); i++) {
	        	 Element UserID = doc.createElement("UserID");
	        	 UserID.setTextContent(list.get(i).getAccountId());
	        	 UserIDList.appendChild(UserID);
			}
	        
	        doc.appendChild(Notify);
	        
			// The default transformer writes the document to memory. toString on the byte stream
			// decodes it with the platform default charset.
			TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();
	        ByteArrayOutputStream byteOutputStream= new ByteArrayOutputStream();
	        DOMSource domSource = new DOMSource(doc);  
	        transformer.transform(domSource,new StreamResult(byteOutputStream));  
	        String xmlStr = byteOutputStream.toString();  
	        CustomLog.d(TAG, "createDocument xmlStr="+ xmlStr);
	        return xmlStr;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		// Reached only when a parser or transformer exception was caught and logged.
		return "";
	}
	
	/**
	 * UI透传申请举手
	 * 
	 * @param masterAccountId
	 * @return
	 */
	public int raiseHand(String masterAccountId) {
		CustomLog.d(TAG, "MeetingControl::raiseHand() 听讲方申请举手: masterAccountId: " + 
				masterAccountId);
		
		// Refused while pending, without recording an operation, like the other command-100
		// senders.
		int ret = juideOperateValidity();
		if (ret != 0) {
			return ret;
		}
		
		// Command 100 relays the request to the host account given as masterAccountId.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 100);
			jsonObject.put("targetId", masterAccountId);
			jsonObject.put("fromId", mAccountId);
			// The timestamp here is in milliseconds, unlike the seconds used by
			// switchToLocalRecording and the other data senders.
			jsonObject.put("timestamp", System.currentTimeMillis());
			
			StringBuilder sb = new StringBuilder();
			// data is the marker #DPMSG# followed by a JSON object carrying accountId, accountName
			// and cmd RAISEHANDSREQ.
			sb.append("#DPMSG#");
			
			JSONObject msgJson = new JSONObject();
			msgJson.put("accountId", mAccountId);
			msgJson.put("accountName", mAccountName);
			msgJson.put("cmd", "RAISEHANDSREQ");
			
			sb.append(msgJson.toString());

			jsonObject.put("data", sb.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		CustomLog.d(TAG, "jsonObject.toString() = " + jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}
	
	/**
	 * UI透传申请举手回应
	 * 
	 * @param masterId
	 * @return
	 */
	public int raiseHandResponse(String masterId) {
		CustomLog.d(TAG, "MeetingControl::raiseHandResponse() 听讲方申请举手回应: accountId: " + 
				masterId);
		
		int ret = juideOperateValidity();
		if (ret != 0) {
			return ret;
		}
		
		// Same shape as raiseHand, with cmd RAISEHANDSRESP and without accountName. The timestamp
		// is again in milliseconds.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdID", 100);
			jsonObject.put("targetId", masterId);
			jsonObject.put("fromId", mAccountId);
			// Milliseconds here as well, matching raiseHand rather than the seconds used
			// elsewhere.
			jsonObject.put("timestamp", System.currentTimeMillis());
			
			StringBuilder sb = new StringBuilder();
			sb.append("#DPMSG#");
			
			JSONObject msgJson = new JSONObject();
			msgJson.put("accountId", mAccountId);
			msgJson.put("cmd", "RAISEHANDSRESP");
			
			sb.append(msgJson.toString());

			jsonObject.put("data", sb.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUDPProcessor.send(jsonObject.toString());
		CustomLog.d(TAG, "jsonObject.toString() = " + jsonObject.toString());
		return MeetingControlReturnCode.SUCCESS;
	}

	/***************************************
	 * dp通道
	 ***************************************/


	/**
	 * 发送dp通道数据，通道号固定为5606，nChannel未使用
	 *
	 * @param relayId 	发送数据到指定relayId
	 * @param sType   	数据类型
	 * @param data   	透传的数据
	 * @param iLength 	数据长度
	 */
	public void postData(int stpSid, int relayId, int nChannel, int sType, int nDataFlag, String rcPath, byte[] data, int iLength){
		CustomLog.d(TAG, "postData len=" + iLength);
		// When the DP channel is disabled the call does nothing, and the caller gets no
		// indication.
		if (SettingData.getInstance().mEnableDpChannel){
			// Channel 5606 is passed in place of nChannel. The buffer and length go to the native
			// agent as given.
			MeetingCtrlAgent.PostData(stpSid, relayId, 5606, sType, nDataFlag, rcPath, data, iLength);
		}
	}
}
