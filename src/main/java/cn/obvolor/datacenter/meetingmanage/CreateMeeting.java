/*
 * Creates a meeting. Each createMeeting overload checks the token and the create-meeting URL, then
 * builds a JSON request with app, topic, token, meetingType, beginDateTime and an invitee array.
 * It URL-encodes the request and posts it as service=CreateMeeting through the inherited exec. The
 * longer overloads add effectiveHour and then meetingPwd. A MeetingManageParser reads the
 * response, and parseContentBody turns it into a MeetingInfo.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public abstract class CreateMeeting extends AbstractBusinessDataSub<MeetingInfo> {
	/**
	 * Set from the class literal, so logs show CreateMeeting whatever the runtime subclass is.
	 */
	private  String tag = CreateMeeting.class.getName();
	public static final String MEETING_APP_JIHY="JIHY";
	public static final String MEETING_APP_KESHI_JIHY="KESHI_JIHY";
	public static final String MEETING_APP_ZG_CONSULTATION = "zghy";
	public static final String MEETING_APP_JHY_CONSULTATION = "JHY_MOBILE";
	public static final String MEETING_APP_GALNEFEN_CONSULTATION = "HVS";
	//会议类型  MEETINGTYPE_INSTANT 1 MEETINGTYPE_RESERVE 2
	public static final int MEETINGTYPE_INSTANT=1;
	public static final int MEETINGTYPE_RESERVE=2;

	/**
	 * Shortest form: app is MEETING_APP_JIHY, and topic and beginDateTime are empty strings.
	 */
	public int createMeeting(String token,int meetingType,List<String> invotedusers) {
		
		return createMeeting(MEETING_APP_JIHY,"",invotedusers,token,meetingType,"");
		
	}
	
	/**
	 * Return codes: -5 for an empty token, -4 for no create URL and -3 if building or sending
	 * throws; otherwise it returns exec's result.
	 */
	public int createMeeting(String app,String topic,List<String> invotedusers, String token, int meetingType,String beginDateTime) {
		CustomLog.i(tag, "call createMeeting .token = ***");
		if (token == null || token.equals("")) {
			CustomLog.e(tag, "参数token为空");
			return -5;
		}
		if (ConstConfig.getCreateMeetingUrl() == null
				|| ConstConfig.getCreateMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		
		try {
			JSONObject jsonObject2;
			// Each invitee becomes {"phoneId": id}, so ["a","b"] gives
			// [{"phoneId":"a"},{"phoneId":"b"}]. An empty list sends an empty array. A null list
			// throws inside the try, and the method returns -3.
			for (int i = 0; i < invotedusers.size(); i++) {
				jsonObject2=new JSONObject();
				jsonObject2.put("phoneId", invotedusers.get(i));
				jsonArray.put(jsonObject2);
			}
			jsonObject.put("app", app);
			jsonObject.put("topic", topic);
			jsonObject.put("token", token);
			jsonObject.put("meetingType", meetingType);
			jsonObject.put("invotedUsers", jsonArray);
			jsonObject.put("beginDateTime", beginDateTime);
			// The serialized JSON is URL-encoded once, so its quotes and braces are kept intact as
			// the params value in the form body.
			String params = URLEncoder.encode(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation
					.toString(jsonObject) : jsonObject.toString());
			// Only the primary create URL is passed here; this request gets no slave address.
			return exec(ConstConfig.getCreateMeetingUrl(),
					"service=CreateMeeting&params=" + params);
		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
		}
		return -3;
	}
	
	/**
	 * Same checks and return codes as the six-argument form, with effectiveHour added as a string
	 * field.
	 */
	public int createMeeting(String app,String topic,List<String> invotedusers, String token, int meetingType,String beginDateTime,String effectiveHour) {
		CustomLog.i(tag, "call createMeeting .token = ***");
		if (token == null || token.equals("")) {
			CustomLog.e(tag, "参数token为空");
			return -5;
		}
		if (ConstConfig.getCreateMeetingUrl() == null
				|| ConstConfig.getCreateMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		
		try {
			JSONObject jsonObject2;
			for (int i = 0; i < invotedusers.size(); i++) {
				jsonObject2=new JSONObject();
				jsonObject2.put("phoneId", invotedusers.get(i));
				jsonArray.put(jsonObject2);
			}
			jsonObject.put("app", app);
			jsonObject.put("topic", topic);
			jsonObject.put("token", token);
			jsonObject.put("meetingType", meetingType);
			jsonObject.put("invotedUsers", jsonArray);
			jsonObject.put("beginDateTime", beginDateTime);
			jsonObject.put("effectiveHour", effectiveHour);
			String params = URLEncoder.encode(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation
					.toString(jsonObject) : jsonObject.toString());
			return exec(ConstConfig.getCreateMeetingUrl(),
					"service=CreateMeeting&params=" + params);
		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
		}
		return -3;
	}
	
	/**
	 * Also sends meetingPwd, which comes third in the argument list, before the invitees.
	 * meetingPwd is not validated.
	 */
	public int createMeeting(String app,String topic, String meetingPwd, List<String> invotedusers,String token, int meetingType,String beginDateTime,String effectiveHour) {
		CustomLog.i(tag, "call createMeeting .token = ***");
		if (token == null || token.equals("")) {
			CustomLog.e(tag, "参数token为空");
			return -5;
		}
		if (ConstConfig.getCreateMeetingUrl() == null
				|| ConstConfig.getCreateMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		
		try {
			JSONObject jsonObject2;
			for (int i = 0; i < invotedusers.size(); i++) {
				jsonObject2=new JSONObject();
				jsonObject2.put("phoneId", invotedusers.get(i));
				jsonArray.put(jsonObject2);
			}
			jsonObject.put("app", app);
			jsonObject.put("topic", topic);
			jsonObject.put("token", token);
			jsonObject.put("meetingType", meetingType);
			jsonObject.put("invotedUsers", jsonArray);
			jsonObject.put("beginDateTime", beginDateTime);
			jsonObject.put("effectiveHour", effectiveHour);
			jsonObject.put("meetingPwd", meetingPwd);
			String params = URLEncoder.encode(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation
					.toString(jsonObject) : jsonObject.toString());
			return exec(ConstConfig.getCreateMeetingUrl(),
					"service=CreateMeeting&params=" + params);
		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
		}
		return -3;
	}

	@Override
	protected MeetingInfo parseContentBody(JSONObject jo) throws InvalidateResponseException {
		// A null body throws InvalidateResponseException. A missing meetingId or adminPhoneId
		// becomes an empty string through optString.
		if (jo == null) {
			CustomLog.e(tag, "CREATEMEETING JSONObject == null");
			throw new InvalidateResponseException();
		}
		MeetingInfo meetingInfo = new MeetingInfo();
		// meetingId is stored as a string here, although CheckMeetingPwd and CheckHasMeetingPwd
		// take it as an int.
		meetingInfo.meetingId=jo.optString("meetingId");
		meetingInfo.adminPhoneId=jo.optString("adminPhoneId");
		return meetingInfo;
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
}
