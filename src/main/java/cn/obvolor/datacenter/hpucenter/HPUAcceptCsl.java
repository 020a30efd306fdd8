/*
 * Sends an accept request for a consultation. The token and id are packed into a JSON object, and
 * its text goes to the inherited exec for the hpu/csl/accept path; the reply object is returned as
 * is.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import org.json.JSONException;
import org.json.JSONObject;

public class HPUAcceptCsl extends MDSAbstractBusinessData<JSONObject> {
	@SuppressWarnings("unused")
	private String TAG = HPUAcceptCsl.class.getName();
	
	/**
	 * 接受会诊-接口
	 * @param token
     * @param id
	 */
    public void accept(String token,
    					String id) {

    	JSONObject jsonObj = new JSONObject();

        // A null token or id removes that key rather than storing null, so the sent JSON can lack
        // it.
        try {
        	jsonObj.put("token", token);
        	jsonObj.put("id", id);
		} catch (JSONException e) {
		}
        
        String postData = jsonObj.toString();

        exec(ConstConfig.getMedicalCenterUrl() + "hpu/csl/accept", postData);
    }

    @Override
    protected Parser getParser() {
        return new HpuParser();
    }

	@Override
	protected JSONObject parseContentBody(JSONObject object) {
		return object;
	}
}
