/*
 * Fetches one referral's full detail by id and flattens the reply's data object into a
 * TFdetailInfo. getdetailInfo posts token and id to the transfer/info endpoint through the
 * inherited exec. parseContentBody reads every field from that single data object; free-text
 * fields are URL-decoded and the rest are copied as they are. getParser gives the base class an
 * HpuParser.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.TFdetailInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取转诊关系详情
 */
@NBSInstrumented
public class HPUGetTfDetailInfo extends MDSAbstractBusinessData<TFdetailInfo> {

	/**
	 * id names the referral record whose detail is wanted.
	 */
	public void getdetailInfo(String token, String id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("id", id);
		} catch (JSONException e) {
		}
		exec(ConstConfig.getMedicalCenterUrl()
				+ "hpu/transfer/info", jsonObject.toString());
	}

	@Override
	protected TFdetailInfo parseContentBody(JSONObject jsonObject) {
		// When data is absent, the returned TFdetailInfo keeps its default values.
		JSONObject json = jsonObject.optJSONObject("data");
		TFdetailInfo info = new TFdetailInfo();
		if (json != null) {
			// Every field below except transferType is read with optString, so a missing key gives
			// "" and numbers come back as their text.
			info.patientId = json.optString("patientId");
			
			info.guardId = json.optString("guardId");
			info.state = json.optString("state");
			info.curNum = json.optString("curNum");
			
			info.patientName = json.optString("patientName");
			info.patientCard = json.optString("patientCard");
			info.cardType = json.optString("cardType");
			
			info.patientMobile = json.optString("patientMobile");
			info.patientAge = json.optString("patientAge");
			info.patientSex = json.optString("patientSex");
			
			info.height = json.optString("height");
			info.weight = json.optString("weight");
			// chief and physical come URL-encoded, so "+" becomes a space and %XX escapes become
			// characters; for example, "high+fever%2C3+days" becomes "high fever, 3 days".
			info.chief = URLDecoder.decode(json.optString("chief"));
			info.physical = URLDecoder.decode(json.optString("physical"));
			info.assCheckUrl = json.optString("assCheckUrl");
			
			// problem is URL-decoded like the other free-text fields.
			info.problem = URLDecoder.decode(json.optString("problem"));
			info.guardCard = json.optString("guardCard");
			info.guardId = json.optString("guardId");
			
			info.guardMobile = json.optString("guardMobile");
			info.guardSex = json.optString("guardSex");
			info.requestName = json.optString("requestName");
			
			info.requestDep = json.optString("requestDep");
			info.requestHosp = json.optString("requestHosp");
			info.requestNubeNumber = json.optString("requestNubeNumber");
			
			info.responseNubeNumber = json.optString("responseNubeNumber");
			info.responseName = json.optString("responseName");
			info.responseHosp = json.optString("responseHosp");
			
			info.responseDep = json.optString("responseDep");
			// advice is decoded the same way.
			info.advice = URLDecoder.decode(json.optString("advice"));
			info.requestHeadThumUrl = json.optString("requestHeadThumUrl");
			
			info.responseHeadThumUrl = json.optString("responseHeadThumUrl");
			info.schedulDate = json.optString("schedulDate");
			info.requestProfessional = json.optString("requestProfessional");
			
			info.responseProfessional = json.optString("responseProfessional");
			info.requestScore = json.optString("requestScore");
			// Both review texts are URL-decoded. The scores next to them are kept as raw strings.
			info.requestReview = URLDecoder.decode(json.optString("requestReview"));
			
			info.responseReview = URLDecoder.decode(json.optString("responseReview"));
			info.responseScore = json.optString("responseScore");
			info.meetingNo = json.optString("meetingNo");
			
			info.groupId = json.optString("groupId");
			// The reply key rangeName, not rangeNumber, fills the rangeNumber field.
			info.rangeNumber = json.optString("rangeName");
			info.guardName = json.optString("guardName");
			
			info.transferHosp = json.optString("transferHosp");
			info.transferDept = json.optString("transferDept");
			info.expertName = json.optString("expertName");
			
			info.transferSchedulDate = json.optString("transferSchedulDate");
			info.transferRangeFlg = json.optString("transferRangeFlg");
			info.transferQrCode = json.optString("transferQrCode");
			
			info.sectionType = json.optString("sectionType");
			info.transferRangeName = json.optString("transferRangeName");
			info.confirmDate = json.optString("confirmDate");
			
			info.printTransferUrl = json.optString("printTransferUrl");
			// curSystemTime is kept as a string here, whereas the list parsers read it as a long.
			info.curSystemTime = json.optString("curSystemTime");
			info.cardTypeName = json.optString("cardTypeName");
			
			// transferAdvice is URL-decoded.
			info.transferAdvice = URLDecoder.decode(json.optString("transferAdvice"));
			info.transferFlg = json.optString("transferFlg");
			info.transferState = json.optString("transferState");
			
			info.reason = json.optString("reason");
			// The transfer-prefixed keys transferUnionOrgId and transferDeptId fill the plain
			// unionOrgId and deptId fields.
			info.unionOrgId = json.optString("transferUnionOrgId");
			info.deptId = json.optString("transferDeptId");
			
			info.transferSchedulId = json.optString("transferSchedulId");
			info.transferUserId = json.optString("transferUserId");
			info.dtId = json.optString("dtId");
			
			info.dtName = json.optString("dtName");
			info.appointDate = json.optString("appointDate");
			info.appointName = json.optString("appointName");
			
			info.appointHosp = json.optString("appointHosp");
			info.appointDept = json.optString("appointDept");
			// transferType is the only value read as an int, so a missing key gives 0.
			info.transferType = json.optInt("transferType");
			
			info.auditDoctor = json.optString("auditDoctor");
			// auditAdvice is URL-decoded, the last of the eight decoded free-text fields.
			info.auditAdvice = URLDecoder.decode(json.optString("auditAdvice"));
			info.sectionName = json.optString("sectionName");
		}
		return info;
	}

	@Override
	protected Parser getParser() {
		// A new HpuParser is returned on each call.
		return new HpuParser();
	}
}
