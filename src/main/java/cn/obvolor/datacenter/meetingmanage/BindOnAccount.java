/*
 * Binds a device IMEI by sending service=BindOnAccount with a JSON {"imei": …} parameter to the
 * configured bind URL through the inherited exec. bind returns -5 for an empty IMEI, -4 when no
 * URL is configured and -3 if building or sending throws; otherwise it returns exec's result. A
 * MeetingManageParser reads replies, and parseContentBody passes the body through, logging a null
 * one without rejecting it.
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
public abstract class BindOnAccount extends AbstractBusinessData<JSONObject> {
	private static final String TAG = BindOnAccount.class.getName();

	public int bind(String imei) {
		CustomLog.d(TAG, "call bind imei = " + imei);
		if (imei == null || imei.equals("")) {
			CustomLog.e(TAG, "参数不合法");
			return -5;
		}
		if (ConstConfig.getBindOnAccountUrl() == null
				|| ConstConfig.getBindOnAccountUrl().equals("")) {
			CustomLog.e(TAG, "请求服务器地址为空");
			return -4;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imei", imei);
			String params = URLEncoder.encode(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation
					.toString(jsonObject) : jsonObject.toString());
			return exec(ConstConfig.getBindOnAccountUrl(), "service=BindOnAccount&params="
					+ params);
		} catch (Exception e) {
			CustomLog.e(TAG, e.getMessage());
		}
		return -3;
	}
	
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
	
	@Override
	protected JSONObject parseContentBody(JSONObject jo) {
		
		if(jo == null) {
			CustomLog.e(TAG, "jo == null");
			return jo;
		} 
		return jo;
	}
}
