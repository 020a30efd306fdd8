/*
 * Fetches the full detail of one consultation by sending the token and id as JSON to hpu/csl/info
 * through the inherited exec. It then copies the reply's data object field by field into a
 * CSLRoomDetailInfo. Most fields are copied as plain strings, while the free-text ones are
 * URL-decoded to undo the encoding applied when requests are created.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.CSLRoomDetailInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HPUGetCslRoomDetail extends MDSAbstractBusinessData<CSLRoomDetailInfo> {

	private String TAG = HPUGetCslRoomDetail.class.getName();
	
    /**
     * 获取会诊详情-接口
     * @param token
     * @param id
     */   
    public void getcslroomdetail(String token,
            					String id) {

    	JSONObject jsonObj = new JSONObject();

        // A null token or id removes that key, so the request then goes out without it.
        try {
        	jsonObj.put("token", token);
        	jsonObj.put("id", id);

        } catch (JSONException e) {
        }

        // exec gets this JSON text along with the hpu/csl/info path appended to the medical-center
        // base URL.
        String postData = jsonObj.toString();

        exec(ConstConfig.getMedicalCenterUrl() + "hpu/csl/info", postData);
    }

	/**
	 * Every value is read with optString, so a key absent from data yields an empty string instead
	 * of an exception. A numeric value arrives as its text, so a curNum of 3 becomes "3".
	 */
	@Override
	protected CSLRoomDetailInfo parseContentBody(JSONObject object) {

		// optJSONObject returns null when data is absent or not an object, and that skips the
		// whole copy block.
		JSONObject dataObj = object.optJSONObject("data");
		CSLRoomDetailInfo cslRoomDetailInfo = new CSLRoomDetailInfo();
		// Seven fields pass through URLDecoder with the default charset: chief, physical, problem,
		// advice, requestReview, responseReview and transferAdvice. Decoding turns "a+b%26c" into
		// "a b&c". A value with a malformed % escape makes decode throw IllegalArgumentException,
		// which is not caught here. The rest, including URLs such as assCheckUrl and
		// printTransferUrl, are copied verbatim.
		if(dataObj != null){
			//被会诊人id
			cslRoomDetailInfo.patientId = dataObj.optString("patientId");
			//监护人id
			cslRoomDetailInfo.guardId = dataObj.optString("guardId");
			//会诊状态
			cslRoomDetailInfo.state = dataObj.optString("state");
			//排号
			cslRoomDetailInfo.curNum = dataObj.optString("curNum");
			//被会诊人姓名
			cslRoomDetailInfo.patientName = dataObj.optString("patientName");
			//被会诊人就诊卡
			cslRoomDetailInfo.patientCard = dataObj.optString("patientCard");
			//被会诊人证件类型
			cslRoomDetailInfo.cardType = dataObj.optString("cardType");
			//被会诊人联系电话
			cslRoomDetailInfo.patientMobile = dataObj.optString("patientMobile");
			//被会诊人年龄
			cslRoomDetailInfo.patientAge = dataObj.optString("patientAge");
			//被会诊人性别
			cslRoomDetailInfo.patientSex= dataObj.optString("patientSex");
			//被会诊人身高
			cslRoomDetailInfo.height = dataObj.optString("height");
			//被会诊人体重
			cslRoomDetailInfo.weight = dataObj.optString("weight");
			//病情简介
			cslRoomDetailInfo.chief = URLDecoder.decode(dataObj.optString("chief"));
			//查体情况
			cslRoomDetailInfo.physical = URLDecoder.decode(dataObj.optString("physical"));
			//相关检查文件地址
			cslRoomDetailInfo.assCheckUrl = dataObj.optString("assCheckUrl");
			//关注内容
			cslRoomDetailInfo.problem = URLDecoder.decode(dataObj.optString("problem"));
			//监护人证件号
			cslRoomDetailInfo.guardCard = dataObj.optString("guardCard");
			//监护人id
			cslRoomDetailInfo.guardId = dataObj.optString("guardId");
			//监护人联系电话
			cslRoomDetailInfo.guardMobile = dataObj.optString("guardMobile");
			//监护人性别
			cslRoomDetailInfo.guardSex = dataObj.optString("guardSex");
			//申请人
			cslRoomDetailInfo.requestName = dataObj.optString("requestName");
			//申请科室
			cslRoomDetailInfo.requestDep = dataObj.optString("requestDep");
			//申请医院
			cslRoomDetailInfo.requestHosp = dataObj.optString("requestHosp");
			//申请人的nube号
			cslRoomDetailInfo.requestNubeNumber = dataObj.optString("requestNubeNumber");
			//邀请人的nube号
			cslRoomDetailInfo.responseNubeNumber = dataObj.optString("responseNubeNumber");
			//邀请人姓名
			cslRoomDetailInfo.responseName = dataObj.optString("responseName");
			//邀请人医院
			cslRoomDetailInfo.responseHosp = dataObj.optString("responseHosp");
			//邀请人科室
			cslRoomDetailInfo.responseDep = dataObj.optString("responseDep");
			//会诊建议
			cslRoomDetailInfo.advice = URLDecoder.decode(dataObj.optString("advice"));
			//申请人头像(缩略图)
			cslRoomDetailInfo.requestHeadThumUrl = dataObj.optString("requestHeadThumUrl");
			//邀请人头像(缩略图)
			cslRoomDetailInfo.responseHeadThumUrl = dataObj.optString("responseHeadThumUrl");
			//会诊时间
			cslRoomDetailInfo.schedulDate = dataObj.optString("schedulDate");
			//申请人职称
			cslRoomDetailInfo.requestProfessional = dataObj.optString("requestProfessional");
			//邀请人职称
			cslRoomDetailInfo.responseProfessional = dataObj.optString("responseProfessional");
			//申请人会诊评分
			cslRoomDetailInfo.requestScore = dataObj.optString("requestScore");
			//申请人会诊评价
			cslRoomDetailInfo.requestReview = URLDecoder.decode(dataObj.optString("requestReview"));
			//邀请人会诊评价
			cslRoomDetailInfo.responseReview = URLDecoder.decode(dataObj.optString("responseReview"));
			//邀请人会诊评分
			cslRoomDetailInfo.responseScore = dataObj.optString("responseScore");
			//会议号
			cslRoomDetailInfo.meetingNo = dataObj.optString("meetingNo");
			//群组id
			cslRoomDetailInfo.groupId = dataObj.optString("groupId");
			//预约时段
			cslRoomDetailInfo.rangeNumber = dataObj.optString("rangeNumber");
			//监护人姓名
			cslRoomDetailInfo.guardName = dataObj.optString("guardName");
			//转诊标识
			cslRoomDetailInfo.transferFlg = dataObj.optString("transferFlg");
			
			//转诊排班id
			cslRoomDetailInfo.transferId = dataObj.optString("transferId");
			
			//转诊建议(transferAdvice)
			cslRoomDetailInfo.transferAdvice = URLDecoder.decode(dataObj.optString("transferAdvice"));
			
			//转诊医院(transferHosp)
			cslRoomDetailInfo.transferHosp = dataObj.optString("transferHosp");
			
			//转诊科室(transferDept)
			cslRoomDetailInfo.transferDept = dataObj.optString("transferDept");
			
			//转诊上下级医院标识(sectionType)
			cslRoomDetailInfo.sectionType = dataObj.optString("sectionType");
			
			//转诊专家姓名(expertName)
			cslRoomDetailInfo.expertName = dataObj.optString("expertName");			

			//转诊排班时间
			cslRoomDetailInfo.transferSchedulDate = dataObj.optString("transferSchedulDate");
			
			//转诊排班时段
			cslRoomDetailInfo.transferRangeFlg = dataObj.optString("transferRangeFlg");
			
			//申请专家的医院LOGO地址
			cslRoomDetailInfo.logoUrL = dataObj.optString("logoUrL");
			
			//转诊申请填写的科室
			cslRoomDetailInfo.sectionName = dataObj.optString("sectionName");
			
			//下载转诊申请单
			cslRoomDetailInfo.printTransferUrl = dataObj.optString("printTransferUrl");
		}
        // The object is returned even if data was missing, and in that case none of its fields has
        // been assigned.
        return cslRoomDetailInfo;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}

}
