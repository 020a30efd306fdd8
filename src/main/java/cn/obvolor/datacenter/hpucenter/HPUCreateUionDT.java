/*
 * Submits a consultation request by packing patient, guardian, department, schedule and
 * organisation fields into JSON and passing its text to the inherited exec for hpu/seek/create.
 * Both overloads use that same path, and the second adds an int sendMsgFlg. None of the fields is
 * URL-encoded here. The reply's data object is read into a CurInfo holding id, curNum and
 * schedulDate.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.CurInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import org.json.JSONException;
import org.json.JSONObject;

public class HPUCreateUionDT extends MDSAbstractBusinessData<CurInfo> {

	@SuppressWarnings("unused")
	private String TAG = HPUCreateUionDT.class.getName();
	
    /**
     * 申请联合会诊/专门会诊-接口 (无短信验证码)
     * @param token
     * @param deptId
     * @param schedulId
     * @param patientName
     * @param cardType
     * @param patientCard
     * @param patientMobile
     * @param guardName
     * @param guardCard
     * @param guardMobile
     * @param unionOrgId
     */
    public void createUionDT(String token,
                     String deptId,
                     String schedulId,
                     String patientName,
                     String cardType,
                     String patientCard,
                     String patientMobile,
                     String guardName,
                     String guardCard,
                     String guardMobile,
                     String unionOrgId) {

        JSONObject jsonObj = new JSONObject();

        try {
           
            // The key order differs from the parameter order. Callers must pass guardName,
            // guardCard and guardMobile and then unionOrgId last, as the signature lists them.
            jsonObj.put("token", token);
            jsonObj.put("unionOrgId", unionOrgId);
            jsonObj.put("deptId",deptId);
            jsonObj.put("schedulId",schedulId);
            jsonObj.put("patientName",patientName);
            jsonObj.put("cardType", cardType);
            jsonObj.put("patientCard", patientCard);
            jsonObj.put("patientMobile",patientMobile);
            jsonObj.put("guardCard",guardCard);          
            jsonObj.put("guardMobile",guardMobile);
            jsonObj.put("guardName",guardName);
        } catch (JSONException e) {

        }

        // A null argument drops its key from the body, because put with a null value removes the
        // mapping.
        String postData = jsonObj.toString();
        exec(ConstConfig.getMedicalCenterUrl() + "hpu/seek/create", postData);
    }
    
    /**
     * 申请联合会诊/专门会诊-接口(有短信验证码)
     * 
     * @param token
     * @param deptId
     * @param schedulId
     * @param patientName
     * @param cardType
     * @param patientCard
     * @param patientMobile
     * @param guardName
     * @param guardCard
     * @param guardMobile
     * @param unionOrgId
     * @param sendMsgFlg
     */
    public void createUionDT(String token,
                     String deptId,
                     String schedulId,
                     String patientName,
                     String cardType,
                     String patientCard,
                     String patientMobile,
                     String guardName,
                     String guardCard,
                     String guardMobile,
                     String unionOrgId,
                     int sendMsgFlg) {

        JSONObject jsonObj = new JSONObject();

        try {
           
            jsonObj.put("token", token);
            jsonObj.put("unionOrgId", unionOrgId);
            jsonObj.put("deptId",deptId);
            jsonObj.put("schedulId",schedulId);
            jsonObj.put("patientName",patientName);
            jsonObj.put("cardType", cardType);
            jsonObj.put("patientCard", patientCard);
            jsonObj.put("patientMobile",patientMobile);
            jsonObj.put("guardCard",guardCard);          
            jsonObj.put("guardMobile",guardMobile);
            jsonObj.put("guardName",guardName);
            // sendMsgFlg is stored as a JSON number. The first overload omits this key entirely,
            // so it is the only difference between the two bodies.
            jsonObj.put("sendMsgFlg", sendMsgFlg);
        } catch (JSONException e) {

        }

        String postData = jsonObj.toString();
        exec(ConstConfig.getMedicalCenterUrl() + "hpu/seek/create", postData);
    }

    @Override
    protected CurInfo parseContentBody(JSONObject object) {
    	CurInfo curInfo = new CurInfo();

    	// When data is missing or not an object, the CurInfo is returned with all three fields
    	// unset. Keys absent inside data become empty strings.
    	JSONObject dataObj = object.optJSONObject("data");
    	if(dataObj != null){
	    	curInfo.id = dataObj.optString("id");
	    	curInfo.curNum = dataObj.optString("curNum");
	    	curInfo.schedulDate = dataObj.optString("schedulDate");
    	}
    	return curInfo;
    }

    @Override
    protected Parser getParser() {
        return new HpuParser();
    }

}
