/*
 * Sends a nickname and/or avatar URL change for the account behind an access token to the
 * user-center service, asynchronously through exec or synchronously through execSync. Both paths
 * reject an empty token, or two empty fields, with -4. Both turn any exception while building the
 * request into -3. UserCenterParse reads the reply, and parseContentBody turns it into a BasicInfo
 * holding the status and message.
 */
package cn.obvolor.datacenter.usercenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.usercenter.data.BasicInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 修改用户属性
 */
public abstract class SetAccountAttr extends AbstractBusinessData<BasicInfo> {
	private String tag=SetAccountAttr.class.getName();
	public  int setAccountAttr(String token, String nickName,
			String headUrl)   {
		CustomLog.i(tag, "异步接口修改参会名称 setAccountAttr "+" token: "+(TextUtils.isEmpty(token) ? token : "******")+" | nickName: "+nickName+" | headUrl: "+headUrl);
		// token不能为空
		if (TextUtils.isEmpty(token)) {
			CustomLog.e(tag, "error：token不能为空! return :-4");
			return -4;
		}

		// 参会名称和头像地址不能都为空
		if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(headUrl)) {
			CustomLog.e(tag, "error：参会名称和头像地址不能都为空! return :-4");
			return -4;
		}
		try {
			JSONObject params = new JSONObject();
			// Only non-empty fields are put into params, so passing just a nickname leaves headUrl
			// out of the request rather than sending it blank.
			if (!TextUtils.isEmpty(nickName))
				params.put("nickName", nickName);
			if (!TextUtils.isEmpty(headUrl))
				params.put("headUrl", headUrl);

			// The JSON is URL-encoded because it travels as a single form field; unencoded, its
			// quotes, & and = characters would break the form body.
			String urlParamStr = URLEncoder.encode(params.toString());
			return exec(ConstConfig.getUserCenterSetAccountAttr(),"service=setAccountAttr&accessToken=" + token + "&params="
					+ urlParamStr);
		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
			return -3;
			
		}

	}

	public  BasicInfo setAccountAttrSync(String token, String nickName,
			String headUrl)   {
		CustomLog.i(tag, "同步接口修改参会名称 setAccountAttrSync  token: "+(TextUtils.isEmpty(token) ? token : "******")+" | nickName: "+nickName+" | headUrl: "+headUrl);
		// token不能为空
		if (TextUtils.isEmpty(token)) {
			CustomLog.e(tag, "error：token不能为空! return :-4");
			// The synchronous path reports the same -4 and -3 codes inside a BasicInfo instead of
			// as a return value.
			return new BasicInfo(-4, "参数错误：token不能为空");
		}

		// 参会名称和头像地址不能都为空
		if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(headUrl)) {
			CustomLog.e(tag, "error：参会名称和头像地址不能都为空! return :-4");
			return new BasicInfo(-4, "参数错误：参会名称和头像地址不能都为空!");
		}
		try{
			JSONObject params = new JSONObject();
			if (!TextUtils.isEmpty(nickName))
				params.put("nickName", nickName);
			if (!TextUtils.isEmpty(headUrl))
				params.put("headUrl", headUrl);

			String urlParamStr = URLEncoder.encode(params.toString());
			return  execSync(ConstConfig.getUserCenterSetAccountAttr(),
					"service=setAccountAttr&accessToken=" + token
					+ "&params=" + urlParamStr);
		}catch(Exception e){
			CustomLog.e(tag,e.getMessage());
			return new BasicInfo(-3, "JSON格式错误!");
		}
		


	}

	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}

	@Override
	protected BasicInfo parseContentBody(JSONObject body)
			throws InvalidateResponseException {
		BasicInfo info=new BasicInfo();
		// Body is the whole response object from UserCenterParse, so status sits at the top level;
		// a missing or non-numeric status makes parseInt throw NumberFormatException.
		info.setStatus(Integer.parseInt(body.optString("status")));
		info.setMessage(body.optString("message"));
		return info;
	}

}
