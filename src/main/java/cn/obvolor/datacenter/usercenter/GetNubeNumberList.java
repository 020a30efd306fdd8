/*
 * Requests nube numbers from the user-center service and turns the reply into a NubeNumberInfo.
 * Every public overload puts its arguments into a JSON object and URL-encodes it into a form body
 * of the shape service=getNubeNumberList&params=<encoded JSON>. It hands that body, with the URL
 * from ConstConfig, to the inherited exec and returns exec's int as is. The three- and
 * four-argument forms funnel into the five-argument form, which bounds num, while the two-argument
 * form builds its own body. parseContentBody reads the reply, and getParser supplies
 * UserCenterParse for it.
 */
package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.usercenter.data.NubeNumberInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取虚位号列表
 */
@NBSInstrumented
public abstract class GetNubeNumberList extends AbstractBusinessData<NubeNumberInfo> {
	
	/**
	 * Numeric user types a caller can pass as userType; the overloads forward the number without
	 * checking it against this list.
	 */
	public static final int USERTYPE_OUTER = 1;
	public static final int USERTYPE_INNER = 2;
	public static final int USERTYPE_PUBLIC = 3;
	public static final int USERTYPE_PROFESSIONAL = 4;
	public static final int USERTYPE_THIRDPARTY = 5;
	public static final int USERTYPE_JIHUIYI = 6;
	public static final int USERTYPE_UNKNOWN = 7;
	
	/**
	 * Holds the name of GetNubeNumberList itself, so log lines from any subclass carry this name.
	 */
	private String tag = GetNubeNumberList.class.getName();

	public int getNubeNumberList(String imei, String appType) {
		CustomLog.i(tag, "usercenter getNubeNumberList, imei:" + imei);
        JSONObject params = new JSONObject();
        try {
            params.put("appType", appType);
            params.put("imei", imei);
            // This overload always sends userType 6, the value of USERTYPE_JIHUIYI, and sends
            // neither appKey nor num.
            params.put("userType", 6);
        } catch (JSONException e) {
            // A JSONException while filling params ends the call with -3, and no request is made.
            return -3;
        }
        

        String getNubeNumberListUrl = ConstConfig.getGetNubeNumberList();
        // Encoding keeps the JSON's quotes, colons and commas inside the single params field; for
        // example {"num":3} becomes %7B%22num%22%3A3%7D.
        String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
        postData = "service=getNubeNumberList&params=" + postData;

        // 执行http请求
        return exec(getNubeNumberListUrl, postData);
	}
	
	/**
	 * 获取虚位号列表，数量为1
	 * @param imei
	 * @param appType
	 * @param appKey
	 * @param userType
	 * @return
	 */
	public int getNubeNumberList(String imei, String appType, String appKey, int userType) {
		
		CustomLog.i(tag, "usercenter getNubeNumberList, imei:" + imei);
        return getNubeNumberList(imei, appType, appKey, 1, userType);
	}
	
	/**
	 * 获取多个虚位号列表
	 * @param imei
	 * @param appType
	 * @param num
	 * @param userType
	 * @return
	 */
	public int getNubeNumberList(String imei, String appType, int num, int userType) {
		
		CustomLog.i(tag, "usercenter getNubeNumberList, imei:" + imei);
        // Passes an empty string as appKey, so this form reaches the same bounds check on num as
        // the others.
        return getNubeNumberList(imei, appType, "", num, userType);
	}
	
	
	public int getNubeNumberList(String imei, String appType, String appKey, int num, int userType) {
		
		CustomLog.i(tag, "usercenter getNubeNumberList, imei:" + imei);
        JSONObject params = new JSONObject();
        
        // num is checked before anything goes into params: a value below 1 returns -5 with no
        // request, and a value above 10 is lowered to 10, so asking for 15 requests 10.
        if(num<1) {
        	CustomLog.e(tag, "num不能小于1");
        	return -5;
        }else if(num>10) {
        	CustomLog.e(tag, "num大于10时,取num等于10");
        	num = 10;
        }
        
        try {
    		params.put("appType", appType);
    		params.put("imei", imei);
    		params.put("appKey", appKey);
    		params.put("num", num);
        	params.put("userType", userType);
        } catch (JSONException e) {
            return -3;
        }

        String getNubeNumberListUrl = ConstConfig.getGetNubeNumberList();
        String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
        postData = "service=getNubeNumberList&params=" + postData;

        // 执行http请求
        return exec(getNubeNumberListUrl, postData);
	}

	@Override
	protected NubeNumberInfo parseContentBody(JSONObject obj)
			throws InvalidateResponseException {
		try {
			if (null == obj) {
				CustomLog.e(tag, "enterprise login invalidate reponse");
				throw new InvalidateResponseException();
			}

			CustomLog.d(tag, NBSJSONObjectInstrumentation.toString(obj));

			NubeNumberInfo info = new NubeNumberInfo();
			
			JSONObject entity = obj.getJSONObject("nubeNumberInfo");
			
			// optString yields an empty string when transId is absent, so a missing transId does
			// not fail the parse.
			info.token = entity.optString("transId");
			
			// getJSONArray and getString throw JSONException when the list is missing or empty,
			// and the catch below turns that into InvalidateResponseException; only the first
			// entry is kept, whatever num was requested.
			JSONArray array = entity.getJSONArray("nubeNumberlist");
			info.nubeNumber = array.getString(0);
			return info;
			
		} catch (JSONException e) {
			CustomLog.e(tag, "usercenter getNubeNumberList invalidate reponse");
			throw new InvalidateResponseException();
			
		}
	}

	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}
	
}
