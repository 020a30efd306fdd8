/*
 * Lists meetings for a participant. getMeetings checks the token and the URL, then sends a
 * GetMeetings service request with the token and userContact through exec. parseContentBody copies
 * the top-level keys of the response body into a map.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetMeetings extends AbstractBusinessData<Map<String, Object>> {

	private String TAG = GetMeetings.class.getName();

	/**
	 * 查询所有会议
	 * 
	 * @param String
	 *            token 认证字段
	 * @param String
	 *            userContact 参会人号码
	 */
	public int getMeetings(final String token, final String userContact) 
	{
		CustomLog.d(TAG, "call getMeetings ."
				+ " userContact = " + userContact);

		if (token == null || token.equals("")) 
		{
			CustomLog.e(TAG, "token不合法");
			return -5;
		}


		if (null == ConstConfig.getGetMeetingsUrl() || ConstConfig.getGetMeetingsUrl().equals("")) 
		{
			CustomLog.e(TAG, "请求服务器地址为空");
			return -4;
		}

		// Any exception thrown while building or sending the request, including one thrown out of
		// exec, is logged and turned into -3.
		try 
		{
			JSONObject params = new JSONObject();
			params.put("token", token);
			// userContact is not checked and goes into the JSON as given.
			params.put("userContact", userContact);
			CustomLog.d(TAG, "getMeetings success");

			String paramStr = URLEncoder.encode(params.toString());
			String urlStr = "service=GetMeetings&params=" + paramStr;
			return exec(ConstConfig.getGetMeetingsUrl(), urlStr);
		} catch (Exception e) 
		{
			CustomLog.e(TAG, e.getMessage());
		}

		return -3;
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

	@Override
	protected Map<String, Object> parseContentBody(JSONObject bodyObject)
			throws InvalidateResponseException {
		Iterator it = bodyObject.keys();
		Map<String, Object> map = null;
		// An empty body returns null rather than an empty map, so callers must test for null.
		if (it != null && it.hasNext()) {
			map = new HashMap<String, Object>();
			try {
				while (it.hasNext()) {
					String key = (String) it.next();
					// Values are stored as the raw JSON values, so nested objects and arrays stay
					// as org.json types. If a JSONException happens partway through, the entries
					// already added are kept.
					map.put(key, bodyObject.get(key));
					CustomLog.e("key", key);
					CustomLog.e("bodyObject", bodyObject.get(key).toString());
				}
			} catch (JSONException e) {
				CustomLog.e(TAG, e.getMessage());
			}
		}
		CustomLog.e(TAG, "map: " + map);
		return map;
	}

}
