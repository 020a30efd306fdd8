/*
 * Posts a JSON body holding a share id through the inherited exec and reads linkUrl from the
 * reply's data object, which getParser's MedicalParser supplies. shareLinkUrl discards exec's
 * return value.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class MDSAppShareLinkUrl extends MDSAbstractBusinessData<String>{
	
	/**
	 * 分享链接
	 * @param id	分享所属ID
	 */
	public  void shareLinkUrl(String id)
	{

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
		} catch (JSONException e) {
		}
		this.exec(ConstConfig.getMedicalCenterUrl() + "appGetHomeList",
				NBSJSONObjectInstrumentation.toString(jsonObject));
	}

	@Override
	protected String parseContentBody(JSONObject jo) {
		// A missing data object yields an empty string, and so does a data object without linkUrl,
		// since optString returns an empty string for it.
		JSONObject data = jo.optJSONObject("data");
		return data == null ? "" : data.optString("linkUrl");
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
