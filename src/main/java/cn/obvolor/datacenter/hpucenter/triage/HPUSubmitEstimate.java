/*
 * Submits evaluations for one triage to hpu/triage/submitEstimate and hands back the response
 * object unchanged. submit builds a body with the token, the triage id under the key id, and an
 * evaluations array with one object per Evaluation. The free-text review and advice of each
 * Evaluation are URL-encoded.
 */
package cn.obvolor.datacenter.hpucenter.triage;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.hpucenter.data.Evaluation;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPUSubmitEstimate extends MDSAbstractBusinessData<JSONObject> {

	String TAG = HPUSubmitEstimate.class.getName();

	public void submit(String token, String triageId, List<Evaluation> evaluations) {

		JSONObject requestJson = new JSONObject();
		JSONArray evaluation_json = new JSONArray();
		try {
			requestJson.put("token", token);
			requestJson.put("id", triageId);

			// A null list still sends an empty evaluations array, because the array is put into
			// the body after this check either way.
			if (null != evaluations) {
				for (int i=0; i<evaluations.size(); i++) {
					Evaluation obj = evaluations.get(i);
					JSONObject evaluationObject = new JSONObject();
					evaluationObject.put("destUserId", obj.destUserId);
					// The one-argument URLEncoder.encode uses the platform default charset and
					// turns spaces into '+', so "good job" becomes "good+job". This is the scheme
					// that URLDecoder.decode reverses in HPUGetTriageInfo.
					evaluationObject.put("review", URLEncoder.encode(obj.review));
					evaluationObject.put("score", obj.score);
					evaluationObject.put("advice", URLEncoder.encode(obj.advice));
					// put(i, ...) places each object at its list index, so the array order matches
					// the evaluations order.
					evaluation_json.put(i, evaluationObject);
				}
			}			
			requestJson.put("evaluations", evaluation_json);          
		} catch (JSONException e) {
			CustomLog.e(TAG, e.getMessage());
		}

		String url = ConstConfig.getMedicalCenterUrl() + "hpu/triage/submitEstimate";
		exec(url, requestJson.toString());
	}

	@Override
	protected JSONObject parseContentBody(JSONObject result) {
		return result;
	}

	@Override
	protected Parser getParser() {
		HpuParser parser = new HpuParser();
		return parser;
	}

}
