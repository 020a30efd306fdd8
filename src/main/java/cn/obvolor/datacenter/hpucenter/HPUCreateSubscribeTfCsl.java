/*
 * Submits a referral appointment request, either a first one to hpu/transfer/appointment or a
 * repeat one, carrying an extra id, to hpu/transfer/reappointment. Both methods URL-encode the
 * three free-text fields, pack them with the other fields into one JSON object, and pass its text
 * to the inherited exec. HpuParser is used for the reply, and parseContentBody hands back the JSON
 * object unchanged.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HPUCreateSubscribeTfCsl extends MDSAbstractBusinessData<JSONObject> {

    /**
     * 创建转诊预约申请(初次申请)-接口
     * @param token
     * @param unionOrgId
     * @param deptId
     * @param transferSchedulId
     * @param expertId
     * @param patientName
     * @param patientMobile
     * @param age
     * @param sex
     * @param height
     * @param weight
     * @param chief
     * @param physical
     * @param assCheckUrl
     * @param problem
     * @param expertName
     */
    public void createSubscribeTf(String token,
                    String unionOrgId,
                    String deptId,
                    String transferSchedulId,
                    String expertId,
                    String patientName,
                    String patientMobile,
                    String age,
                    String sex,
                    String height,
                    String weight,
                    String chief,
                    String physical,
                    String assCheckUrl,
                    String problem,
                    String expertName) {

    	// chief, physical and problem are URL-encoded with the platform default charset before
    	// going into the JSON, so "a b&c" is sent as "a+b%26c". These three must be non-null
    	// because encode is called on them directly, outside the try. HPUGetCslRoomDetail runs
    	// URLDecoder on keys of the same names when reading a consultation back.
    	String temphead = URLEncoder.encode(chief);
    	String tempcheck = URLEncoder.encode(physical);
    	String tempproblem = URLEncoder.encode(problem);
    	
    	JSONObject obj = new JSONObject();

        // All other values, including assCheckUrl, are stored raw, and a null value drops its key
        // from the body.
        try {
        	obj.put("token", token);
        	obj.put("unionOrgId", unionOrgId);
        	obj.put("deptId",deptId);
        	obj.put("transferSchedulId",transferSchedulId);
        	obj.put("expertId",expertId);
        	obj.put("patientName",patientName);
        	obj.put("patientMobile",patientMobile);
        	obj.put("age", age);
        	obj.put("sex", sex);
        	obj.put("height",height);
        	obj.put("weight",weight);
        	obj.put("chief",temphead);
        	obj.put("physical",tempcheck);
        	obj.put("assCheckUrl",assCheckUrl);
        	obj.put("problem",tempproblem);
        	obj.put("expertName",expertName);
            
        } catch (JSONException e) {
        }
        
        String postData = obj.toString();

        exec(ConstConfig.getMedicalCenterUrl() + "hpu/transfer/appointment", postData);
    }
    
    /**
     * 创建转诊预约申请(再次申请)-接口
     * @param token
     * @param id
     * @param unionOrgId
     * @param deptId
     * @param transferSchedulId
     * @param expertId
     * @param patientName
     * @param patientMobile
     * @param age
     * @param sex
     * @param height
     * @param weight
     * @param chief
     * @param physical
     * @param assCheckUrl
     * @param problem
     * @param expertName
     */
    public void reCreateSubscribeTf(String token,
            					String id,
					                String unionOrgId,
					                String deptId,
					                String transferSchedulId,
					                String expertId,
					                String patientName,
					                String patientMobile,
					                String age,
					                String sex,
					                String height,
					                String weight,
					                String chief,
					                String physical,
					                String assCheckUrl,
					                String problem,
					                String expertName) {

	    // The encoding matches the first request; the only difference in the body is the added id
	    // key.
	    String temphead = URLEncoder.encode(chief);
	    String tempcheck = URLEncoder.encode(physical);
	    String tempproblem = URLEncoder.encode(problem);
	
	    JSONObject obj = new JSONObject();
	
	    try {
	    	obj.put("token", token);
	    	obj.put("id", id);
			obj.put("unionOrgId", unionOrgId);
			obj.put("deptId",deptId);
			obj.put("transferSchedulId",transferSchedulId);
			obj.put("expertId",expertId);
			obj.put("patientName",patientName);
			obj.put("patientMobile",patientMobile);
			obj.put("age", age);
			obj.put("sex", sex);
			obj.put("height",height);
			obj.put("weight",weight);
			obj.put("chief",temphead);
			obj.put("physical",tempcheck);
			obj.put("assCheckUrl",assCheckUrl);
			obj.put("problem",tempproblem);
			obj.put("expertName",expertName);

		} catch (JSONException e) {
		}
	    
	    // Despite its name, urlParams holds the JSON text passed to exec as the second argument,
	    // just as postData does in the first method.
	    String urlParams = obj.toString();
	
	    exec(ConstConfig.getMedicalCenterUrl() + "hpu/transfer/reappointment", urlParams);
	}
	
    
    @Override
    protected Parser getParser() {
        return new HpuParser();
    }

	/**
	 * The reply object is returned unchanged, so callers read any fields they need themselves.
	 */
	@Override
	protected JSONObject parseContentBody(JSONObject object) {
		return object;
	}

}
