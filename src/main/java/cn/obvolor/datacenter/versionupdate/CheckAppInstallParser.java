/*
 * Reads responses shaped as {"result":{"rc":…,"rd":…},"response":{…}} and exposes rc, rd and the
 * response object. Any missing part sets rc to -1 with a fixed message, and isOk accepts an rc of
 * 0 or 1.
 */
package cn.obvolor.datacenter.versionupdate;

import cn.obvolor.datacenter.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAppInstallParser implements Parser{
	protected JSONObject body;
	
	protected int rc;
	protected String rd;
	

	public int getHeaderValue() {
		return rc;
	}
	
	public String getHeaderText() {
		return rd;
	}
	
	public JSONObject getBody() {
		return body;
	}

	public void parse(String result) {
		try {
			
			JSONObject json = new JSONObject(result);
			JSONObject jsonresult = json.getJSONObject("result");
			rc = jsonresult.getInt("rc");
			rd = jsonresult.getString("rd");
			
			body = json.getJSONObject("response");
		} catch (JSONException e) {
			rc = -1;
			rd = "数据异常,请重试!";
		}
	}

	public boolean isOk() {
		return rc == 1 || rc == 0;
	}
}
