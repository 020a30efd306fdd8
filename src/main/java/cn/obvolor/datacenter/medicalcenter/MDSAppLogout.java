/*
 * Sends a logout request to the medical center: appLogout wraps the token in a JSON body, posts it
 * to user/app/logout through the inherited exec and returns exec's int result, while getParser
 * supplies the MedicalParser for the reply.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public abstract class MDSAppLogout extends MDSAbstractBusinessData<JSONObject>{

	private String tag = MDSAppLogout.class.getName();
	
	/**
	 *  退出登录
	 * @param token			token码
	 */
	public int appLogout(String token)
	{
		CustomLog.d(tag,"appLogout");

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
		} catch (Exception e) {
			// -3 reports that the request body could not be built, and in that case no request is
			// sent.
			return -3;
		}
		return this.exec(ConstConfig.getMedicalCenterUrl() + "user/app/logout",
				NBSJSONObjectInstrumentation.toString(jsonObject));
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
