/*
 * Binds a group to a csl room. bindGroupCsl posts token, groupId, cslRoomNo, cslSubject and
 * cslPassword to group/bindcsl through the inherited exec, and the response's content body is
 * returned as is. The class is abstract, so callers must use a subclass.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAPPBindGroupCsl extends
		MDSAbstractBusinessData<JSONObject> {
	private String TAG = MDSAPPBindGroupCsl.class.getName();

	public void bindGroupCsl(String token, String groupId, String cslRoomNo,
			String cslSubject, String cslPassword) {

		JSONObject body = new JSONObject();
		try {
			body.put("token", token);
			body.put("groupId", groupId);
			body.put("cslRoomNo", cslRoomNo);
			body.put("cslSubject", cslSubject);
			body.put("cslPassword", cslPassword);
		} catch (JSONException e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "group/bindcsl",
				body.toString());
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

	@Override
	protected JSONObject parseContentBody(JSONObject contentBody) {

		return contentBody;
	}

}
