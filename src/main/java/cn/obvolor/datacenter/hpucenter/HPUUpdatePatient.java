/*
 * Updates a patient's visit details and reads back curNum and schedulDate from the reply.
 * updatePatient builds one JSON body from fourteen arguments and posts it to seek/updatepatient.
 * The three free-text fields, chief, physical and problem, are URL-encoded first; name, card,
 * mobile and the others are sent as given. parseContentBody copies the two returned values from
 * the reply's data object into a CurInfo.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.CurInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * --------------seek/updatepatient----更改患者的就诊信息
 *
 *
 */
@NBSInstrumented
public class HPUUpdatePatient extends MDSAbstractBusinessData<CurInfo> {
	private String TAG = HPUUpdatePatient.class.getName();
	/**
	 * age is the fifth argument but is put into the body last. This makes no difference, because
	 * keys in a JSON object are unordered.
	 */
	public void updatePatient(String token,String id,String name,String cardType,String age, String card, String mobile,String sex,String height,String weight,String chief,String physical,String assCheckUrl,String problem) {
		String ch1 = URLEncoder.encode(chief);
		String ph1 = URLEncoder.encode(physical);
		String pr = URLEncoder.encode(problem);
		JSONObject jsonObj = new JSONObject();
		try {
				jsonObj.put("token", token);
				jsonObj.put("id", id);
				jsonObj.put("name", name);
				jsonObj.put("cardType", cardType);
				jsonObj.put("card",card);
				jsonObj.put("mobile", mobile);
				jsonObj.put("sex", sex);
				jsonObj.put("height", height);
				jsonObj.put("weight", weight);
				jsonObj.put("chief", ch1);
				jsonObj.put("physical", ph1);
				// assCheckUrl is sent without URL-encoding, unlike chief, physical and problem.
				jsonObj.put("assCheckUrl", assCheckUrl);
				jsonObj.put("problem", pr);
				jsonObj.put("age", age);
		
		} catch (JSONException e) {
		}
		
		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/seek/updatepatient",!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
	}

	@Override
	protected CurInfo parseContentBody(JSONObject body) {
		JSONObject data = body.optJSONObject("data");
		CurInfo info = new CurInfo();
		// With no data object, the returned CurInfo keeps its initial field values. If curNum or
		// schedulDate is missing, optString turns it into an empty string.
		if(data != null){
			info.curNum = data.optString("curNum");
			info.schedulDate = data.optString("schedulDate");
		}
		return info;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
