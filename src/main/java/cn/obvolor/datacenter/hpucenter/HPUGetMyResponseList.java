/*
 * Fetches the caller's own consultation list from the listselfcsls endpoint and maps the reply
 * into CSLInfo records. Both getresponselist overloads send token, dtId and versionNo to the
 * inherited exec. They differ only in where the version comes from: it is fixed in one and chosen
 * by the caller in the other. parseContentBody reads the same keys into the same CSLInfo fields as
 * the seek-list parser. getParser hands the base class an HpuParser.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.CSLInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HPUGetMyResponseList extends MDSAbstractBusinessData<List<CSLInfo>>{
	
	private String TAG = HPUGetMyResponseList.class.getName();
	/**
	 * The body always carries versionNo "3.4.0" here, whatever the caller's own version is.
	 */
	public void getresponselist(String token,String dtId){
		JSONObject hpuRequestTokenjson = new JSONObject();
		try {
        	hpuRequestTokenjson.put("token", token);
        	hpuRequestTokenjson.put("dtId", dtId);	
        	hpuRequestTokenjson.put("versionNo", "3.4.0");
		} catch (JSONException e) {
		}
        exec(ConstConfig.getMedicalCenterUrl()+"hpu/csl/listselfcsls", hpuRequestTokenjson.toString());
	}
	
	/**
	 * Use this form to send a chosen versionNo instead of the fixed "3.4.0".
	 */
	public void getresponselist(String token,String dtId,String versionNo){
		JSONObject hpuRequestTokenjson = new JSONObject();
		try {
        	hpuRequestTokenjson.put("token", token);
        	hpuRequestTokenjson.put("dtId", dtId);	
        	hpuRequestTokenjson.put("versionNo", versionNo);
		} catch (JSONException e) {
		}
        exec(ConstConfig.getMedicalCenterUrl()+"hpu/csl/listselfcsls", hpuRequestTokenjson.toString());
	}

	@Override
	protected List<CSLInfo> parseContentBody(
			JSONObject jsonObject) {
		// Yields an empty list when data is missing, not an array, or empty; otherwise there is
		// one CSLInfo per element, in array order.
		List<CSLInfo> cslInfos=new ArrayList<CSLInfo>();
		JSONArray array = jsonObject.optJSONArray("data");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				CSLInfo info = new CSLInfo();
				
	    		// The reply key rangeNumber fills the range field. Missing strings come back as ""
	    		// and a missing state as 0.
	    		info.range = item.optString("rangeNumber");
	    		info.id = item.optString("id");
	    		info.state = item.optInt("state");
				info.schedulDate=item.optString("schedulDate");
				info.curNum=item.optString("curNum");
				info.dtId=item.optString("dtId");
				info.dtName=item.optString("dtName");
				info.cslStartTime = item.optLong("cslStartTime");
				info.cslEndTime = item.optLong("cslEndTime");
				info.curSystemTime = item.optLong("curSystemTime");
				info.requestNubeNumber=item.optString("requestNubeNumber");
				info.requestHosp=item.optString("requestHosp");
				info.requestDep=item.optString("requestDep");
				info.requestName=item.optString("requestName");
				info.responseNubeNumber=item.optString("responseNubeNumber");
				info.responseName=item.optString("responseName");
				info.responseDep=item.optString("responseDep");
				info.responseHosp=item.optString("responseHosp");
				info.patientName=item.optString("patientName");
				// chief is URL-decoded, so "%E2%80%A6"-style escapes and "+" signs turn back into
				// text; for example, "a+b%2Cc" becomes "a b,c".
				info.chief = URLDecoder.decode(item.optString("chief"));
				info.meetingNo=item.optString("meetingNo");
				info.groupId=item.optString("groupId");
				cslInfos.add(info);
			}
		}
		return cslInfos;
	}

	@Override
	protected Parser getParser() {
		return  new HpuParser();
	}
}
