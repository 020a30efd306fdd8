/*
 * Sends a captcha check to the captcha server: checkCaptcha packs the id and the entered code into
 * a JSON body and passes it, with the "client/getcaptcha" URL, to the inherited exec, returning
 * exec's int result. Responses are decoded through a MedicalParser, and parseContentBody reduces
 * them to an empty string.
 */
package cn.obvolor.datacenter.CapcthaCenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class CheckCaptcha extends MDSAbstractBusinessData<String> {
	private final static String TAG ="CheckCaptcha";
	
	public int checkCaptcha( String id, String capcthaCode){
		
		try{
			JSONObject jo = new JSONObject();

			jo.put("id", id);			
			jo.put("imgCode", capcthaCode);
			
			return exec(ConstConfig.getCaptchaMasterUrl()+"client/getcaptcha",NBSJSONObjectInstrumentation.toString(jo));
			
		}catch(Exception e){
			// Any exception from building the body or from exec is logged here, and the method
			// then falls through to return -1.
			CustomLog.e(TAG, e.getMessage());
			
		}
		
		return -1;
	}
	
	
	@Override
	protected String parseContentBody(JSONObject jo)
	{
		jo.optJSONObject("data");
		
		return "";
	}


	@Override
	protected Parser getParser()
	{
		return new MedicalParser();
	}
	

}
