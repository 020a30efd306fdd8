/*
 * Asks the medical-center service, before a video upload, for the file's server-side ID. getFileId
 * posts the token and file name to device/uploadbefore through exec, and parseContentBody returns
 * the string at data.fileID.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

/**
 * @描述 <p>上传视频之前调用，主要返回视频在服务器的id</p>
 */
@NBSInstrumented
public class MDSUploadBefore extends MDSAbstractBusinessData<String> {

	
	public void getFileId(String token, String filename){
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("fileName", filename);
		} catch (Exception e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "device/uploadbefore",param.toString());
	}

	@Override
	protected String parseContentBody(JSONObject body) {
		// Returns an empty string, never null, when the body, the data object or the fileID key is
		// missing. fileID is also the key that MDSGetUploadVideoInfo sends.
		String fileId = "";
		if(body != null){
			JSONObject data=body.optJSONObject("data");
			if(data != null){
				fileId = data.optString("fileID");
			}
			
		}
		return fileId;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
