/*
 * Decodes a server reply that may hold two JSON documents joined by the marker 0_|_0. The status
 * code and text come only from the first document. When a second document is present, its
 * response.data array is copied into the first body under the key data2, which is the key
 * GetNowMeetings.parseContentBody reads. isOk reports success only for status 0.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @className: GetNowMeetingsParser
* @description: 获取正在召开和即将开会列表数据解析
*/
@NBSInstrumented
public class GetNowMeetingsParser implements Parser {
	
	/** 本地的TAG */
	private String tag = getClass().getName();

	/** 返回码 */
	protected int rc;
	/** 返回描述 */
	protected String rd;
	
	/** 返回body */
	protected JSONObject body;

	/**用于存储第二次请求后返回的数据**/
	protected JSONObject SecondBody;
	
	/**用于存储第二次请求返回的data部分**/
	protected JSONArray SecondBodyData;
	/* 
	 * @description: 获取Header值
	 */
	@Override
	public int getHeaderValue() {
		return rc;
	}

	/* 
	 * @description: 获取Header描述
	 */
	@Override
	public String getHeaderText() {
		return rd;
	}

	/* 
	 * @description: 获取json
	 */
	@Override
	public JSONObject getBody() {
		return body;
	}

	/* 
	 * @description: parse
	 */
	@Override
	public void parse(String str) {
		CustomLog.e(tag,"content:"+str);
		// Only the presence of the marker decides which path runs; its position is not checked.
		if(str.contains("0_|_0")){
			CustomLog.e(tag, "content contains Devide");

			// The split is at the first marker: for "{A}0_|_0{B}" FirstContent is "{A}" and
			// SecondContent is "{B}", and any later marker stays inside SecondContent.
			String FirstContent = str.substring(0, str.indexOf("0_|_0"));
			CustomLog.e(tag,"FirstContent:"+FirstContent);
			String SecondContent = str.substring(str.indexOf("0_|_0")+"0_|_0".length(), str.length());
			CustomLog.e(tag,"SecondContent:"+SecondContent);
			try {
				JSONObject content = NBSJSONObjectInstrumentation.init(FirstContent);
				JSONObject result = content.optJSONObject("result");
				JSONObject Secondcontent = NBSJSONObjectInstrumentation.init(SecondContent);
				Secondcontent.optJSONObject("result");
				// The second document's result is read but not stored, so rc and rd reflect only
				// the first reply.
				rc = result.optInt("rc");
				rd = result.optString("rd");
				body = content.optJSONObject("response");
				if(content.optJSONObject("response")!=null){
					CustomLog.e(tag, "body:"+body.toString());
					SecondBody = Secondcontent.optJSONObject("response");
					if(Secondcontent.optJSONObject("response")!=null){
						CustomLog.e(tag, "SecondBody:"+SecondBody.toString());
						SecondBodyData = SecondBody.optJSONArray("data");
						if(SecondBody.optJSONArray("data")!=null)
						{
							CustomLog.e(tag,"SecondBodyData:"+SecondBodyData.toString());
							// Merging into body gives callers one object: the first response plus
							// data2. The body is left unchanged when the second response or its
							// data array is absent.
							body.put("data2",SecondBodyData);
						}
						else{
							CustomLog.e(tag, "SecondBodyData==null");
						}
					}else{
						CustomLog.e(tag, "SecondBody==null");
					}
				}else{
					CustomLog.e(tag, "body==null");
				}			
				
			} catch (JSONException e) {
				// Malformed JSON in either part sets rc to -1, so isOk reports failure.
				rc = -1;
			}
		}else{
			CustomLog.e(tag, "content doesn't contain Devide");
			CustomLog.e(tag,"content:"+str);
			try {
				// Without the marker the whole string is parsed the same way MeetingManageParser
				// does it, and body never gains data2.
				JSONObject content = NBSJSONObjectInstrumentation.init(str);
				JSONObject result = content.optJSONObject("result");
				rc = result.optInt("rc");
				rd = result.optString("rd");
				body = content.optJSONObject("response");
				
			} catch (JSONException e) {
				rc = -1;
			}
		}
		
	}
	/* 
	 * @description: 是否正确
	 */
	@Override
	public boolean isOk() {
		// A reply without rc reads as 0 through optInt and so counts as success.
		return rc == 0;
	}

}
