package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.CaptionAndThemeStyle;
import cn.obvolor.butelopensdk.constconfig.ChatMessageInfo;
import cn.obvolor.butelopensdk.constconfig.LayoutInfo;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.constconfig.ViewInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.util.GalnefenCommonUtil;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GalnefenOpenSDK {
	private final String TAG = GalnefenOpenSDK.this.getClass().getName();

	/** 控制管理类 */
	private MeetingControl mMeetingControl;

	/** 媒体SDK控制管理类 */
	private SMSDKControl mSMSDKControl;

	/** 会议信息类 */
	private MeetingInfo mMeetingInfo;

	/** 已处理的UI命令（按时间戳去重） */
	private Map<String, String> mUICmdMap;
	
	private boolean mWhiteBoardFlag = true;
	private boolean mPollFlag = true;
	
	/**
	 * 服务器通知用户互动状态变更处理
	 * @param cmd 命令内容
	 */
	private void handleServerNoticeUserInteractiveStateChange(Cmd cmd) {
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		int operateType = cmd.getOperatorId();
		CustomLog.i(TAG,
				"handleServerNoticeUserInteractiveStateChange() 服务器通知某用户互动状态生效或失效。 meetingId: "
						+ meetingId
						+ " | accountId: " + accountId
						+ " | operatorId: " + operateType);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG,
					"handleServerNoticeUserInteractiveStateChange() error! 会议id不一致，当前会议："
							+ mMeetingInfo.meetingId);
			return;
		}
		SpeakerInfo sp = getSpeakerByAccountId(accountId);
		if (sp != null) {
			sp.setInterActInfo(operateType);
		}
		
		CustomLog.d(TAG, "handleServerNoticeUserInteractiveStateChange mpuMode="
				+ mMeetingInfo.mpuMode);
		if(mMeetingInfo.mpuMode == 0){
			if(operateType == 1) {
				// 2.1 开始互动订阅
				resumeSubscribe(accountId, 2);// 恢复音频流
			} else if(operateType == 2) {
				// 2.2 取消互动订阅
				pauseSubscribe(accountId, 2);// 暂停音频流
			}
		}else if(mMeetingInfo.mpuMode == 1){
			if (operateType == 1) {
				// 2.1 开始互动回调UI开始发言
				CustomLog.d(TAG, "开始互动回调UI开始发言");
				handleNotifyListenerListOnNotify(
						31, cmd);
				CustomLog.d(TAG, "开始订阅流");
				subscribeInterActStreams(sp);
			} else if (operateType == 2) {
				if (!accountId.equals(mMeetingInfo.accountId)) {
					// 2.2 取消互动回调UI取消发言
					CustomLog.d(TAG, "取消互动回调UI取消发言");
					handleNotifyListenerListOnNotify(
							32, cmd);
					CustomLog.d(TAG, "取消订阅流");
					unSubscribeInterActStreams(sp);
				}
			}
		}
		if (mMeetingInfo.mCurrentRole == 2) {
			mMeetingControl.masterSendInteractUsers(getInterActSpeakerListWithOutMaster());
		}

		handleNotifyListenerListOnNotify(111, cmd);
	}
	
	
	/**
	 * 取消该互动发言者的订阅流
	 */
	private void unSubscribeInterActStreams(SpeakerInfo speaker) {
		if(speaker == null){
			CustomLog.e(TAG, "unSubscribeInterActStreams speaker==null");
			return;
		}
		CustomLog.d(TAG, "GalnefenOpenSDK::unSubscribeInterActStreams() 取消互动方订阅信息 ： "+speaker.getAccountId());
		Iterator<Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo().entrySet().iterator();
		while (it.hasNext()) {
			Entry<Integer, StreamInfo> entry = (Entry<Integer, StreamInfo>) it
					.next();
			int resoueceId = entry.getKey().intValue(); // 资源ID
			StreamInfo streamInfo = entry.getValue();
			int streamID = streamInfo.getStreamId();
			int mediaType = streamInfo.getMediaType();
			
			if ((mediaType == 1 || mediaType == 3)
					&& streamID != -1) {
				// 客户端停止远端视频渲染
				mSMSDKControl.stopRenderRemoteVideo(streamID);
			}

			// 取消订阅
			int result = mSMSDKControl.unSucscribe(streamInfo.getStreamId());

			if (result == 0) {
				streamInfo.setStreamId(-1);
				CustomLog.i(TAG,
						"GalnefenOpenSDK 取消订阅流成功. resourceId: " + resoueceId
								+ " | mediaType: " + streamInfo.getMediaType());
			} else {
				CustomLog.w(TAG,
						"GalnefenOpenSDK 取消订阅流失败. resourceId: " + resoueceId
								+ " | mediaType: " + streamInfo.getMediaType()
								+ " | result: " + result);
			}
		}
		
		CustomLog.d(TAG, "GalnefenOpenSDK::unSubscribeInterActStreams() 清理发言者的订阅信息结束 "+speaker.toString());
	}
	
	/**
	 * 取消非互动发言者的订阅流，并将其从发言者列表中移除
	 */
	private void unSubscribeUnInterActStreams(SpeakerInfo speaker) {
		if(speaker == null){
			CustomLog.e(TAG, "unSubscribeUnInterActStreams speaker==null");
			return;
		}
		String userId = speaker.getAccountId();
		CustomLog.d(TAG, "GalnefenOpenSDK::unSubscribeUnInterActStreams() 取消非互动方订阅信息 ： "+userId);
		Iterator<Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo().entrySet().iterator();
		while (it.hasNext()) {
			Entry<Integer, StreamInfo> entry = (Entry<Integer, StreamInfo>) it
					.next();
			int resoueceId = entry.getKey().intValue(); // 资源ID
			StreamInfo streamInfo = entry.getValue();
			int streamID = streamInfo.getStreamId();
			int mediaType = streamInfo.getMediaType();
			
			if ((mediaType == 1 || mediaType == 3)
					&& streamID != -1) {
				// 客户端停止远端视频渲染
				mSMSDKControl.stopRenderRemoteVideo(streamID);
			}

			// 取消订阅
			int result = mSMSDKControl.unSucscribe(streamInfo.getStreamId());

			if (result == 0) {
				streamInfo.setStreamId(-1);
				CustomLog.i(TAG,
						"GalnefenOpenSDK 取消订阅流成功. resourceId: " + resoueceId
								+ " | mediaType: " + streamInfo.getMediaType());
			} else {
				CustomLog.w(TAG,
						"GalnefenOpenSDK 取消订阅流失败. resourceId: " + resoueceId
								+ " | mediaType: " + streamInfo.getMediaType()
								+ " | result: " + result);
			}
		}
		mMeetingInfo.removeSpeaker(userId);
		CustomLog.d(TAG, "GalnefenOpenSDK::unSubscribeUnInterActStreams() 清理发言者的订阅信息结束 "+speaker.toString());
	}
	
	/**
	 * 订阅互动发言者的所有流：
	 * 订阅成功后保存streamId，视频关闭或非互动状态时暂停对应的订阅，并回调UI。
	 */
	private void subscribeInterActStreams(SpeakerInfo speaker) {
		if(speaker == null){
			CustomLog.e(TAG, "subscribeInterActStreams speaker==null");
			return;
		}
		CustomLog.d(TAG, "subscribeInterActStreams streamSize="+speaker.getmStreamsInfo().size());
		int type = speaker.getSyncId();
		Iterator<Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo()
				.entrySet().iterator();
		
		int streamId = -1;
		while (it.hasNext()) {
			Entry<Integer, StreamInfo> entry = (Entry<Integer, StreamInfo>) it
					.next();
			StreamInfo streamInfo = entry.getValue();
			int mediaType = streamInfo.getMediaType();
			
			CustomLog.i(TAG, "GalnefenOpenSDK::subscribeInterActStreams() mediaType="+
			                   mediaType + "streamInfo ="
			                   +streamInfo.toString());
			
			int shareType = streamInfo.getShareType();
			if(mWhiteBoardFlag && (shareType != -1) && (shareType != 0)){

				streamId = mSMSDKControl.subscribe2(speaker.getAccountId(),
						mediaType, streamInfo.getResourcesId(), type, shareType);// 白板共享流
				CustomLog.d(TAG, "subscribe2 streamId="+streamId);
			}else{
				streamId = mSMSDKControl.subscribe(speaker.getAccountId(),
						mediaType, streamInfo.getResourcesId(), type);// 订阅流
			}

			if (streamId > 0) {
				CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功. mediaType: " + mediaType
						+ " | streamId: " + streamId);
				streamInfo.setStreamId(streamId);
				if (mediaType == 1) {
					CustomLog.d(TAG, "GalnefenOpenSDK::subscribeInterActStreams() 存在视频流，摄像头置为打开状态");
					speaker.setCamStatus(1);
					if (speaker.getVideoStatus() == 2) {
						CustomLog.d(TAG, "GalnefenOpenSDK::subscribeInterActStreams() 视频画面关闭状态，暂停订阅");
						pauseSubscribe(speaker.getAccountId(), 1);// 暂停视频流
					}
				} else if (mediaType == 2) {
					CustomLog.d(TAG,
							"GalnefenOpenSDK::subscribeInterActStreams()  存在音频流发布，将麦克风置为打开状态");
					speaker.setMICStatus(1);
					if (speaker.getInterActInfo() == 2) {
						CustomLog.d(TAG, "userId:" + speaker.getAccountId()
								+ " 为非互动状态，暂停订阅音频流");
						pauseSubscribe(speaker.getAccountId(),
								2);// 暂停音频流
					}
				}
				// 用户订阅用户的流时回调
				Cmd cmd = new Cmd();
				cmd.setAccountId(speaker.getAccountId());
				cmd.setMediaType(mediaType);
				handleNotifyListenerListOnNotify(
						62, cmd);
			} else {
				CustomLog.w(
						TAG,
						"GalnefenOpenSDK::subscribeInterActStreams() 订阅流失败. mediaType: "
								+ mediaType + " | streamId: " + streamId);
				continue;
			}
		}
	}
	
	/**
	 * 处理改变会议聊天状态通知
	 * 
	 * @param cmd 存放请求内容
	 */
	private void handleServerNoticeMeetingChatStateChange(Cmd cmd) {
		int chatState = cmd.getMeetingChatState();
		CustomLog.i(TAG,
				"GalnefenOpenSDK::handleServerNoticeMeetingChatStateChange() 服务器通知会议聊天状态改变  chatState: "
						+ chatState);
		mMeetingInfo.meetingChatState = chatState;

		handleNotifyListenerListOnNotify(
				102, cmd);
	}
	
	/**
	 * 处理改变会议聊天状态回应命令
	 * @param cmd 存放请求内容
	 */
	private void handleMasterChangeMeetingChatStateResp(Cmd cmd) {
		int resultCode = cmd.getStatus();
		CustomLog.i(TAG,
				"GalnefenOpenSDK::handleMasterChangeMeetingChatStateResp() 处理改变会议聊天状态回应命令: "
						+ resultCode);
		if (resultCode == 0) {
			// 操作成功，通知上层UI
			callbackChangeMeetingChatStateOperation(true, cmd);
		} else {
			// 操作失败，回复原有状态，通知上层UI没有操作成功。
			mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;
			callbackChangeMeetingChatStateOperation(false, cmd);
		}
		CustomLog.i(TAG, "处理改变会议聊天状态回应命令结束");
	}
	
	/**
	 * 处理服务器的黑盒缓存命令广播（布局、字幕、主题、主讲人）
	 * @param cmd 存放请求内容
	 */
	private void handleBlackCacheCmd(Cmd cmd) {
		String authKey = cmd.getCmdKey();

		String authValue = cmd.getCmdValue();
		if ("host_layout".equals(authKey)) {
			if(mMeetingInfo.mMeetingMasterAccountId.equals(mMeetingInfo.accountId)){
				CustomLog.d(TAG, "自己是主持人，不响应服务器的黑盒缓存命令广播");
				return;
			}
			try {
				JSONObject JSObject = NBSJSONObjectInstrumentation.init(authValue);

				LayoutInfo layoutInfo = new LayoutInfo();
				String accountId = JSObject.optString("accountId");
				layoutInfo.accountId = accountId;
				layoutInfo.layoutType = JSObject.optInt("layoutType");
				layoutInfo.fullScreenViewId = JSObject
						.optInt("fullScreenViewId");

				JSONArray JSArray = JSObject.optJSONArray("views");
				if (JSArray != null) {
					for (int i = 0; i < JSArray.length(); i++) {
						JSONObject tempJSObject = JSArray.optJSONObject(i);
						if (tempJSObject != null) {
							ViewInfo tempViewInfo = new ViewInfo();
							tempViewInfo.id = tempJSObject.optInt("id");
							tempViewInfo.nube = tempJSObject
									.optString("nube");
							tempViewInfo.name = tempJSObject
									.optString("name");
							tempViewInfo.type = tempJSObject
									.optInt("type");
							layoutInfo.addView(tempViewInfo);
						}
					}
				}

				if (layoutInfo.getViews().size() > 0) {
					handleNotifyListenerListOnNotify(
							99, layoutInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("meet_caption".equals(authKey)) {
			try {
				JSONObject JSObject = NBSJSONObjectInstrumentation.init(authValue);

				CaptionAndThemeStyle captionStyle = new CaptionAndThemeStyle();
				captionStyle.state = JSObject.optInt("state");
				captionStyle.content = JSObject.optString("content");
				captionStyle.size = JSObject.optInt("size");
				captionStyle.color = JSObject.optString("color");
				captionStyle.align = JSObject.optInt("align");
				captionStyle.bottomMargin = JSObject.optDouble("bottom_margin");
				captionStyle.speed = JSObject.optInt("speed");
				captionStyle.bgcolor = JSObject.optString("bgcolor");
				captionStyle.bgopacity = JSObject.optDouble("bgopacity");

				handleNotifyListenerListOnNotify(
						100, captionStyle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("meet_theme".equals(authKey)) {
			try {
				JSONObject JSObject = NBSJSONObjectInstrumentation.init(authValue);
				
				CaptionAndThemeStyle themeStyle = new CaptionAndThemeStyle();
				themeStyle.state = JSObject.optInt("state");
				themeStyle.content = JSObject.optString("content");
				themeStyle.size = JSObject.optInt("size");
				themeStyle.color = JSObject.optString("color");
				themeStyle.align = JSObject.optInt("align");
				themeStyle.bgcolor = JSObject.optString("bgcolor");
				themeStyle.bgopacity = JSObject.optDouble("bgopacity");

				handleNotifyListenerListOnNotify(
						101, themeStyle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("presenter".equals(authKey)) {
			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(authValue);
				String nube = jsonObject.optString("nube");

				SpeakerInfo si = getSpeakerInfoById(nube);
				if (si == null) {
					masterSetPresenter("");
				} else {
					handleNotifyListenerListOnNotify(
							110,
							nube);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 处理上层通过服务器发的命令。包括：文本消息、举手、数据共享请求
	 * 
	 * @param cmd 存放请求内容
	 */
	private void handleUICmd(Cmd cmd) {
		CustomLog.d(TAG, "handleUICmd");

		String toId = cmd.getTargetId();
		String fromId = cmd.getFromId();
		String content = cmd.getData();
		String timeStamp = String.valueOf(cmd.getTimestamp());

		if (mUICmdMap != null && mUICmdMap.containsKey(timeStamp)) {
			CustomLog.e(TAG, "handleUICmd 收到重复命令，不处理!");
			return;
		}
		mUICmdMap.put(timeStamp, "");

		if ((toId == null) || ((toId.length() > 0)
				&& !toId.equals(mMeetingInfo.accountId))) {
			// 不是发送给本终端的数据
			CustomLog.e(TAG, "接收者不为自己，不做处理！");
			return;
		}

		CustomLog.d(TAG, "handleUICmd data=" + content);
		if (content == null || content.length() <= 0) {
			return;
		}

		if (content.startsWith("#DPMSG#")) {
			String contents = content.substring(7);

			try {

				JSONObject contentsObj = NBSJSONObjectInstrumentation.init(contents);

				String contentsAccountId = contentsObj
						.optString("accountId");
				String cmdStr = contentsObj.optString("cmd");
				String msgStr = contentsObj.optString("msg");
				if ("TOASTMSG".equalsIgnoreCase(cmdStr) && mPollFlag) {
					if (mMeetingInfo.mMeetingMasterAccountId
							.equalsIgnoreCase(contentsAccountId)) {
						handleNotifyListenerListOnNotify(
								106, msgStr);
					}else{
						CustomLog.d(TAG, "主持人视讯号不对，不处理。");
					}
				} else if (cmdStr.equals("RAISEHANDSREQ")) {
					if (mMeetingInfo.mCurrentRole == 2) {
						CustomLog.d(TAG, "收到听讲方举手命令");
						Cmd cmdInfo = new Cmd();
						cmdInfo.setAccountId(contentsAccountId);
						cmdInfo.setUserName(contentsObj.optString("accountName"));
						handleNotifyListenerListOnNotify(114, cmdInfo);
						mMeetingControl.raiseHandResponse(contentsAccountId);
					} else {
						CustomLog.d(TAG, "不是主讲方，不做处理");
					}
				} else if (cmdStr.equals("RAISEHANDSRESP")) {
					CustomLog.d(TAG, "收到申请举手回应");
				}
			} catch (Exception e) {
				CustomLog.e(TAG, "#DPMSG# 解析异常 e=" + e.toString());
			}

		} else {
			// 直接处理数据
			if (content.contains("#")) {
				String[] str = content.split("#");

				if (str.length == 3 && str[0].equals("2")) {
					// 其他人开始数据共享请求
					CustomLog.d(TAG, "收到开始数据共享请求!");
					String msg = "3#1#" + mMeetingInfo.accountName + "#" + str[2];
					mMeetingControl.dataShareOperateResponse(fromId, msg);
					CustomLog.d(TAG, "回应手机端不支持!");
				}
			} else {
				try {

					JSONObject contentsObj = NBSJSONObjectInstrumentation.init(content);

					ChatMessageInfo chatMessageInfo = null;
					if(contentsObj.has("t")) {
						chatMessageInfo = new ChatMessageInfo();
						chatMessageInfo.messageOperation = 2;
						chatMessageInfo.chatType = contentsObj.optInt("t");
						chatMessageInfo.IMMsgType = contentsObj.optInt("IMType");
						chatMessageInfo.messageID = GalnefenCommonUtil.getUUID32();
						chatMessageInfo.senderNube = contentsObj.optString("id");
						chatMessageInfo.senderName = contentsObj.optString("name");
						chatMessageInfo.receive = mMeetingInfo.accountId;
						chatMessageInfo.msgContent = contentsObj.optString("msg");
						chatMessageInfo.timestamp = cmd.getTimestamp();

						if (checkIsRepeatMsg(chatMessageInfo)) {
							//重复消息，不做处理
							return;
						}
						
						String atIds = contentsObj.optString("atIds");
						if(atIds != null && atIds.length() > 0) {
							String atArr[] = atIds.split(",");
							List<String> atIdList = new ArrayList<String>();
							for(int j = 0; j < atArr.length; j++){
								atIdList.add(atArr[j]);
							}
							chatMessageInfo.atNubes = atIdList;
						}

						handleNotifyListenerListOnNotify(103, chatMessageInfo);
					}

				} catch (Exception e) {

					CustomLog.e(TAG, "数据异常或命令不支持，不做处理！e="+e.toString());
				}

			}
		}
	}
	

}
