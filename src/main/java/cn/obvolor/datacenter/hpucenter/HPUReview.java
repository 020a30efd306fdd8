/*
 * Submits a score and a review text to one of two paths, seek/review or csl/review, through
 * seekreview and cslreview, which build identical bodies. Both URL-encode the review text before
 * putting it into the JSON; for example, "good doctor" is sent as "good+doctor". Token, id and
 * score are sent as given. The full reply object is returned as the result.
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
public class HPUReview extends MDSAbstractBusinessData<JSONObject>{

	public void seekreview(String token,String id,String score,String review) {
		JSONObject jsonObj = new JSONObject();
		// URLEncoder.encode without a charset argument uses the platform default encoding for
		// non-ASCII characters.
		String codeReview = URLEncoder.encode(review);
		try {
			jsonObj.put("token", token);
			jsonObj.put("id", id);
			jsonObj.put("score", score);
			jsonObj.put("review", codeReview);
		} catch (JSONException e) {
		}
		
		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/seek/review",!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
	}
	
	/**
	 * Differs from seekreview only in the path it posts to, so any change to the body has to be
	 * made in both methods.
	 */
	public void cslreview(String token,String id,String score,String review) {
		JSONObject jsonObj = new JSONObject();
		String codeReview = URLEncoder.encode(review);
		try {
			jsonObj.put("token", token);
			jsonObj.put("id", id);
			jsonObj.put("score", score);
			jsonObj.put("review", codeReview);
		} catch (JSONException e) {
		}
		
		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/csl/review",!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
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
