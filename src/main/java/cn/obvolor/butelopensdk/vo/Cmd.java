/*
 * Carries the data of one command, identified by cmdId, as a flat set of fields that callers fill
 * and read through paired setters and getters, with JSONArray fields for lists such as streams,
 * speakers and participators. Besides plain storage, getMediaType converts the stored value on the
 * way out, and toString turns cmdId into a short label instead of listing fields. Static helpers
 * build and parse the extraInfo JSON string: createExtraInfo writes a vdev object with width,
 * height and optionally share type, plus a sygid value, and getSyncId, getShareType and
 * getVideoParam read those same keys back.
 */
package cn.obvolor.butelopensdk.vo;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.log.CustomLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor is declared, so a new instance has every int field and timestamp at 0, every
 * String and JSONArray at null, and cmdId 0 until setters run.
 */
public class Cmd {
	/**
	 * Codes 1 and 2 for stream operations; streamOperatorType and newStreamOperatorType are stored
	 * as plain ints and are not checked against these values.
	 */
	public static final int STREAM_OPERATOR_TYPE_PUBLISH = 1;
	public static final int STREAM_OPERATOR_TYPE_UNPUBLISH = 2;
	/**
	 * Log tag used by every CustomLog call in this class, taken from the fully qualified class
	 * name.
	 */
	private static final String TAG = Cmd.class.getCanonicalName();
	private int cmdId;
	private int status;
	
	private int micId;
	private String userId;
	private String accountId;
	private int meetingId;
	private int meetingPresenceId;
	private String masterId;
	private String masterName;
	private String liveName;
	private int audience;
	private int mediaPlayId;
	
	private int meetingState;
	private int connectedStatus;
	private int mic1CamStaus;
	private int mic2CamStaus;
	private int loudSpeakerStatus;
	private int showMode;
	private int userType;
	private int meetingStyle;
	private int role;
	private int liveStatus;
	
	private String fromUserId;
	private int operatorId;
	private int messageId;
	private String msgData;
	private String touserId;
	
	private int speakerType;
	private int speakerAccountId;
	private int memberStatus;
	private String userName;
	private String origUserName;
	private String mic1UserName;
	private String mic2UserName;
	private String mic1UserId;
	private String mic2UserId;
	
	private String partnerListStr;
	private int camStatus;
	private int resourceId;
	private int lockInfo;
	private int cmdFlag;
	
	private int serverStatus;
	private int streamOperatorType;
	private int newStreamOperatorType;
	/**
	 * The JSONArray fields are stored and returned by reference with no copy, so changes made
	 * through a getter's result are seen by every other holder of the same array.
	 */
	private JSONArray streams;
	private JSONArray speakers;
	private String oriMasterId;
	private String oriMasterName;
	
	private String cmdKey;
	private String cmdValue;
	
	private int meetingChatState;
	
	private long timestamp;
	/**
	 * Kept as the raw string given; the instance accessors neither parse nor check it, and parsing
	 * is left to the static helpers, which take the string as an argument.
	 */
	private String extraInfo;
	/**
	 * Stored exactly as set; only getMediaType converts it, so reading it back does not return the
	 * raw value.
	 */
	private int mediaType;
	private String token;
	
	private String recServerAddr;
	private String fileAddress;
	private int isRecord;
	private String data;
	
	private JSONArray participators;
	
	private String targetId;
	private String fromId;
	private String newMasterId;
	private String newMasterName;
	private int screenShareInfo;
	
	private int type;
	private int speakersNum;
	private JSONArray results;
	private int operateType;
	private String pollParam;
	/**
	 * Starts at 0, the same value an int field would have without the initializer.
	 */
	private int mpuMode = 0;
	private JSONArray mpuSpeakers;
	
	public JSONArray getSpeakers() {
		return speakers;
	}
	public void setSpeakers(JSONArray speakers) {
		this.speakers = speakers;
	}
	public JSONArray getStreams() {
		return streams;
	}
	public void setStreams(JSONArray streams) {
		this.streams = streams;
	}
	public int getCamStatus() {
		return camStatus;
	}
	public void setCamStatus(int camStatus) {
		this.camStatus = camStatus;
	}
	public int getSpeakerType() {
		return speakerType;
	}
	public void setSpeakerType(int speakerType) {
		this.speakerType = speakerType;
	}
	
	public int getScreenShareInfo() {
		return screenShareInfo;
	}
	public void setScreenShareInfo(int screenShareInfo) {
		this.screenShareInfo = screenShareInfo;
	}
	public String getLiveName() {
		return liveName;
	}
	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}
	
	public int getStreamOperatorType() {
		return streamOperatorType;
	}
	public void setStreamOperatorType(int streamOperatorType) {
		this.streamOperatorType = streamOperatorType;
	}
	public int getNewStreamOperatorType() {
		return newStreamOperatorType;
	}
	public void setNewStreamOperatorType(int newStreamOperatorType) {
		this.newStreamOperatorType = newStreamOperatorType;
	}
	public String getMasterId() {
		return masterId;
	}
	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}
	public String getMasterName() {
		return masterName;
	}
	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}
	
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public int getMeetingStyle() {
		return meetingStyle;
	}
	public void setMeetingStyle(int meetingStyle) {
		this.meetingStyle = meetingStyle;
	}
	
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	
	public int getSpeakerAccountId() {
		return speakerAccountId;
	}
	public void setSpeakerAccountId(int speakerAccountId) {
		this.speakerAccountId = speakerAccountId;
	}
	
	public String getPartnerListStr() {
		return partnerListStr;
	}
	public void setPartnerListStr(String partnerListStr) {
		this.partnerListStr = partnerListStr;
	}
	public int getCmdId() {
		return cmdId;
	}
	public void setCmdId(int cmdId) {
		this.cmdId = cmdId;
	}
	public int getMeetingId() {
		return meetingId;
	}
	public void setMeetingId(int meetingId) {
		this.meetingId = meetingId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	@Deprecated
	public int getMicId() {
		return micId;
	}
	@Deprecated
	public void setMicId(int micId) {
		this.micId = micId;
	}
	public int getMeetingState() {
		return meetingState;
	}
	public void setMeetingState(int meetingState) {
		this.meetingState = meetingState;
	}
	public int getShowMode() {
		return showMode;
	}
	public void setShowMode(int showMode) {
		this.showMode = showMode;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}
	public int getMeetingPresenceId() {
		return meetingPresenceId;
	}
	public void setMeetingPresenceId(int meetingPresenceId) {
		this.meetingPresenceId = meetingPresenceId;
	}
	public int getConnectedStatus() {
		return connectedStatus;
	}
	public void setConnectedStatus(int connectedStatus) {
		this.connectedStatus = connectedStatus;
	}
	
	@Deprecated
	public String getMic1UserName() {
		return mic1UserName;
	}
	
	@Deprecated
	public void setMic1UserName(String mic1UserName) {
		this.mic1UserName = mic1UserName;
	}
	
	@Deprecated
	public String getMic2UserName() {
		return mic2UserName;
	}
	
	@Deprecated
	public void setMic2UserName(String mic2UserName) {
		this.mic2UserName = mic2UserName;
	}
	

	public int getMediaPlayId() {
		return mediaPlayId;
	}
	public void setMediaPlayId(int mediaPlayId) {
		this.mediaPlayId = mediaPlayId;
	}
	public int getServerStatus() {
		return serverStatus;
	}
	public void setServerStatus(int serverStatus) {
		this.serverStatus = serverStatus;
	}
	public String getMic1UserId() {
		return mic1UserId;
	}
	public void setMic1UserId(String mic1UserId) {
		this.mic1UserId = mic1UserId;
	}
	public String getMic2UserId() {
		return mic2UserId;
	}
	public void setMic2UserId(String mic2UserId) {
		this.mic2UserId = mic2UserId;
	}
	public void setMemberStatus(int memberStatus) {
		this.memberStatus = memberStatus;
	}
	public int getMemberStatus() {
		return memberStatus;
	}
	
	/**
	 * Returns only a fixed label chosen by cmdId, with no field values, so log lines using this
	 * object show which command it is but not its contents. Each case assigns one label and
	 * breaks, so there is no fall-through; ids with no case get the default label.
	 */
	@Override
	public String toString() {
		String cmdString = "";
		switch (cmdId) {
			case 7001:
				cmdString = "加入会议";
				break;
			case 7002:
				cmdString = "加入会议回应";
				break;
			case 7003:
				cmdString = "退出会议";
				break;
			case 7004:
				cmdString = "退出会议回应";
				break;
			case 7005:
				cmdString = "被抢占";
				break;
			case 4014:
				cmdString = "获取参会者列表回应";
				break;

			case 9015:
				cmdString = "有人加入会议";
				break;
			case 9017:
				cmdString = "有人退出会议";
				break;
			case 9019:
				cmdString = "有人申请发言";
				break;

			case 8007:
				cmdString = "申请发言";
				break;
			case 8008:
				cmdString = "申请发言回应";
				break;
				
			case 8031:
				cmdString = "申请停止发言";
				break;
			case 8032:
				cmdString = "申请停止发言回应";
				break;
			case 8027:
				cmdString = "发言者被取消";
				break;
				
			case 8025:
				cmdString = "新发言者产生";
				break;
				
			case 8001:
				cmdString = "汇报状态";
				break;
			case 8002:
				cmdString = "汇报状态回应";
				break;
				
			// This id maps to a literal numeric text rather than a descriptive label.
			case 7006:
				cmdString = "981";
				break;
			
			case 8015:
				cmdString = "开始会议";
				break;
			case 8035:
				cmdString = "传麦";
				break;
			case 8036:
				cmdString = "传麦回应";
				break;
			case 8019:
				cmdString = "开始发言";
				break;
			case 8021:
				cmdString = "停止发言";
				break;
			case 8037:
				cmdString = "加|解锁";
				break;
			case 8038:
				cmdString = "加|解锁回应";
				break;
			case 8039:
				cmdString = "通知会议加锁信息";
				break;
				
			// Reached for cmdId 0 on a fresh instance and for any id not listed above.
			default: 
				cmdString = "异常命令";
				break;
		}
		return cmdString;
	}
	public JSONArray getParticipators() {
		return participators;
	}
	public void setParticipators(JSONArray participators) {
		this.participators = participators;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public int getLockInfo() {
		return lockInfo;
	}
	public void setLockInfo(int lockInfo) {
		this.lockInfo = lockInfo;
	}
	public int getCmdFlag() {
		return cmdFlag;
	}
	public void setCmdFlag(int cmdFlag) {
		this.cmdFlag = cmdFlag;
	}
	public String getOrigUserName() {
		return origUserName;
	}
	public void setOrigUserName(String origUserName) {
		this.origUserName = origUserName;
	}
	public int getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}
	public int getMic1CamStaus() {
		return mic1CamStaus;
	}
	public void setMic1CamStaus(int mic1CamStaus) {
		this.mic1CamStaus = mic1CamStaus;
	}
	public int getMic2CamStaus() {
		return mic2CamStaus;
	}
	public void setMic2CamStaus(int mic2CamStaus) {
		this.mic2CamStaus = mic2CamStaus;
	}
	public int getLiveStatus() {
		return liveStatus;
	}
	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
	public int getResourceId() {
		return resourceId;
	}
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	/**
	 * Returns the stored value passed through SpeakerInfo.ParseStpMediaTypeToSM rather than the
	 * raw number, so a value set with setMediaType may come back different.
	 */
	public int getMediaType() {
		return SpeakerInfo.ParseStpMediaTypeToSM(mediaType);
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setLoudSpeakerStatus(int loudSpeakerStatus) {
		this.loudSpeakerStatus = loudSpeakerStatus;
	}
	public int getLoudSpeakerStatus() {
		return loudSpeakerStatus;
	}
	public void setRecServerAddr(String recServerAddr) {
		this.recServerAddr = recServerAddr;
	}
	public String getRecServerAddr() {
		return recServerAddr;
	}
	public void setFileAddress(String fileAddress) {
		this.fileAddress = fileAddress;
	}
	public String getFileAddress() {
		return fileAddress;
	}
	public void setIsRecord(int isRecord) {
		this.isRecord = isRecord;
	}
	public int getIsRecord() {
		return isRecord;
	}
	public void setAudience(int audience) {
		this.audience = audience;
	}
	public int getAudience() {
		return audience;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getData() {
		return data;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	public String getFromId() {
		return fromId;
	}
	public String getOriMasterId() {
		return oriMasterId;
	}
	public void setOriMasterId(String oriMasterId) {
		this.oriMasterId = oriMasterId;
	}
	public String getOriMasterName() {
		return oriMasterName;
	}
	public void setOriMasterName(String oriMasterName) {
		this.oriMasterName = oriMasterName;
	}
	public String getNewMasterId() {
		return newMasterId;
	}
	public void setNewMasterId(String newMasterId) {
		this.newMasterId = newMasterId;
	}
	public String getNewMasterName() {
		return newMasterName;
	}
	public void setNewMasterName(String newMasterName) {
		this.newMasterName = newMasterName;
	}
	
	

	/**
	 * Parses extraInfo and reads the top-level sygid key. Returns -1 only when the text is not
	 * valid JSON; valid JSON without sygid gives 0, because optInt falls back to 0 for a missing
	 * key. Example: the output of createExtraInfo(7, 640, 480) yields 7.
	 */
	public static int getSyncId(String extraInfo) {
		CustomLog.d(TAG, "Cmd::getSyncId() extraInfo: " + extraInfo);
		// Sentinel kept when the JSON constructor throws, since the assignment below is then
		// skipped.
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(extraInfo);
			result = jsonObject.optInt("sygid");
		} catch (JSONException ex) {
			CustomLog.e(TAG, "extrainfo format error!");
		}
		return result;
	}
	
	/**
	 * Reads sharetype from the nested vdev object. Returns -1 for text that is not JSON or has no
	 * vdev object, and 0 when vdev exists without sharetype, as with the output of the
	 * three-argument createExtraInfo.
	 */
	public static int getShareType(String extraInfo) {
		CustomLog.d(TAG, "Cmd::getShareType() extraInfo: " + extraInfo);
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(extraInfo);
			JSONObject vdevJson = jsonObject.optJSONObject("vdev");
			if (null != vdevJson) {
				result = vdevJson.optInt("sharetype");
			} else {
				CustomLog.e(TAG, "error! Cmd::getVideoParam() no vdev info in extrainfo.");
			}
		} catch (JSONException ex) {
			CustomLog.e(TAG, "extrainfo format error!");
		}
		return result;
	}

	/**
	 * Starts from a default VideoParameter (640x480, fps from DEFAULT_FPS, bitrate 300) and
	 * overwrites only width and height from vdev; fps and bitrate are never read from extraInfo.
	 * On bad JSON or a missing vdev the defaults come back unchanged, while a vdev lacking w or h
	 * sets that side to 0. Example: vdev with w 1280 and h 720 gives 1280x720 with default fps and
	 * bitrate 300.
	 */
	public static VideoParameter getVideoParam(String extraInfo) {
		CustomLog.d(TAG, "Cmd::getVideoParam() extraInfo: " + extraInfo);
		VideoParameter vdParam = new VideoParameter();
		
		try {
			JSONObject jsonObject = new JSONObject(extraInfo);
			JSONObject vdevJson = jsonObject.optJSONObject("vdev");
			if (null != vdevJson) {
				vdParam.setCapHeight(vdevJson.optInt("h"));
				vdParam.setCapWidth(vdevJson.optInt("w"));
			} else {
				CustomLog.e(TAG, "error! Cmd::getVideoParam() no vdev info in extrainfo.");
			}
		} catch (JSONException ex) {
			CustomLog.e(TAG, "extrainfo format error!");
		}
		return vdParam;
	}
	
	/**
	 * Builds the layout the static readers expect: a vdev object holding w and h, plus a top-level
	 * sygid. Round trip example: createExtraInfo(3, 1280, 720) passed to getSyncId gives 3 and to
	 * getVideoParam gives 1280x720.
	 */
	public static String createExtraInfo(int syncId, int width, int height) {
		CustomLog.d(TAG, "Cmd::createExtraInfo() syncId: " + syncId + " width: " + width + " height: " + height);
		JSONObject jsonObject = new JSONObject();
		JSONObject vdevJson = new JSONObject();
		try {
			vdevJson.put("w", width);
			vdevJson.put("h", height);

			jsonObject.put("vdev", vdevJson);
			jsonObject.put("sygid", syncId);
		} catch (JSONException ex) {
			CustomLog.e(TAG, "json 构造出错 : " + ex.getMessage());
		}
		CustomLog.d(TAG, "Cmd::createExtraInfo() result: " + jsonObject.toString());
		return jsonObject.toString();
	}

	/**
	 * Same layout as the three-argument overload plus vdev.sharetype, the key getShareType reads;
	 * the debug line logs width, height and syncId but not shareType.
	 */
	public static String createExtraInfo(int syncId, int width, int height, int shareType) {
		CustomLog.d(TAG, "Cmd::createExtraInfo() syncId: " + syncId + " width: " + width + " height: " + height);
		JSONObject jsonObject = new JSONObject();
		JSONObject vdevJson = new JSONObject();
		try {
			vdevJson.put("w", width);
			vdevJson.put("h", height);
			vdevJson.put("sharetype", shareType);
			jsonObject.put("vdev", vdevJson);
			jsonObject.put("sygid", syncId);
		} catch (JSONException ex) {
			CustomLog.e(TAG, "json 构造出错 : " + ex.getMessage());
		}
		CustomLog.d(TAG, "Cmd::createExtraInfo() result: " + jsonObject.toString());
		return jsonObject.toString();
	}
	public JSONArray getResults() {
		return results;
	}
	public void setResults(JSONArray results) {
		this.results = results;
	}
	
	public String getFromUserId() {
		return fromUserId;
	}
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}
	
	public int getMessageId() {
		return messageId;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	
	public String getMsgData() {
		return msgData;
	}
	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}
	public String getTouserId() {
		return touserId;
	}
	public void setTouserId(String touserId) {
		this.touserId = touserId;
	}
	public int getSpeakersNum() {
		return speakersNum;
	}
	public void setSpeakersNum(int speakersNum) {
		this.speakersNum = speakersNum;
	}
	public String getCmdKey() {
		return cmdKey;
	}
	public void setCmdKey(String cmdKey) {
		this.cmdKey = cmdKey;
	}
	public String getCmdValue() {
		return cmdValue;
	}
	public void setCmdValue(String cmdValue) {
		this.cmdValue = cmdValue;
	}
	public int getMeetingChatState() {
		return meetingChatState;
	}
	public void setMeetingChatState(int meetingChatState) {
		this.meetingChatState = meetingChatState;
	}
	/**
	 * The only long field; like the ints it stays 0 until setTimestamp is called.
	 */
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getPollParam() {
		return pollParam;
	}
	public void setPollParam(String pollParam) {
		this.pollParam = pollParam;
	}
	public int getOperateType() {
		return operateType;
	}
	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}
	public int getMpuMode() {
		return mpuMode;
	}
	public void setMpuMode(int mpuMode) {
		this.mpuMode = mpuMode;
	}
	/**
	 * Held by reference like the other JSONArray fields, and null until set.
	 */
	public JSONArray getMpuSpeakers() {
		return mpuSpeakers;
	}
	public void setMpuSpeakers(JSONArray mpuSpeakers) {
		this.mpuSpeakers = mpuSpeakers;
	}
	

}
