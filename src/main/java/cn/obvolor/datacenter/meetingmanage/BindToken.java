/*
 * Registers a token for a phone ID by sending service=BindToken with a JSON parameter through the
 * inherited exec. exec gets the bind-token URL and a second address made from the slave
 * meeting-management prefix plus the BMS web domain suffix. Both entry points send this same
 * request shape, and a MeetingManageParser reads the reply into ResponseEmpty.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataForBindToken;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class BindToken extends AbstractBusinessDataForBindToken<ResponseEmpty>{
	private  String tag = BindToken.class.getName();

	/**
	 * Only the token and the URL are checked: an empty token returns -5, no URL returns -4 and a
	 * JSON failure returns -3. phoneId and name go into the request as given, and the log masks
	 * the token.
	 */
	public int bindToken(String phoneId, String token,String name) {
		CustomLog.i(tag, " bindToken, phoneId:" + phoneId + "token:***" + "name:" + name);
		if (token == null || token.equals("")) {
			CustomLog.e(tag, "参数token为空");
			return -5;
		}
		if (ConstConfig.getBindTokenUrl() == null
				|| ConstConfig.getBindTokenUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phoneId", phoneId);
			jsonObject.put("token", token);
			jsonObject.put("name", name);
		} catch (JSONException e) {
			return -3;
		}
		String params = URLEncoder.encode(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation
				.toString(jsonObject) : jsonObject.toString());
		return exec(ConstConfig.getBindTokenUrl(),
				ConstConfig.getSlaveMeetingManagementHttpUrlPrefix()
						+ ConstConfig.bmsWebDomainSuffix,
				"service=BindToken&params=" + params);
	}
	
	/**
	 * Adds terminalType to the same request. It checks neither the arguments nor the URL, so an
	 * empty token or a missing URL still reaches exec; only a JSON failure returns -3.
	 */
	public int bindToken4jmeeting(String phoneId, String token,String name,String terminalType) {
		CustomLog.i(tag, " bindToken4jmeeting, phoneId:" + phoneId + "token:***" + "name:" + name+" terminalType:"+terminalType);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phoneId", phoneId);
			jsonObject.put("token", token);
			jsonObject.put("name", name);
			jsonObject.put("terminalType", terminalType);
		} catch (JSONException e) {
			return -3;
		}
		String params = URLEncoder.encode(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation
				.toString(jsonObject) : jsonObject.toString());
		return exec(ConstConfig.getBindTokenUrl(),
				ConstConfig.getSlaveMeetingManagementHttpUrlPrefix()
						+ ConstConfig.bmsWebDomainSuffix,
				"service=BindToken&params=" + params);
	}

	
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
}
