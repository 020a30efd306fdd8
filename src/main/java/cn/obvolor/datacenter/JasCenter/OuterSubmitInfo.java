/*
 * Submits profile details (head thumbnail URL, name, company, group id and an account flag) with a
 * token as one JSON body to "user/submit" through exec. submit returns -3 if any put fails and
 * exec's result otherwise. parseContentBody yields an empty string.
 */
package cn.obvolor.datacenter.JasCenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class OuterSubmitInfo extends MDSAbstractBusinessData<String>
{

	private String TAG = "OuterSubmitInfo";

	public int submit(String token, String headThumUrl, String name, String company, String groupId,String accountFlg) {
		// Every field except the token is written to the debug log before sending.
		CustomLog.d(TAG, "submit headThumUrl="
				+ headThumUrl + " name=" + name + " company=" + company + " groupId=" + groupId + " accountFlg=" + accountFlg);
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			jo.put("headThumUrl", headThumUrl);
			jo.put("name", name);
			jo.put("company", company);
			jo.put("groupId", groupId);
			jo.put("accountFlg", accountFlg);
		} catch (Exception e) {
			// The request is abandoned with -3 before exec runs.
			return -3;
		}
		return exec(ConstConfig.getJasUrl() + "user/submit",
				NBSJSONObjectInstrumentation.toString(jo));
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
	
	@Override
	protected String parseContentBody(JSONObject json) throws InvalidateResponseException {
		String result = "";
		
		return result;
	}

}
