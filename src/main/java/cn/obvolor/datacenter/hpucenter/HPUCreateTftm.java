/*
 * Creates a referral record by sending the token, request id, referral schedule id, expert id and
 * URL-encoded advice as JSON to hpu/transfer/create through the inherited exec. The two create
 * overloads differ only in that the second also sends expertName. parseContentBody pulls the id
 * out of the reply's data object into a TFCommonInfo.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.TFCommonInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HPUCreateTftm extends MDSAbstractBusinessData<TFCommonInfo> {

    /**
     * 接受申请-接口
     * @param token
     * @param id
     * @param transferSchedulId
     * @param expertId
     * @param advice
     */
	public void create(String token,
					    String id,
					    String transferSchedulId,
					    String expertId,
					    String advice) {
		
		JSONObject jsonObj = new JSONObject();
		
		// advice is URL-encoded with the default charset and must be non-null. The consultation
		// detail reader decodes a key of the same name.
		String tempadvice = URLEncoder.encode(advice);
		
		try {
			jsonObj.put("token", token);
			jsonObj.put("id", id);
			jsonObj.put("transferSchedulId",transferSchedulId);
			jsonObj.put("expertId",expertId);
			jsonObj.put("advice",tempadvice);
		} catch (JSONException e) {

		}

		String postData = jsonObj.toString();
		exec(ConstConfig.getMedicalCenterUrl()
                + "hpu/transfer/create", postData);
	}
	
    /**
     * 接受申请-接口
     * @param token
     * @param id
     * @param transferSchedulId
     * @param expertId
     * @param advice
     * @param expertName
     */
	public void create(String token, 
						String id,
						String transferSchedulId,
					    String expertId,
					    String advice,
					    String expertName) {

		JSONObject jsonObj = new JSONObject();
		
		String tempadvice = URLEncoder.encode(advice);
		
		try {
			jsonObj.put("token", token);
			jsonObj.put("id", id);
			jsonObj.put("transferSchedulId",transferSchedulId);
			jsonObj.put("expertId",expertId);
			jsonObj.put("advice",tempadvice);
			// This is the only key the second overload adds; a null expertName removes it again.
			jsonObj.put("expertName",expertName);
		} catch (JSONException e) {
		}

		String postData = jsonObj.toString();
		exec(ConstConfig.getMedicalCenterUrl()
                + "hpu/transfer/create", postData);
	}

    @Override
    protected TFCommonInfo parseContentBody(JSONObject object) {
    	
    	// If data is absent or not an object, an empty TFCommonInfo is returned with tfId left at
    	// its default. If data lacks id, tfId becomes an empty string.
    	JSONObject optJsonObj = object.optJSONObject("data");
    	TFCommonInfo tfCommonInfo = new TFCommonInfo();
    	if(optJsonObj != null){
    		tfCommonInfo.tfId = optJsonObj.optString("id");
    	}
        return tfCommonInfo;
    }

    @Override
    protected Parser getParser() {
        return new HpuParser();
    }

}
