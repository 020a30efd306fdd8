package cn.obvolor.datacenter.meetingmanage;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMeetingParser extends MeetingManageParser{

	@Override
	public void parse(String result) {
		JSONObject jsonObject;
		// A parse failure sets rc to -1. Any other field assigned before the failing key keeps its
		// new value.
		try 
		{
			jsonObject = new JSONObject(result);
			rc = jsonObject.getInt("rc");
			rd = jsonObject.getString("rd");
			body = jsonObject;
		} 
		catch (JSONException e) 
		{
			rc = -1;
		}
	}

}
