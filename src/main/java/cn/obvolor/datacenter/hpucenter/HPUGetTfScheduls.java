/*
 * Asks the medical center for a department's transfer schedule on a given date and turns the reply
 * into a TFSchedInfo. getscheduls posts token, deptId and schedulDate as a JSON string to the
 * listschedulsbydate path under the configured base URL through the inherited exec.
 * parseContentBody walks the reply's data array three levels deep: departments hold ranges, and
 * ranges hold doctors. It keeps a department only if at least one of its ranges is kept, and
 * replies are read through HpuParser.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.TFDoctorInfo;
import cn.obvolor.datacenter.hpucenter.data.TFRangeType;
import cn.obvolor.datacenter.hpucenter.data.TFSchedInfo;
import cn.obvolor.datacenter.hpucenter.data.TFSectionInfo;
import cn.obvolor.datacenter.hpucenter.data.TFdepSchedulInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HPUGetTfScheduls extends MDSAbstractBusinessData<TFSchedInfo> {

	/**
	 * If a JSONException occurs while the body is being filled, it is caught and ignored, so the
	 * request is still sent with whatever keys were added before it.
	 */
	public void getscheduls(String token,String deptId,String schedulDate) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("token", token);
			jsonObj.put("deptId", deptId);
			jsonObj.put("schedulDate", schedulDate);
		} catch (JSONException e) {
		}


		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/transfer/listschedulsbydate",!(jsonObj instanceof JSONObject)?jsonObj.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
	}



	@Override
	protected TFSchedInfo parseContentBody(JSONObject body) {
		// optJSONArray gives null when data is missing or is not an array; the method then returns
		// a TFSchedInfo with an empty list.
		JSONArray rangeLsit = body.optJSONArray("data");
		TFSchedInfo tf = new TFSchedInfo();
		List<TFdepSchedulInfo> list = new ArrayList<TFdepSchedulInfo>();
		if(rangeLsit != null){
			for (int i = 0; i < rangeLsit.length(); i++) {
				JSONObject dep = rangeLsit.optJSONObject(i);
				TFdepSchedulInfo info = new TFdepSchedulInfo();
				TFSectionInfo sectionInfo = new TFSectionInfo();
				if(dep != null){
					// The id and name go into both the schedule entry and a parallel section
					// entry. Each kept department adds one element to list and one to
					// sectionInfos, so the two stay index-aligned.
					info.id = dep.optString("id");
					info.name = dep.optString("name");
					sectionInfo.id = dep.optString("id");
					sectionInfo.name = dep.optString("name");
					JSONArray typeList = dep.optJSONArray("rangeList");
					if(typeList != null){
						for (int j = 0; j < typeList.length(); j++) {
							JSONObject type = typeList.optJSONObject(j);
							TFRangeType rangeType = new TFRangeType();
							if(type != null){
								rangeType.id = type.optString("id");
								rangeType.rangeFlg = type.optString("rangeFlg");
								rangeType.rangeName = type.optString("rangeName");
								rangeType.enableFlg = type.optString("enableFlg");
								JSONArray docList = type.optJSONArray("expertList");
								if(docList!= null){
									for (int k = 0; k < docList.length(); k++) {
										JSONObject doc = docList.optJSONObject(k);
										TFDoctorInfo docInfo = new TFDoctorInfo();
										if(doc != null){
											docInfo.id = doc.optString("id");
											docInfo.name = doc.optString("name");
											rangeType.docs.add(docInfo);
										}
									}
									// A range is kept whenever expertList has entries, even if
									// none of them are objects and it ends up with no doctors. An
									// empty expertList is kept only for department id "1" or "2",
									// which get one placeholder doctor with an empty id and the
									// department's name. For example, {id:"2", name:"X"} with
									// expertList [] yields one range holding doctor {id:"",
									// name:"X"}, while id "3" drops the range. A missing
									// expertList also drops it.
									if(docList.length() != 0)
										info.types.add(rangeType);
									else if(info.id.equals("1")  ){
										TFDoctorInfo docInfo = new TFDoctorInfo();
										docInfo.id = "";
										docInfo.name = info.name;
										rangeType.docs.add(docInfo);
										info.types.add(rangeType);
									}else if(info.id.equals("2")){
										TFDoctorInfo docInfo = new TFDoctorInfo();
										docInfo.id = "";
										docInfo.name = info.name;
										rangeType.docs.add(docInfo);
										info.types.add(rangeType);
									}

								}
							}
						}
						// A department with no kept ranges is left out of both lists.
						if(typeList.length() != 0 && info.types.size() !=0){
							list.add(info);
							tf.sectionInfos.add(sectionInfo);
						}
					}
				}

			}
		}
		// The list is set even when it is empty, so the result never carries a null list from this
		// method.
		tf.setmList(list);
		return tf;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}


}
