/*
 * Looks up users on the medical center by one search type and a list of search values, and reads
 * each match into an MDSDetailInfo. The two appSearchUsers overloads copy the contents array into
 * a JSON array and add token and searchType. The first adds the configured MDS_SERVICE_VERSIONNO,
 * and the second adds the caller's versionNo plus regOrgin. Both post to user/app/search through
 * the inherited exec and return its int code. appSearchUsersSync builds the same body without a
 * version number and returns execSync's list directly. parseContentBody fills the objects from the
 * response's data array, and getParser supplies the MedicalParser.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSDetailInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class MDSAppSearchUsers extends MDSAbstractBusinessData<List<MDSDetailInfo>> {

	private String tag = MDSAppSearchUsers.class.getName();

	public int appSearchUsers(String token, int type, String[] contents){
		CustomLog.d(tag,"MDSAppSearchUsers searchType = "+type +"content ="+contents);
		JSONArray jsonArray = new JSONArray();
		// contents must not be null, because its length is read outside any try. An empty array
		// sends an empty content array, and the values keep their order.
		for(int i=0;i<contents.length;i++){
			jsonArray.put(contents[i]);
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("searchType", type);
			jsonObject.put("content", jsonArray);
			// The version number here comes from configuration, unlike the next overload, where
			// the caller passes it.
			jsonObject.put("versionNo", ConstConfig.MDS_SERVICE_VERSIONNO);
		} catch (JSONException e) {
			// -3 signals that the body could not be built, and nothing is sent.
			return -3;
		}
		return this.exec(ConstConfig.getMedicalCenterUrl() + "user/app/search",
				NBSJSONObjectInstrumentation.toString(jsonObject));
	}
	
	
	/**
	 * 查询用户
	 * @param token			token码
	 * @param type			搜索类型，
	 * @param contents		搜索内容（UID，手机号码，邮箱，Nube号码，昵称，二维码URL）
	 * @param versionNo		版本号
	 * @param regOrgin		用户注册来源
	 */
	public int appSearchUsers(String token, int type, String[] contents,String versionNo, String regOrgin){
		CustomLog.d(tag,"MDSAppSearchUsers searchType = "+type +"content ="+contents + " versionNo="+versionNo + " regOrgin="+regOrgin);
		JSONArray jsonArray = new JSONArray();
		for(int i=0;i<contents.length;i++){
			jsonArray.put(contents[i]);
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("searchType", type);
			jsonObject.put("content", jsonArray);
			jsonObject.put("versionNo", versionNo);
			jsonObject.put("regOrgin", regOrgin);
		} catch (JSONException e) {
			return -3;
		}
		return this.exec(ConstConfig.getMedicalCenterUrl() + "user/app/search",
				NBSJSONObjectInstrumentation.toString(jsonObject));
	}

	public List<MDSDetailInfo> appSearchUsersSync(String token, int type, String[] contents){
		CustomLog.d(tag,"MDSAppSearchUsers searchType = "+type +"content ="+contents);
		JSONArray jsonArray = new JSONArray();
		for(int i=0;i<contents.length;i++){
			jsonArray.put(contents[i]);
		}
		// No versionNo is sent here, and if a put throws, the request still goes out with the
		// fields already set.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("searchType", type);
			jsonObject.put("content", jsonArray);
		} catch (JSONException e) {
		}
		return execSync(ConstConfig.getMedicalCenterUrl() + "user/app/search",
				NBSJSONObjectInstrumentation.toString(jsonObject));
	}

	@Override
	protected List<MDSDetailInfo> parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			// A null body counts as an invalid response, not as an empty result.
			if(jo == null)
			{
				CustomLog.e(tag," appSearchUsers jo = null");
				throw new InvalidateResponseException();
			}
			List<MDSDetailInfo> list = new ArrayList<MDSDetailInfo>();
			JSONArray dataArray = jo.optJSONArray("data");

			// A missing data array gives an empty list.
			if(dataArray != null)
			{
				for(int i=0;i<dataArray.length();i++)
				{
					JSONObject jsonObject = dataArray.getJSONObject(i);
					MDSDetailInfo mDSDetailInfo = new MDSDetailInfo();
					// optString and optInt do not throw on a missing key: absent text fields
					// become empty strings and absent state or doctubeState become 0. So only a
					// data element that is not a JSON object can make this parse fail.
					mDSDetailInfo.uid = jsonObject.optString("id");
					mDSDetailInfo.headThumUrl = jsonObject.optString("headThumUrl");
					mDSDetailInfo.headPreviewUrl = jsonObject.optString("headPreviewUrl");
					mDSDetailInfo.nickName = jsonObject.optString("nickName");
					mDSDetailInfo.account = jsonObject.optString("account");
					mDSDetailInfo.accountType = jsonObject.optString("accountType");
					mDSDetailInfo.nubeNumber = jsonObject.optString("nube");
					mDSDetailInfo.qrCodeUrl = jsonObject.optString("qrCodeUrl");
					mDSDetailInfo.workUnit = jsonObject.optString("workUnit");
					mDSDetailInfo.workUnitType = jsonObject.optString("workUnitType");
					mDSDetailInfo.department = jsonObject.optString("department");
					mDSDetailInfo.professional = jsonObject.optString("professional");
					// The JSON key officeTel fills the officTel field, just as id fills uid and
					// nube fills nubeNumber; the other keys match their field names.
					mDSDetailInfo.officTel = jsonObject.optString("officeTel");
					mDSDetailInfo.mail = jsonObject.optString("mail");
					mDSDetailInfo.mobile = jsonObject.optString("mobile");
					mDSDetailInfo.remarks = jsonObject.optString("remarks");
					mDSDetailInfo.model = jsonObject.optString("model");
					mDSDetailInfo.remarks2 = jsonObject.optString("remarks2");
					mDSDetailInfo.remarks3 = jsonObject.optString("remarks3");
					mDSDetailInfo.state = jsonObject.optInt("state");
					mDSDetailInfo.doctubeState = jsonObject.optInt("doctubeState");
					mDSDetailInfo.certificateThumUrl = jsonObject.optString("certificateThumUrl");
					mDSDetailInfo.certificatePreviewUrl = jsonObject.optString("certificatePreviewUrl");
					mDSDetailInfo.versionNo = jsonObject.optString("versionNo");
					mDSDetailInfo.createTime = jsonObject.optString("createTime");
					mDSDetailInfo.updateTime = jsonObject.optString("updateTime");

					list.add(mDSDetailInfo);
				}

			}
			return list;
		} catch (JSONException e) {
			CustomLog.e(tag,"appSearchUsers invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
