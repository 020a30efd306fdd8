/*
 * Requests the invitation SMS template for a meeting. Both getMeetingInvitationSMS overloads build
 * a JSON parameter object, URL-encode it as a GetMeetingInvitationSMS service call and send it
 * through exec to the edit-meeting URL. The five-argument form also sends app and meetingType.
 * parseContentBody maps the reply to a MeetingInvitationSMSInfo that holds the template text and
 * yyURL.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInvitationSMSInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**会议邀请短信模板获取
 * 
 * @param meetingId 会议Id
 * @param inviterName 邀请人姓名
 * @param inviterPhoneId 邀请人手机号码
 * 
 * @return invitationSMS 表示短信模板
 * 
 */

public class GetMeetingInvitationSMS extends AbstractBusinessDataSub<MeetingInvitationSMSInfo> {

	private String tag = GetMeetingInvitationSMS.class.getName();
	
	/**
	 * These are the values for the meetingType argument of the five-argument overload, and they
	 * are sent as strings.
	 */
	public static final String MEETINGTYPE_INSTANT = "1";
	
	public static final String MEETINGTYPE_RESERVE = "2";
	
	/**
	 * These are the values for the app argument.
	 */
	public static final String MEETING_APP_JIHY = "JIHY";
	public static final String MEETING_APP_KESHI_JIHY = "KESHI_JIHY";
	
	/**
	 * 获取会议邀请短信模板
	 * @param app 业务类型: JIHY或KESHI_JIHY
	 * @param meetingType 1即时会议 2预约会议
	 * @param meetingId 会议Id
	 * @param inviterName 邀请人姓名
	 * @param inviterPhoneId 邀请人手机号码
	 */
    public int getMeetingInvitationSMS(String app, final String meetingType, int meetingId,
					  final String inviterPhoneId, final String inviterName){

	
		CustomLog.i(tag, "call getMeetingInvitationSMS" 
				+" meetingType = " + meetingType
				+" meetingId = " + meetingId
				+" inviterPhoneId = " + inviterPhoneId
				+" inviterName= inviterName");	
        // inviterPhoneId and inviterName must be non-null, because equals is called on them
        // directly. An empty value or a zero meetingId returns -1 here, while the three-argument
        // overload returns -5 for the same input.
        if (inviterPhoneId.equals("") || inviterName.equals("") || meetingId == 0) {
           CustomLog.e(tag, "输入参数不合法");
           return -1;
		}
        
        JSONObject params = new JSONObject();
		try {
			// app and meetingType go into the JSON exactly as given, with no checks.
			params.put("app", app); 
			params.put("meetingType", meetingType);
			params.put("meetingId", meetingId);
			params.put("inviterPhoneId", inviterPhoneId);
			params.put("inviterName", inviterName);			

		} catch (JSONException e) {
           CustomLog.e(tag, e.getMessage());
           return -3;
		}
        
		String paramStr = URLEncoder.encode(params.toString());
		String urlStr = "service="+"GetMeetingInvitationSMS"+"&params=" + paramStr;
        return exec(ConstConfig.getEditMeetingUrl(), urlStr);
	}
      
	
	/**
	 * Sends the same request without app or meetingType. It also checks the edit-meeting URL and
	 * returns -4 when that URL is null or empty.
	 */
	public int getMeetingInvitationSMS(int meetingId, String inviterPhoneId,
			String inviterName) {

		CustomLog.i(tag, "call getMeetingInvitationSMS " 
								+" meetingId = " + meetingId
								+" inviterPhoneId = " + inviterPhoneId
								+" inviterName= inviterName");	
		if (inviterPhoneId.equals("") || inviterName.equals("") || meetingId == 0) {
			CustomLog.e(tag, "输入参数不合法");
			return -5;
		}

		if (null == ConstConfig.getEditMeetingUrl()
				|| ConstConfig.getEditMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		JSONObject params = new JSONObject();
		try {
			
			params.put("meetingId", meetingId);
			params.put("inviterPhoneId", inviterPhoneId);
			params.put("inviterName", inviterName);

		} catch (JSONException e) {
			CustomLog.e(tag, e.getMessage());
			return -3;
		}
		String paramStr = URLEncoder.encode(params.toString());
		String urlStr = "service="+"GetMeetingInvitationSMS"+"&params=" + paramStr;
		return exec(ConstConfig.getEditMeetingUrl(), urlStr);

	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

	@Override
	protected MeetingInvitationSMSInfo parseContentBody(JSONObject jsonObject) throws InvalidateResponseException {
			// A null body throws InvalidateResponseException. Absent keys come back as empty
			// strings through optString.
			if(jsonObject == null){
				CustomLog.e(tag, "GetMeetingInvitationSMS JSONObject == null");
				throw new InvalidateResponseException();
			}
	        MeetingInvitationSMSInfo info = new MeetingInvitationSMSInfo();
	        
	        info.invitationSMS = jsonObject.optString("invitationSMS");
	        info.yyURL = jsonObject.optString("yyURL");
		
			return info;
	}

}
