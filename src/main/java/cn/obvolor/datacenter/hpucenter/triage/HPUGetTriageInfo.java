/*
 * Requests the full detail of one triage record from the medical center's hpu/triage/info endpoint
 * and turns the response into a CSLRoomDetailInfo. Either getInfo overload builds a JSON body
 * holding the token and id, the second also adding versionNo, and passes the URL and body to the
 * inherited exec. parseContentBody copies the fields of the response's data object and URL-decodes
 * the free-text ones. It then fills three nested lists: responders from responses, evaluations
 * from estimates, and expected hospitals and departments from expectResponses, each of which
 * carries its own list of doctors.
 */
package cn.obvolor.datacenter.hpucenter.triage;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.HpuParser;
import cn.obvolor.datacenter.hpucenter.data.CSLRoomDetailInfo;
import cn.obvolor.datacenter.hpucenter.data.EstimatesInfo;
import cn.obvolor.datacenter.hpucenter.data.ResponeseInfo;
import cn.obvolor.datacenter.hpucenter.data.TriageDoctorInfo;
import cn.obvolor.datacenter.hpucenter.data.TriageExpectResponseInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.log.CustomLog;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HPUGetTriageInfo extends MDSAbstractBusinessData<CSLRoomDetailInfo> {

	/**
	 * Log tag, the fully qualified class name, used only when building the request JSON fails.
	 */
	String TAG = HPUGetTriageInfo.class.getName();

	/**
	 * Sends only token and id. The body has no versionNo key, unlike the three-argument overload,
	 * but goes to the same endpoint.
	 */
	public void getInfo(String token, String id) {

		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("token", token);
			requestJson.put("id", id);
		} catch (JSONException e) {
			// A JSONException is only logged; the request is still sent with whichever keys were
			// put before the failure.
			CustomLog.e(TAG, e.getMessage());
		}

		// The endpoint path is appended to getMedicalCenterUrl() with no separator added, so the
		// configured base supplies any trailing slash.
		String url = ConstConfig.getMedicalCenterUrl() + "hpu/triage/info";
		exec(url, requestJson.toString());
	}
	
	/**
	 * Identical to the two-argument form except that versionNo is put into the body as a third
	 * key.
	 */
	public void getInfo(String token, String id , String versionNo) {

		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("token", token);
			requestJson.put("id", id);
			requestJson.put("versionNo", versionNo);
		} catch (JSONException e) {
			CustomLog.e(TAG, e.getMessage());
		}

		String url = ConstConfig.getMedicalCenterUrl() + "hpu/triage/info";
		exec(url, requestJson.toString());
	}

	@Override
	protected CSLRoomDetailInfo parseContentBody(JSONObject result) {
		// optJSONObject gives null when data is missing or is not an object. In that case the
		// method still returns a new, unfilled CSLRoomDetailInfo rather than null.
		JSONObject dataObj = result.optJSONObject("data");
		CSLRoomDetailInfo cslRoomDetailInfo = new CSLRoomDetailInfo();
		if (dataObj != null) {
			// optString yields an empty string for a missing key, so each string field assigned in
			// this block is non-null once data exists.
			cslRoomDetailInfo.patientId = dataObj.optString("patientId");
			cslRoomDetailInfo.guardId = dataObj.optString("guardId");
			cslRoomDetailInfo.state = dataObj.optString("state");
			cslRoomDetailInfo.curNum = dataObj.optString("curNum");
			cslRoomDetailInfo.patientName = dataObj.optString("patientName");
			cslRoomDetailInfo.patientCard = dataObj.optString("patientCard");
			cslRoomDetailInfo.cardType = dataObj.optString("cardType");
			cslRoomDetailInfo.patientMobile = dataObj
					.optString("patientMobile");
			cslRoomDetailInfo.patientAge = dataObj.optString("patientAge");
			cslRoomDetailInfo.patientSex = dataObj.optString("patientSex");
			cslRoomDetailInfo.height = dataObj.optString("height");
			cslRoomDetailInfo.weight = dataObj.optString("weight");
			// chief, physical, problem, advice, both reviews, transferAdvice and comment are
			// treated as URL-encoded. They are decoded with the one-argument URLDecoder.decode,
			// which uses the platform default charset and turns '+' into a space, so
			// "sore%20throat+2d" becomes "sore throat 2d". A malformed % escape makes decode throw
			// IllegalArgumentException, and this method does not catch it.
			cslRoomDetailInfo.chief = URLDecoder.decode(dataObj
					.optString("chief"));
			cslRoomDetailInfo.physical = URLDecoder.decode(dataObj
					.optString("physical"));
			cslRoomDetailInfo.assCheckUrl = dataObj.optString("assCheckUrl");
			cslRoomDetailInfo.problem = URLDecoder.decode(dataObj
					.optString("problem"));

			cslRoomDetailInfo.guardCard = dataObj.optString("guardCard");
			cslRoomDetailInfo.guardId = dataObj.optString("guardId");
			cslRoomDetailInfo.guardMobile = dataObj.optString("guardMobile");
			cslRoomDetailInfo.guardSex = dataObj.optString("guardSex");
			cslRoomDetailInfo.requestName = dataObj.optString("requestName");
			cslRoomDetailInfo.requestDep = dataObj.optString("requestDep");
			cslRoomDetailInfo.requestHosp = dataObj.optString("requestHosp");

			cslRoomDetailInfo.requestNubeNumber = dataObj.optString("requestNubeNumber");
			cslRoomDetailInfo.responseNubeNumber = dataObj.optString("responseNubeNumber");
			cslRoomDetailInfo.responseName = dataObj.optString("responseName");
			cslRoomDetailInfo.responseHosp = dataObj.optString("responseHosp");
			cslRoomDetailInfo.responseDep = dataObj.optString("responseDep");
			cslRoomDetailInfo.advice = URLDecoder.decode(dataObj
					.optString("advice"));

			cslRoomDetailInfo.requestHeadThumUrl = dataObj
					.optString("requestHeadThumUrl");
			cslRoomDetailInfo.responseHeadThumUrl = dataObj
					.optString("responseHeadThumUrl");

			cslRoomDetailInfo.schedulDate = dataObj.optString("schedulDate");

			cslRoomDetailInfo.requestProfessional = dataObj
					.optString("requestProfessional");

			cslRoomDetailInfo.responseProfessional = dataObj
					.optString("responseProfessional");

			cslRoomDetailInfo.requestScore = dataObj.optString("requestScore");
			cslRoomDetailInfo.requestReview = URLDecoder.decode(dataObj
					.optString("requestReview"));

			cslRoomDetailInfo.responseReview = URLDecoder.decode(dataObj
					.optString("responseReview"));
			cslRoomDetailInfo.responseScore = dataObj.optString("responseScore");
			cslRoomDetailInfo.meetingNo = dataObj.optString("meetingNo");
			cslRoomDetailInfo.groupId = dataObj.optString("groupId");
			cslRoomDetailInfo.rangeNumber = dataObj.optString("rangeNumber");
			cslRoomDetailInfo.guardName = dataObj.optString("guardName");
			cslRoomDetailInfo.transferFlg = dataObj.optString("transferFlg");
			cslRoomDetailInfo.transferNube = dataObj.optString("transferNube");
			cslRoomDetailInfo.transferId = dataObj.optString("transferId");
			cslRoomDetailInfo.transferAdvice = URLDecoder.decode(dataObj.optString("transferAdvice"));
			cslRoomDetailInfo.transferHosp = dataObj.optString("transferHosp");
			cslRoomDetailInfo.transferDept = dataObj.optString("transferDept");

			cslRoomDetailInfo.sectionType = dataObj.optString("sectionType");
			cslRoomDetailInfo.expertName = dataObj.optString("expertName");
			cslRoomDetailInfo.transferSchedulDate = dataObj.optString("transferSchedulDate");
			cslRoomDetailInfo.transferRangeFlg = dataObj.optString("transferRangeFlg");
			cslRoomDetailInfo.logoUrL = dataObj.optString("logoUrL");
			cslRoomDetailInfo.sectionName = dataObj.optString("sectionName");
			// Set here from printTransferUrl, but the same field is assigned again further down
			// from printTriageUrl, so that later key decides the final value.
			cslRoomDetailInfo.printTransferUrl = dataObj.optString("printTransferUrl");
			
			cslRoomDetailInfo.expectReason = dataObj.optString("expectReason");
			
			cslRoomDetailInfo.expectRangeNumber = dataObj.optString("expectRangeNumber");
			
			cslRoomDetailInfo.expectDate = dataObj.optString("expectDate");

			
			// The field triageType is filled from the response key triageFlg, not from a key named
			// triageType.
			cslRoomDetailInfo.triageType = dataObj.optString("triageFlg");
			cslRoomDetailInfo.transferState = dataObj.optString("transferState");
			
			cslRoomDetailInfo.confirmDate = dataObj.optString("confirmDate");
			
			
			cslRoomDetailInfo.transferAuthority = dataObj.optString("transferAuthority");

			
			cslRoomDetailInfo.expectUnionOrgId = dataObj.optString("expectUnionOrgId");
			
			cslRoomDetailInfo.expectDeptId = dataObj.optString("expectDeptId");
			
			cslRoomDetailInfo.expectUnionOrgName = dataObj.optString("expectUnionOrgName");
			
			cslRoomDetailInfo.expectDeptName = dataObj.optString("expectDeptName");
			
			cslRoomDetailInfo.comment = URLDecoder.decode(dataObj
					.optString("comment"));
			
			cslRoomDetailInfo.cslNube = dataObj.optString("cslNube");
			cslRoomDetailInfo.cslHosp = dataObj.optString("cslHosp");
			cslRoomDetailInfo.cslDep = dataObj.optString("cslDep");
			cslRoomDetailInfo.cslName = dataObj.optString("cslName");
			cslRoomDetailInfo.cslHeadThumUrl = dataObj.optString("cslHeadThumUrl");
			cslRoomDetailInfo.cslProfessional = dataObj.optString("cslProfessional");
			//处理方的相关信息
			JSONArray responesArray = dataObj.optJSONArray("responses");
			// The whole step is skipped when responses is absent. Otherwise each element is read
			// as a JSON object and appended to responeseInfos in array order.
			if (responesArray != null) {
				for (int i = 0; i < responesArray.length(); i++) {
					JSONObject data = responesArray.optJSONObject(i);
					ResponeseInfo responeseInfo = new ResponeseInfo();
					responeseInfo.responseNubeNumber = data.optString("responseNubeNumber");
					responeseInfo.responseHosp = data.optString("responseHosp");
					responeseInfo.responseDep = data.optString("responseDep");
					responeseInfo.responseName = data.optString("responseName");
					responeseInfo.responseHeadThumUrl = data.optString("responseHeadThumUrl");
					responeseInfo.responseProfessional = data.optString("responseProfessional");
					responeseInfo.transferAuthFlg = data.optString("transferAuthFlg");
					cslRoomDetailInfo.responeseInfos.add(responeseInfo);
				}
				
			}

			//处理方的评价信息
			JSONArray estimatesArray = dataObj.optJSONArray("estimates");
			if (estimatesArray != null) {
				for (int i = 0; i < estimatesArray.length(); i++) {
					JSONObject data = estimatesArray.optJSONObject(i);
					EstimatesInfo estimatesInfo = new EstimatesInfo();
					// Response keys and field names differ in this loop: triageEstimate goes into
					// triageEstimes, triageEstimateFlg into triageEstimateFlag, responseScope into
					// responeseScope and responseEstimate into responeseEstimes. The two estimate
					// texts and advice are URL-decoded like the top-level free text.
					estimatesInfo.triageScope = data.optString("triageScope");
					estimatesInfo.triageEstimes = URLDecoder.decode(data
							.optString("triageEstimate"));
					estimatesInfo.triageName = data.optString("triageName");
					estimatesInfo.triageEstimateFlag = data
							.optString("triageEstimateFlg");
					estimatesInfo.responeseScope = data
							.optString("responseScope");
					estimatesInfo.responeseEstimes = URLDecoder.decode(data
							.optString("responseEstimate"));
					estimatesInfo.responeseName = data.optString("responseName");
					estimatesInfo.responseEstimateFlg = data.optString("responseEstimateFlg");
					estimatesInfo.advice = URLDecoder.decode(data.optString("advice"));
					estimatesInfo.responseNube = data.optString("responseNube");
					cslRoomDetailInfo.estimatesInfos.add(estimatesInfo);
				}
			}
			
			//打印地址
			cslRoomDetailInfo.printTransferUrl = dataObj.optString("printTriageUrl");
			
			//期望科室
			JSONArray expectResponeseArray = dataObj.optJSONArray("expectResponses");
			// One TriageExpectResponseInfo is built per element, and its doctors are filled from
			// the nested doctors array before it is appended, so each entry is complete when
			// added. An entry whose doctors key is missing is still added, with no doctors.
			if (expectResponeseArray != null) {
				for (int i = 0; i < expectResponeseArray.length(); i++) {
					JSONObject data = expectResponeseArray.optJSONObject(i);
					TriageExpectResponseInfo triageExpectResponseInfo = new TriageExpectResponseInfo();
					triageExpectResponseInfo.hospId = data.optString("hospId");
					triageExpectResponseInfo.hospName = data.optString("hospName");
					triageExpectResponseInfo.depId = data.optString("depId");
					triageExpectResponseInfo.depName = data.optString("depName");				
					//医生
					JSONArray doctorsArray = data.optJSONArray("doctors");
					if (doctorsArray != null) {
						for (int j = 0; j < doctorsArray.length(); j++) {
							JSONObject data2 = doctorsArray.optJSONObject(j);
							TriageDoctorInfo triageDoctorInfo = new TriageDoctorInfo();
							triageDoctorInfo.id = data2.optString("id");
							triageDoctorInfo.name = data2.optString("name");
							triageDoctorInfo.professional = data2.optString("professional");
							triageDoctorInfo.headThumUrl = data2.optString("headThumUrl");
							triageDoctorInfo.nubeNumber = data2.optString("nubeNumber");
							triageExpectResponseInfo.doctors.add(triageDoctorInfo);
						}
					}
					cslRoomDetailInfo.expectResponseInfos.add(triageExpectResponseInfo);
				}
			}
		}
		return cslRoomDetailInfo;

	}

	/**
	 * Each call creates a new HpuParser; this class keeps no parser of its own.
	 */
	@Override
	protected Parser getParser() {
		HpuParser parser = new HpuParser();
		return parser;
	}

}
