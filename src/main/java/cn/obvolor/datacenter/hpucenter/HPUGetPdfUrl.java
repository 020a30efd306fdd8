/*
 * Asks the server for a downloadable PDF, either of a transfer form or of a consultation, and
 * returns its name and URL. Each of the two request methods sends token and the record id to its
 * own endpoint through the inherited exec. parseContentBody reads the same pdfName/pdfUrl pair
 * from either reply.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.TFPdfInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取转诊单pdf
 */
@NBSInstrumented
public class HPUGetPdfUrl extends MDSAbstractBusinessData<TFPdfInfo> {

	/**
	 * Requests the transfer-form PDF for the given record id.
	 */
	public void getPdf(String token, String id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("id", id);
		} catch (JSONException e) {
		}
		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/transfer/downloadpdf", jsonObject.toString());
	}
	
	/**
	 * Same body as getPdf, sent to the consultation PDF endpoint.
	 */
	public void getCslPdf(String token, String id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("id", id);
		} catch (JSONException e) {
		}
		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu//csl/downloadpdf", jsonObject.toString());
	}

	@Override
	protected TFPdfInfo parseContentBody(JSONObject jsonObject) {
		// A TFPdfInfo is always returned. When the reply or its data object is absent, the fields
		// are left as TFPdfInfo's own defaults.
		TFPdfInfo info = new TFPdfInfo();
		if (jsonObject != null) {
			JSONObject json = jsonObject.optJSONObject("data");
			if(json!=null){
				info.pdfName = json.optString("pdfName");		
				info.pdfUrl = json.optString("pdfUrl");
			}
		}
		return info;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}
}
