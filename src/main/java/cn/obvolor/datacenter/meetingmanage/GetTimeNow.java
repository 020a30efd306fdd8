/*
 * Fetches the server's current time as the raw datetime string. getTime posts a GetTimeNow request
 * with an empty parameter object through exec. MeetingManageParser decodes the reply, and
 * parseContentBody returns datetime without converting it.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @className: GetTimeNow
* @description: 获取服务器当前时间
*/
@NBSInstrumented
public abstract class GetTimeNow extends AbstractBusinessData<String>{
	
	/** 本类的TAG */
	private static final String TAG = "cn.obvolor.datacenter.meetingmanage.GetTimeNow";
	
	/**
	 * 构造方法
	 */
	public GetTimeNow() {
		super();
	}
	
	/**
	 * @description: 获取时间
	 * @return int
	 */
	public int getTime() {
		CustomLog.d(TAG,"Call GetTimeNow ");
		// When no time URL is configured this returns -4 and nothing is sent.
		if (ConstConfig.getGetTimeNowUrl() == null || ConstConfig.getGetTimeNowUrl().equals("")) {
			CustomLog.e(TAG, "请求服务器地址为空");
			return -4;
		} else {
			try {
				JSONObject querey = new JSONObject();
				// The query has no fields, so params carries the encoded empty object %7B%7D.
				String requestBody = "service=GetTimeNow&params="+URLEncoder.encode(querey.toString());
				return exec(ConstConfig.getGetTimeNowUrl(), requestBody);
			} catch (Exception e) {
				CustomLog.e(TAG, e.getMessage());
				// Any exception while building or sending the request gives -3.
				return -3;
			}
		}
		
	}

	/* 
	 * @description: 解析
	 */
	@Override
	protected String parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (jo != null) {
				
				// getString throws if datetime is missing, which becomes
				// InvalidateResponseException; otherwise the text is returned exactly as the
				// server wrote it.
				return jo.getString("datetime");
			} else {
				CustomLog.e(TAG, "GetTimeNow JSONObject == null");
				throw new InvalidateResponseException();
			}
		} catch (JSONException e) {
			CustomLog.e(TAG, "GetTimeNow JSONException");
			throw new InvalidateResponseException();		
			}
		
	}
	
	/* 
	 * @description: getParser
	 */
	@Override
	protected Parser getParser() {
		
		return new MeetingManageParser();
	}

}
