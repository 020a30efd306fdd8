/*
 * Posts advice text for the given id to the csl/submitadvice path and returns the full reply
 * object. The advice is URL-encoded before it goes into the JSON body, so spaces arrive as plus
 * signs and non-ASCII characters as percent escapes in the platform default encoding.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HPUSubmitAdvice extends MDSAbstractBusinessData<JSONObject> {
	private String TAG = HPUSubmitAdvice.class.getName();
	public void submit(String token,String id,String advice) {
		JSONObject jsonObj = new JSONObject();
		// Only the advice is encoded; token and id go into the body as given.
		String codeAdvice = URLEncoder.encode(advice);
		try {
			jsonObj.put("token", token);
			jsonObj.put("id", id);
			jsonObj.put("advice", codeAdvice);
			
		} catch (JSONException e) {
		}
		
		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/csl/submitadvice",!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

	@Override
	protected JSONObject parseContentBody(JSONObject body) {
		return body;
	}

}
