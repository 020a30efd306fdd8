/*
 * Looks up a department's schedule slots for one date and returns them as SchedulInfo records.
 * getschedulBydate sends token, deptId and schedulDate to the listschedulsbydate endpoint through
 * the inherited exec. parseContentBody maps each object in the reply's data array to a
 * SchedulInfo. getParser gives the base class an HpuParser.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.SchedulInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按日期查询科室排班列表
 */

@NBSInstrumented
public class HPUGetSchedulBydate extends MDSAbstractBusinessData<List<SchedulInfo>>{
	
	private String TAG = HPUGetSchedulBydate.class.getName();
	/**
	 * schedulDate is passed through as the caller's string; no date formatting or checking happens
	 * here.
	 */
	public void getschedulBydate(String token,String deptId,String schedulDate){
		JSONObject hpuRequestTokenjson = new JSONObject();
		try {
        	hpuRequestTokenjson.put("token", token);
        	hpuRequestTokenjson.put("deptId", deptId);		
        	hpuRequestTokenjson.put("schedulDate", schedulDate);
		} catch (JSONException e) {
		}
        exec(ConstConfig.getMedicalCenterUrl()+"hpu/seek/listschedulsbydate", hpuRequestTokenjson.toString());
	}

	@Override
	protected List<SchedulInfo> parseContentBody(
			JSONObject jsonObject) {
		// The result list is empty when data is missing or empty, and it is never null.
		List<SchedulInfo> schedulInfos=new ArrayList<SchedulInfo>();
		// optJSONArray is called twice on the same key. Both calls return the same array, so the
		// null check also covers arrays.
		if(jsonObject.optJSONArray("data")!=null){
			JSONArray arrays=jsonObject.optJSONArray("data");
			if(arrays.length()>0){
				for(int i=0;i<arrays.length();i++){
					JSONObject json=arrays.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so the list can be shorter
					// than data.
					if(json!=null){
						SchedulInfo s=new SchedulInfo();
						// The reply's id becomes schedulId and rangeNumber becomes range. All
						// values stay strings, even num and curNum.
						s.schedulId=json.optString("id");
						s.range=json.optString("rangeNumber");
						s.num=json.optString("num");
						s.curNum=json.optString("curNum");
						s.status=json.optString("status");
						s.userNames=json.optString("userNames");
						// The key is read with the same spelling as the field, enableFLg.
						s.enableFLg=json.optString("enableFLg");
						schedulInfos.add(s);
					}
				}
			}
			
		}
		return schedulInfos;
	}

	@Override
	protected Parser getParser() {
		return  new HpuParser();
	}
}
