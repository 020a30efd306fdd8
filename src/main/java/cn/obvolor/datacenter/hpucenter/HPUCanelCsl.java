/*
 * Sends a cancel request by packing the token and id into a JSON object and passing its text to
 * the inherited exec for the hpu/seek/cancel path. The parsed reply object is returned without
 * change.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import org.json.JSONException;
import org.json.JSONObject;

public class HPUCanelCsl extends MDSAbstractBusinessData<JSONObject> {
	@SuppressWarnings("unused")
	private String TAG = HPUCanelCsl.class.getName();
	
    /**
     * 申请取消-接口
     * @param token
     * @param id
     */
   public void canel(String token,
                       String id) {

       JSONObject jsonObj = new JSONObject();

       // JSONException is swallowed, so exec still runs with whatever keys were put before any
       // failure; a null value drops its key.
       try {
    	   jsonObj.put("token", token);
    	   jsonObj.put("id", id);
           
       } catch (JSONException e) {
       }
       
       String postData = jsonObj.toString();

       exec(ConstConfig.getMedicalCenterUrl() + "hpu/seek/cancel", postData);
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
