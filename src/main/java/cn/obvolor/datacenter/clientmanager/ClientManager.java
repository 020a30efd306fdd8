/*
 * Reports client faults. faultReporting sends fid and the rclients list, as a JSON array, to the
 * client-manager URL through exec. ClientManagerlParser reads the reply, and parseContentBody
 * returns an empty string whatever it receives.
 */
package cn.obvolor.datacenter.clientmanager;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户端故障上报
 */
@NBSInstrumented
public class ClientManager extends MDSAbstractBusinessData<String> {

	public void faultReporting(String fid, List<String> rclients) {

		JSONObject js = new JSONObject();

		try {
			js.put("fid", fid);
			// Any exception while building the JSON is swallowed, so the request still goes out
			// with the keys already set.
			js.put("rclients", new JSONArray(rclients));
		} catch (Exception e) {
		}

		String body = NBSJSONObjectInstrumentation.toString(js);
		String url = ConstConfig.getClientManagerURL();
		exec(url, body);
	}

	@Override
	protected Parser getParser() {
		return new ClientManagerlParser();
	}

	@Override
	protected String parseContentBody(JSONObject jo) {
		return "";
	}
}
