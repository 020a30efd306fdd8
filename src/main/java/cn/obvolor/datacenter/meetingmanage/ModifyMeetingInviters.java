/*
 * Sends a meeting's updated invitee lists to the server. The three modifymeetingInviter overloads
 * build the same request: the app tag, token and meeting id, plus invotedUsers made from
 * notExistMembersList and invotedPhones made from memberIdList. The shortest overload sets the app
 * to JIHY and delegates to the next one. The longest overload also checks and sends an smsType.
 * Replies are decoded by MeetingManageParser.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* @className: ModifyMeetingInviters
* @description: 增加或删除参会人
*/
@NBSInstrumented
public abstract class ModifyMeetingInviters extends AbstractBusinessDataSub<ResponseEmpty> {
	
	/** 本类的TAG*/
	private String tag = ModifyMeetingInviters.class.getName();
	
	/**极会议APP*/
	public static final String MEETING_APP_JIHY = "JIHY";
	/**可视极会议APP*/
	public static final String MEETING_APP_KESHI_JIHY = "KESHI_JIHY";

    /**
     * @description: modifymeetingInviter
     * @param token String
	 * @param meetingId int
	 * @param notExistMembersList List<String>
	 * @param memberIdList List<String>
     * @return int
     */
    public int modifymeetingInviter(String token,int meetingId,List<String> notExistMembersList,List<String> memberIdList){
    	// This delegates with MEETING_APP_JIHY, so a caller that names no app is sent as the JIHY
    	// app.
    	return modifymeetingInviter(MEETING_APP_JIHY,token, meetingId, notExistMembersList, memberIdList);
    }
    
	/**
     * @description: modifymeetingInviter
	 * @param MeetingApp String	标识是极会议(JIHY)或可视极会议(KESHI_JIHY)
     * @param token String
	 * @param meetingId int
	 * @param notExistMembersList List<String>
	 * @param memberIdList List<String>
     * @return int
     */
    public int modifymeetingInviter(String MeetingApp,String token,int meetingId,List<String> notExistMembersList,List<String> memberIdList){
    	CustomLog.i(tag,"call modifymeetingInviter");
    	// Both lists must be non-null, though empty lists are allowed, and the token must be
    	// non-empty, else -5; MeetingApp is passed on without any check.
    	if(notExistMembersList == null ||memberIdList == null ||token == null || token.equals("")){
    		CustomLog.e(tag,"参数不合法");
    		return -5;
    	}else if(ConstConfig.getmodifyMeetingInvitersUrl() == null || ConstConfig.getmodifyMeetingInvitersUrl().equals("")){
    		CustomLog.e(tag,"请求服务器地址为空");
    		return -4;
    	}else{
    		JSONObject querey = new JSONObject();
    		JSONArray notexistJsonArray = new JSONArray();
    		JSONArray memJsonArray = new JSONArray();
    		try{
    			// Each notExistMembersList entry is wrapped in an object, so ["a","b"] gives
    			// [{"phoneId":"a"},{"phoneId":"b"}], while memberIdList entries go in below as
    			// bare strings.
    			for(int i=0;i<notExistMembersList.size();i++){
    				JSONObject notExistMem = new JSONObject();
    				notExistMem.put("phoneId", notExistMembersList.get(i));
    				notexistJsonArray.put(notExistMem);
    			}
    			for(int i=0;i<memberIdList.size();i++){
    				memJsonArray.put(memberIdList.get(i));
    			}
    			querey.put("app", MeetingApp);
    			querey.put("token", token);
    			querey.put("meetingId", meetingId);
				querey.put("invotedUsers", notexistJsonArray);
				querey.put("invotedPhones", memJsonArray);
				// The logged params are the raw JSON, not URL-encoded like the body that is
				// actually sent.
				CustomLog.d(tag, "modifymeetingInviter success"+
						"service=ModifyMeetingInviters&params="+querey.toString());
	
    			String requestBody = "service=ModifyMeetingInviters&params="+URLEncoder.encode(querey.toString());
    			// This returns exec's result, and any exception while building or sending returns
    			// -3.
    			return exec(ConstConfig.getmodifyMeetingInvitersUrl(),requestBody);
    		}catch (Exception e) {
    			CustomLog.e(tag, e.getMessage());
    			return -3;
			}
    		
    		
    	}
    }

    /**
	 * @description: modifymeetingInviter
	 * @param smsType int 1 短信 2 短信+点对点
	 * @param MeetingApp String	标识是极会议(JIHY)或可视极会议(KESHI_JIHY)
     * @param token String
	 * @param meetingId int
	 * @param notExistMembersList List<String>
	 * @param memberIdList List<String>
     * @return int
     */
	public int modifymeetingInviter(int smsType,String MeetingApp,String token,int meetingId,List<String> notExistMembersList,List<String> memberIdList)
	{
		CustomLog.i(tag,"call modifymeetingInviter");
		// On top of the checks of the overload above, smsType must be 1 or 2, so a value such as 0
		// or 3 returns -5 before the URL is looked at.
		if(notExistMembersList == null ||memberIdList == null ||token == null || token.equals("")
				|| (1!=smsType && 2!=smsType)
			  )
		{
			CustomLog.e(tag,"参数不合法");
			return -5;
		}
		else if(ConstConfig.getmodifyMeetingInvitersUrl() == null || ConstConfig.getmodifyMeetingInvitersUrl().equals(""))
		{
			// -4 is returned only when all arguments have passed, as in the overload above.
			CustomLog.e(tag,"请求服务器地址为空");
			return -4;
		}
		else
		{
			JSONObject querey = new JSONObject();
			JSONArray notexistJsonArray = new JSONArray();
			JSONArray memJsonArray = new JSONArray();
			try
			{
				for(int i=0;i<notExistMembersList.size();i++)
				{
					JSONObject notExistMem = new JSONObject();
					notExistMem.put("phoneId", notExistMembersList.get(i));
					notexistJsonArray.put(notExistMem);
				}
				for(int i=0;i<memberIdList.size();i++)
				{
					memJsonArray.put(memberIdList.get(i));
				}
				// The query matches the one in the overload above, with an extra smsType field.
				querey.put("smsType", smsType);
				querey.put("app", MeetingApp);
				querey.put("token", token);
				querey.put("meetingId", meetingId);
				querey.put("invotedUsers", notexistJsonArray);
				querey.put("invotedPhones", memJsonArray);
				CustomLog.d(tag, "modifymeetingInviter success"+
						"service=ModifyMeetingInviters&params="+querey.toString());
	
				String requestBody = "service=ModifyMeetingInviters&params="+URLEncoder.encode(querey.toString());
				return exec(ConstConfig.getmodifyMeetingInvitersUrl(),requestBody);
			}catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
			// Any exception while building or sending the request gives -3.
			return -3;
		}
		}
	}
	/** 
	 * @description: getParser
	 */
	@Override
	protected Parser getParser() {
		// Replies use the plain result and response shape that MeetingManageParser reads.
		return new MeetingManageParser();
	}

}
