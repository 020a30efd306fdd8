/*
 * Fetches the standard disease library for a base, grouped by subject, as a list of
 * SPTDiseaseListInfo. getDiseaseList posts only baseId and token to student/getDiseases via exec.
 * The parseContentBody override walks the data array, and for each subject it builds an
 * SPTDiseaseInfo for every entry of that subject's logs array.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.template.SPTDiseaseInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTDiseaseListInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取病例标准库列表
 */
@NBSInstrumented
public class SPTGetDiseaselist extends MDSAbstractBusinessData<List<SPTDiseaseListInfo>> {
	public void getDiseaseList(String baseid, String token) {
		JSONObject params = new JSONObject();
		try {
			params.put("baseId", baseid);
			params.put("token", token);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl() + "student/getDiseases", params.toString());
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

	@Override
	protected List<SPTDiseaseListInfo> parseContentBody(JSONObject contentBodyJson) {
		List<SPTDiseaseListInfo> diseaseListInfos = new ArrayList<SPTDiseaseListInfo>();
		if (contentBodyJson != null) {
			// Unlike the other parsers, data is read as an array. If the server sends an object
			// instead, optJSONArray returns null and the result is an empty list.
			JSONArray dataArray = contentBodyJson.optJSONArray("data");
			if (dataArray != null) {
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObj = dataArray.optJSONObject(i);
					SPTDiseaseListInfo diseaseInfo = new SPTDiseaseListInfo();
					if (dataObj != null) {
						diseaseInfo.courseName = dataObj.optString("subjectName");
						diseaseInfo.courseId = dataObj.optString("subjectId");
						JSONArray logsJsonArray = dataObj.optJSONArray("logs");
						if (logsJsonArray != null) {
							for (int j = 0; j < logsJsonArray.length(); j++) {
								JSONObject logsObj = logsJsonArray.optJSONObject(j);
								SPTDiseaseInfo diseaseNameInfo = new SPTDiseaseInfo();
								if (logsObj != null) {
									diseaseNameInfo.diseaseName = logsObj.optString("logStandardName");
									diseaseNameInfo.diseaseId = logsObj.optString("logStandardId");
								}
								// Every slot is appended, even a null or non-object one, so each
								// diseaseInfos list matches its logs array in length.
								diseaseInfo.diseaseInfos.add(diseaseNameInfo);
							}
						}
					}
					// The outer list is also one entry per data slot. For example, two subjects
					// with 4 and 0 logs give a list of size 2 whose diseaseInfos sizes are 4 and
					// 0.
					diseaseListInfos.add(diseaseInfo);
				}
			}

		}
		return diseaseListInfos;
	}
}
