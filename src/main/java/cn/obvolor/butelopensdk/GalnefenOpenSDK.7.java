package cn.obvolor.butelopensdk;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GalnefenOpenSDK {
	private final String TAG = GalnefenOpenSDK.this.getClass().getName();
	private enum InitStatus {NULL,INITED};
	private InitStatus mInitStatus = InitStatus.NULL;

	private SMSDKControl mSMSDKControl;
	private GeoMetryControl mGeoMetryControl;//画板功能
	private MeetingInfo mMeetingInfo;

	private boolean mWhiteBoardFlag = true;

	/**
	 * Handles a speaker's publish (operatorType 1) or unpublish (operatorType 2) notice; other
	 * operator types, notices for another meeting and unknown speakers are ignored.
	 */
	private void handleServerNoticeStreamChanged(Cmd notify) {
		int meetingId = notify.getMeetingId();
		String userId = notify.getAccountId();
		String userName = notify.getUserName();

		CustomLog.i(TAG, "处理收到服务器下发言者发布、取消发布流  meetingId: " + meetingId + " | userId: "
				+ userId + " |userName: " + userName);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 "
					+ "current meetingId: " + mMeetingInfo.meetingId);
			return;
		}

		SpeakerInfo speaker = getSpeakerInfoById(userId);
		if (speaker == null) {
			CustomLog.e(TAG, "error! 不存在该发言者 userId: " + userId);
			return;
		}

		int operatorType = notify.getStreamOperatorType();
		int resourceId = notify.getResourceId();
		int mediaType = notify.getMediaType();
		int syncId = Cmd.getSyncId(notify.getExtraInfo());
		int shareType = Cmd.getShareType(notify.getExtraInfo());
		CustomLog.d(TAG, "handleServerNoticeStreamChanged operatorType="
				+ operatorType +" resourceId="+resourceId+" mediaType="
				+mediaType+" syncId="+syncId+" shareType="+shareType);

		// 1: 发布流, 2: 取消发布流
		if (operatorType == 1) {
			int streamId = -1;
			StreamInfo streamInfo = speaker.getStreamInfoByMediaType(mediaType);
			// A stream id above 0 means this media type is already subscribed, so a repeated
			// publish notice is dropped; a record kept with id -1 does not block a later
			// subscribe.
			if(streamInfo != null && streamInfo.getStreamId()>0){
				CustomLog.w(TAG, "该流已经订阅，不在处理! streamId="+streamInfo.getStreamId()+" mediaType="+mediaType);
			}else{
				CustomLog.i(TAG, "解析 operatorType 为发布流  resourceId: "
						+ resourceId + " |mediaType：" + mediaType +" syncId:"+syncId+" shareType:"+shareType);
				// In mpuMode 1, a non-master speaker with interact info 2 only gets a StreamInfo
				// with stream id -1 and updated device state; nothing is subscribed and listeners
				// get no 62 notice.
				if (mMeetingInfo.mpuMode == 1
						&& !userId.equals(mMeetingInfo.mMeetingMasterAccountId)
						&& speaker.getInterActInfo() == 2) {
					CustomLog.w(TAG, "当前发言者不在互动状态，不处理音视频流");
					speaker.addStreamInfo(resourceId, new StreamInfo(-1,
							resourceId, syncId, mediaType, shareType));
					if (mediaType == 1) {
						speaker.setCamStatus(1);
						speaker.setVideoParam(Cmd.getVideoParam(notify
								.getExtraInfo()));
						if (speaker.getVideoStatus() == 2) {
							CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()，视频画面关闭状态，暂停订阅");
							pauseSubscribe(userId, 1);
						}
					} else if (mediaType == 2) {
						CustomLog.d(TAG,"GalnefenOpenSDK::handleServerNoticeStreamChanged() 发布音频流，将麦克风置为打开状态");
						speaker.setMICStatus(1);
					} else if (mediaType == 3) {
						speaker.setDocVideoParam(Cmd.getVideoParam(notify
								.getExtraInfo()));
					}
					return;
				}

				// Share types other than -1 and 0 go through subscribe2 so the share type reaches
				// the media layer; all other streams use the plain subscribe.
				if(mWhiteBoardFlag && shareType!=-1 && shareType!=0){
					streamId = mSMSDKControl.subscribe2(userId, mediaType, resourceId, syncId,
							shareType);
					CustomLog.d(TAG, "subscribe2 streamId="+streamId);
				}else{
					streamId = mSMSDKControl.subscribe(userId, mediaType, resourceId, syncId);
				}
				// The StreamInfo must be stored before pauseSubscribe below, because
				// pauseSubscribe looks the stream id up from the speaker by media type.
				speaker
						.addStreamInfo(
								resourceId,
								new StreamInfo(streamId, resourceId, syncId, mediaType,shareType));
				if (mediaType == 1) {
					CustomLog.d(TAG, "视频流发布");
					speaker.setCamStatus(1);
					speaker.setVideoParam(Cmd.getVideoParam(notify
							.getExtraInfo()));
					// Video status 2 means the picture is closed locally, so the new subscription
					// is paused at once.
					if (speaker.getVideoStatus() == 2) {
						CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()，视频画面关闭状态，暂停订阅");
						pauseSubscribe(userId, 1);
					}
				} else if (mediaType == 2) {
					CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 发布音频流，将麦克风置为打开状态");
					speaker.setMICStatus(1);
				} else if (mediaType == 3) {
					speaker.setDocVideoParam(Cmd.getVideoParam(notify
							.getExtraInfo()));
				}
				// Listeners are told only after the speaker's state has been updated.
				handleNotifyListenerListOnNotify(62, notify);
			}
		} else if (operatorType == 2) {
			// A resource with no record was already unsubscribed, so a repeated unpublish notice
			// is dropped.
			if (speaker.getStreamInfo(resourceId) == null) {
				CustomLog.w(TAG, "该流已经取消订阅，不在处理! mediaType="+mediaType+" resourceId="+resourceId);
			} else {
				if (mMeetingInfo.mpuMode == 1
						&& !userId.equals(mMeetingInfo.mMeetingMasterAccountId)
						&& speaker.getInterActInfo() == 2) {
					CustomLog.w(TAG, "当前发言者不在互动状态，不处理音视频流");
					return;
				}

				// The notice passed to listeners carries the converted media type; the local
				// mediaType keeps the original value for the camera and mic checks below.
				notify.setMediaType(SpeakerInfo
						.ParseSmMediaTypeToStp(mediaType));
				CustomLog.i(TAG, "解析 operatorType 为取消发布流  resourceId: "
						+ resourceId + " |mediaType：" + mediaType +" syncId:"+syncId);
						
				// The stream id is read before removeStreamInfo, which drops the record it comes
				// from.
				mSMSDKControl.unSucscribe(speaker.getStreamIdByResource(
						resourceId));
				speaker.removeStreamInfo(resourceId);

				if (mediaType == 1) {
					CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()" +" 取消发布视频流，将摄像头置为关闭状态");
					speaker.setCamStatus(2);
				} else if (mediaType == 2) {
					CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 取消发布音频流，将麦克风置为关闭状态");
					speaker.setMICStatus(2);
				}
				handleNotifyListenerListOnNotify(63, notify);
			}
		}
	}

	/**
	 * Applies new video parameters for media type 1 or document video parameters for type 3;
	 * listeners get notice 64 with the user id for any media type.
	 */
	private void handleServerNoticeUpdateStream(Cmd notify) {
		int meetingId = notify.getMeetingId();
		String userId = notify.getAccountId();
		String userName = notify.getUserName();

		CustomLog.i(TAG, "处理收到服务器流更新  meetingId: " + meetingId + " | userId: "
				+ userId + " |userName: " + userName);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 "
					+ "current meetingId: " + mMeetingInfo.meetingId);
			return;
		}

		SpeakerInfo speaker = getSpeakerInfoById(userId);
		if (speaker == null) {
			CustomLog.e(TAG, "error! 不存在该发言者 userId: " + userId);
			return;
		}

		int mediaType = notify.getMediaType();
		if (mediaType == 1) {
			CustomLog.d(TAG, "更新视频流");
			speaker.setVideoParam(Cmd.getVideoParam(notify
					.getExtraInfo()));
		} else if (mediaType == 3) {
			CustomLog.d(TAG, "更新文档视频流");
			speaker.setDocVideoParam(Cmd.getVideoParam(notify
					.getExtraInfo()));
		}
		handleNotifyListenerListOnNotify(64, userId);
	}

	/**
	 * 暂停订阅指定视讯号的流信息
	 * 
	 * @param accountId
	 * @param mediaType
	 * @return -1-参数错误
	 *            -2-该视讯号没有发言，无法暂停订阅
	 *            -3-该视讯号没有对应的流信息发布
	 *            -4-SDK异常
	 *            -5-SDK未初始化
	 */
	public int pauseSubscribe(String accountId, int mediaType) {
		CustomLog.i(TAG, "GalnefenOpenSDK::pauseSubscribe() accountId: "
				+ accountId + " | StreamType: " + mediaType);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		// A caller's own account is rejected; only remote speakers can be paused.
		if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.e(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
			return -1;
		}

		SpeakerInfo res = null;
		if (mMeetingInfo != null) {
			res = mMeetingInfo.getSpeakerByAccountId(accountId);
		}
		if (res == null) {
			CustomLog.e(TAG, "该视讯号没有发言，无法暂停订阅");
			return -2;
		}

		int streamId = res.getSreamIdByMediaType(mediaType);
		if (streamId == -1) {
			CustomLog.e(TAG, "该视讯号没有对应的流信息发布");
			return -3;
		}

		if (mSMSDKControl != null) {
			int result = mSMSDKControl.pauseSubscribe(streamId);
			CustomLog.d(TAG, "GalnefenOpenSDK::pauseSubscribe() result: " + result);
			return result;
		} else {
			return -4;
		}

	}

	/**
	 * 继续订阅指定视讯号的流信息
	 * 
	 * @param accountId
	 * @param mediaType
	 * @return
	 */
	public int resumeSubscribe(String accountId,int mediaType) {
		CustomLog.i(TAG, "GalnefenOpenSDK::resumeSubscribe() accountId: " + accountId
				+ " | StreamType: " + mediaType);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
			return -1;
		}
		SpeakerInfo speakerInfo = null;
		if (mMeetingInfo != null) {
			speakerInfo = mMeetingInfo.getSpeakerByAccountId(accountId);
		}
		if (speakerInfo == null) {
			CustomLog.w(TAG, "该视讯号没有发言，无法暂停订阅"); 
			return -2;
		}else if(mediaType == 1 && speakerInfo.getCamStatus()==2){
			CustomLog.d(TAG, "恢复订阅视频流，但对方摄像头是关闭状态，不予订阅");
			return -4;
		}else if(mediaType == 1 && speakerInfo.getVideoStatus() == 2){
			CustomLog.d(TAG, "恢复订阅视频流，但视频画面是关闭状态，不予订阅"); 
			return -4;
		}else if(mediaType == 3 && speakerInfo.getDocVideoStatus() == 2){
			CustomLog.d(TAG, "恢复订阅文档画面流，但文档画面是关闭状态，不予订阅"); 
			return -4;
		}
		if (mSMSDKControl == null) {
			CustomLog.e(TAG, "smsdk==null"); 
			return -5;
		}

		int streamId = speakerInfo.getSreamIdByMediaType(mediaType);
		if (streamId == -1) {
			CustomLog.w(TAG, "该视讯号没有对应的流信息发布"); 
			// Stream id -999 is handled as a stream that is recorded but not subscribed; it is
			// subscribed again and reported to listeners as a new publish.
			return -3;
		}else if(streamId == -999){
			// 流未订阅，重新订阅
			CustomLog.d(TAG, "resumeSubscribe 没有订阅视频流，重新订阅！");
			StreamInfo info = speakerInfo.getStreamInfoByMediaType(mediaType);
			int streamId2 = -1;
			int shareType = info.getShareType();
			if(mediaType==3 && mWhiteBoardFlag && shareType!=-1 && shareType!=0){
				streamId2 = mSMSDKControl.subscribe2(accountId, mediaType,
						info.getResourcesId(), info.getSyncId(), shareType);
				CustomLog.d(TAG, "subscribe2 streamId="+streamId2);
			}else{
				streamId2 = mSMSDKControl.subscribe(accountId, mediaType,
						info.getResourcesId(), info.getSyncId());
			}
			// The new id is written into the existing StreamInfo so later pause and resume calls
			// find it.
			info.setStreamId(streamId2);
			// The notice built here carries only the account id and media type.
			Cmd openMedia = new Cmd();
			openMedia.setAccountId(accountId);
			openMedia.setMediaType(mediaType);
			handleNotifyListenerListOnNotify(62, openMedia);
			return 0;
		}
		int result = 0;
		if(mSMSDKControl != null)
			result = mSMSDKControl.continueSubscribe(streamId,mediaType);
		CustomLog.d(TAG, "GalnefenOpenSDK::resumeSubscribe() result: " + result); 
		return result;
	}

	/**
	 * 启动本地视讯号视频流的渲染和传输
	 * @param mediaType
	 * @param surfaceView
	 * @return
	 */
	public int startLocalVideo(int mediaType, SurfaceView surfaceView) {
		CustomLog.i(TAG, "GalnefenOpenSDK::startLocalVideo() 开始本地渲染 mediaType: "
				+ mediaType);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		SpeakerInfo res = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
		if (res == null) {
			CustomLog.w(TAG, "error! 当前没有发言");
			return -2;
		}

		int streamId = res.getSreamIdByMediaType(mediaType);
		if (streamId == -1) {
			CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
			return -3;
		}
		
		// For a document stream with the whiteboard on, the drawing actor is set from the share
		// type before rendering starts.
		if(mediaType == 3 && mWhiteBoardFlag){
			StreamInfo info = res.getStreamInfoByMediaType(mediaType);
			if(info != null && mGeoMetryControl != null){
				int shareType = info.getShareType();
				CustomLog.d(TAG, "GalnefenOpenSDK::startLocalVideo() shareType="+shareType);
				mGeoMetryControl.setGraphicManagerActor(info
						.getShareType());
				if(shareType!=-1 && shareType!=0){
					// The whiteboard is keyed by the frame-work stream id, not the media stream
					// id.
					int frameStreamID = mSMSDKControl.getFrameWorkStreamID(streamId);
					CustomLog.i(TAG, "GalnefenOpenSDK::startLocalVideo() streamId: "+streamId+" | frameStreamID: "+frameStreamID);
					mGeoMetryControl.addStreamInfo(surfaceView,
							Integer.parseInt(res.getAccountId()), frameStreamID);
				}
			}
		}
		// Rendering starts whether or not the whiteboard branch ran.
		mSMSDKControl.startRenderLocalVedio(streamId, mediaType,
				surfaceView);
		return 0;
	}
	
	/**
	 * 启动本地视讯号视频流的渲染和传输
	 * @param mediaType
	 * @param textureView
	 * @return
	 */
	public int startLocalVideo(int mediaType, TextureView textureView) {
		CustomLog.i(TAG, "GalnefenOpenSDK::startLocalVideo() TextureView 开始本地渲染 mediaType: "
				+ mediaType);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		SpeakerInfo res = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
		if (res == null) {
			CustomLog.w(TAG, "error! 当前没有发言");
			return -2;
		}

		int streamId = res.getSreamIdByMediaType(mediaType);
		if (streamId == -1) {
			CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
			return -3;
		}

		mSMSDKControl.startRenderLocalVedio(streamId, mediaType,
				textureView);
		return 0;
	}
}
