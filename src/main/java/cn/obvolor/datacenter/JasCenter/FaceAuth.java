/*
 * Requests a face comparison by posting a token and a head-thumbnail URL as JSON to the
 * "user/faceauth" path of the Jas server through exec. faceCompare returns -3 if the body cannot
 * be built and exec's result otherwise. parseContentBody always yields the empty string, so no
 * response payload is kept.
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
public class FaceAuth extends MDSAbstractBusinessData<String>
{

	private String TAG = "FaceAuth";

	public int faceCompare(String token, String headThumUrl) {
		CustomLog.d(TAG, "faceCompare headThumUrl="
				+ headThumUrl);
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			jo.put("headThumUrl", headThumUrl);

		} catch (Exception e) {
			// A failed put returns -3 before any request is sent.
			return -3;
		}
		return exec(ConstConfig.getJasUrl() + "user/faceauth",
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
