/*
 * Fetches the departments available for transfer and returns them as a list of TFdepInfo. getdeps
 * posts token and id to the listdepts path. parseContentBody copies id and name from each object
 * in the data array and skips entries that are not objects. A missing or empty data array yields
 * an empty list rather than null.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.TFdepInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HPUGetTransferDeps extends MDSAbstractBusinessData<List<TFdepInfo>> {

	public void getdeps(String token,String id) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("token", token);
			jsonObj.put("id", id);
		} catch (JSONException e) {
		}


		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/transfer/listdepts",!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
	}



	@Override
	protected List<TFdepInfo> parseContentBody(JSONObject body) {
		List<TFdepInfo> list = new ArrayList<TFdepInfo>();
		JSONArray rangeLsit = body.optJSONArray("data");
		if(rangeLsit != null && rangeLsit.length()>0){
			for (int i = 0; i < rangeLsit.length(); i++) {
				TFdepInfo info = new TFdepInfo();
				JSONObject dep = rangeLsit.optJSONObject(i);
				if(dep != null){
					// optString turns a missing id or name into an empty string, so such entries
					// are still added.
					info.id = dep.optString("id");
					info.name = dep.optString("name");
					list.add(info);
				}
			}
		}
		return list;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}


}
