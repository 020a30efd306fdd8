/*
 * Requests the token needed for CDN uploads: getToken wraps appid in JSON and sends it to the
 * configured token URL through the inherited exec, CdnUploadParser reads the reply, and
 * parseContentBody returns the JSON it is given unchanged.
 */
package cn.obvolor.datacenter.cdnuploadimg;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * @description 获取CDN上传所需要的token
 */
@NBSInstrumented
public abstract class CdnGetToken extends MDSAbstractBusinessData<JSONObject> {

	public int getToken(String appid) {
		JSONObject js = new JSONObject();
		try {
			// A null appid leaves the key out, since JSONObject.put with null removes the mapping.
			js.put("appid", appid);
		} catch (Exception e) {
		}
		String body = NBSJSONObjectInstrumentation.toString(js);
		String url = ConstConfig.getCdnTokenUrl();
		return exec(url, body);
	}

	@Override
	protected Parser getParser() {
		return new CdnUploadParser();
	}

	@Override
	protected JSONObject parseContentBody(JSONObject jo) {
		return jo;
	}

}
