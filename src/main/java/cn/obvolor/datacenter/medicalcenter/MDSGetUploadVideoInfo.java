/*
 * Queries the upload status of one file on the medical-center service. getVideoInfo posts the
 * token and file ID to device/getvideoinfo through exec, and parseContentBody copies the reply's
 * data object into an UploadVideoInfo.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.UploadVideoInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

/**
 * @描述 <p>查询上传状态</p>
 */
@NBSInstrumented
public class MDSGetUploadVideoInfo extends MDSAbstractBusinessData<UploadVideoInfo> {

	
	public void getVideoInfo(String token, String fileID){
		JSONObject param = new JSONObject();
		// org.json removes a key whose value is null, so a null token or fileID is left out of the
		// request rather than sent as null.
		try {
			param.put("token", token);
			param.put("fileID", fileID);
		} catch (Exception e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "device/getvideoinfo",param.toString());
	}
	

	@Override
	protected UploadVideoInfo parseContentBody(JSONObject body) {
		// An object is always returned; with no body or no data object, its fields keep whatever
		// UploadVideoInfo starts them with.
		UploadVideoInfo accountInfo = new UploadVideoInfo();
		if(body != null){
			JSONObject data=body.optJSONObject("data");
			if(data != null){
				accountInfo.status = data.optString("status");
				// optInt and optLong give 0 when filesize or createDate is absent, and optString
				// gives an empty string.
				accountInfo.filesize = data.optInt("filesize");
				accountInfo.filename = data.optString("filename");
				accountInfo.createDate = data.optLong("createDate");
				accountInfo.fileUrl = data.optString("fileUrl");
				
			}
			
		}
		return accountInfo;
	}


	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
