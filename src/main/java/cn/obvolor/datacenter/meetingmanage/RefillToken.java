/*
 * Sends an ExtendToken request for a token and returns an int status. It returns -5 for a null or
 * empty token, -4 when no refill URL is configured, -3 if building or sending the request throws,
 * and otherwise whatever exec returns. The reply goes through MeetingManageParser, and
 * parseContentBody hands back its JSON body unchanged. The class is abstract, so callers use it
 * through a subclass.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public abstract class RefillToken extends AbstractBusinessData<JSONObject> {

	private static final String TAG = RefillToken.class.getName();

	
	public int refill(String token) {
		
		CustomLog.d(TAG,"call refill ..token = "+(token == null ? null : "***"));
		
		if(token == null || token.equals("")){
			CustomLog.e(TAG, "token不合法");
			return -5;
		}
		
		if(ConstConfig.getRefillTokenUrl() == null || ConstConfig.getRefillTokenUrl().equals("")){
			CustomLog.e(TAG, "请求服务器地址为空");
			return -4;
		}
		
		try {
			JSONObject jo = new JSONObject();
			jo.put("token", token);
			// The JSON {"token": ...} is serialized and URL-encoded so it can travel as the params
			// form value; this overload of URLEncoder.encode uses the platform default charset.
			String encodeStr = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(jo));
			String paramStr = "service=ExtendToken&params="+ encodeStr;
			
			int result = exec(ConstConfig.getRefillTokenUrl(), paramStr);
			
			return result;
			
		} catch (Exception e) {
			CustomLog.e(TAG, e.getMessage());
			return -3;
		}
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

	@Override
	protected JSONObject parseContentBody(JSONObject jo) {
		// A null body is only logged, not rejected, so callers may receive null.
		if(jo == null){
			CustomLog.e(TAG, "jo == null");
		}
		return jo;
	}
	
}
