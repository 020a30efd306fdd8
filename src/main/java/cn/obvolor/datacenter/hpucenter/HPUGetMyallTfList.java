/*
 * Fetches the caller's referral list from the transfer/list endpoint and maps it into TFInfo
 * records. getList builds the request body and passes it to the inherited exec. parseContentBody
 * turns each object in the reply's data array into one TFInfo. getParser supplies an HpuParser for
 * the base class to use.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.TFInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的转诊列表
 */
@NBSInstrumented
public class HPUGetMyallTfList extends MDSAbstractBusinessData<List<TFInfo>>{
	/**
	 * The body sends a fixed "version" of "1.0.5" under the key "version", not "versionNo" as the
	 * consultation requests use.
	 */
	public void getList(String token,String dtId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token",token);
			jsonObject.put("version", "1.0.5");
			jsonObject.put("dtId", dtId);
			
		} catch (JSONException e) {
		}
		
		exec(ConstConfig.getMedicalCenterUrl()+"hpu/transfer/list",jsonObject.toString());		
	}

	@Override
	protected List<TFInfo> parseContentBody(JSONObject jsonObject) {
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		List<TFInfo> retList = new ArrayList<TFInfo>();
		// Only a null data array is guarded here. An empty array simply runs the loop zero times
		// and returns an empty list.
		if(jsonArray !=null){
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				TFInfo tfinfo = new TFInfo();
				// A TFInfo is built for every index, but it is added only when the element is a
				// JSON object, so non-object entries are dropped.
				if(json != null){
					tfinfo.id = json.optString("id");;
					tfinfo.patientName = json.optString("patientName");
					tfinfo.state = json.optString("state");
					tfinfo.transferHosp = json.optString("transferHosp");
					tfinfo.transferDept = json.optString("transferDept");
					tfinfo.expertName = json.optString("expertName");
					// The reply's schedulDate fills transferSchedulDate.
					tfinfo.transferSchedulDate = json.optString("schedulDate");
					tfinfo.transferRangeFlg = json.optString("transferRangeFlg");
					tfinfo.sectionType = json.optString("sectionType");
					tfinfo.sectionName = json.optString("sectionName");
					tfinfo.confirmDate = json.optString("confirmDate");
					tfinfo.printTransferUrl = json.optString("printTransferUrl");
					tfinfo.auditState = json.optString("auditState");
					tfinfo.reason = json.optString("reason");
					// The three appoint* keys fill the request* fields, so the record's requester
					// is the appointing doctor.
					tfinfo.requestName = json.optString("appointName");
					tfinfo.requestDept = json.optString("appointDept");
					tfinfo.requestHospital = json.optString("appointHosp");
					retList.add(tfinfo);
				}
			}
		}
		
		
		return retList;
	}

	@Override
	protected Parser getParser() {
		return  new HpuParser();
	}
	
}
