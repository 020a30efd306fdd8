/*
 * Asks the server for a terminal's configuration and reduces the reply to a DeviceResolutionType.
 * getterminalinfo builds the form body and calls exec. MeetingManageParser decodes the reply, and
 * parseContentBody maps its resolution string onto the enum.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.DeviceResolutionType;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @className: GetTerminalInfo
* @description: 获取终端配置信息
*/
@NBSInstrumented
public abstract class GetTerminalInfo extends AbstractBusinessDataSub<DeviceResolutionType> {
	
	/** 本类的TAG */
	private String tag = GetTerminalInfo.class.getName();
	
	/**
	 * @description: GetTerminalInfo
	 */
	public GetTerminalInfo() {
		super();
	}
	
	/**
	 * @description: 获取终端信息
	 * @param terminal 终端名称
	 * @return int
	 */
	public int getterminalinfo(String terminal) {
		CustomLog.i(tag,"terminal: " +terminal);
		// An empty terminal-info URL returns -4 before any request is built; the terminal argument
		// itself is not checked.
		if (ConstConfig.getGetTerminalInfoUrl() == null || ConstConfig.getGetTerminalInfoUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		} else {
			JSONObject querey = new JSONObject();
			try {
				querey.put("terminal", terminal);
			} catch (JSONException e) {
				// A failure while building the query returns -3 without sending anything.
				return -3;
			}
			String requestBody = "service=GetTerminalInf&params="+URLEncoder.encode(querey.toString());
			// The result is whatever exec returns for this request.
			return exec(ConstConfig.getGetTerminalInfoUrl(), requestBody);
		}
		
	}

	/* 
	 * @description: 获取终端信息
	 */
	@Override
	protected DeviceResolutionType parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (jo != null) {
				
				// Matching ignores case, so "720P" maps to hdpi and "1080p" to xhdpi, while qvga
				// and vga map to the enum constants of the same name.
				if(jo.getString("resolution").equalsIgnoreCase("qvga")){
					return DeviceResolutionType.qvga;
				}
				else if(jo.getString("resolution").equalsIgnoreCase("vga")){
					return DeviceResolutionType.vga;
				}else if(jo.getString("resolution").equalsIgnoreCase("720p")){
					
					return DeviceResolutionType.hdpi;
				}else if(jo.getString("resolution").equalsIgnoreCase("1080p")){
					
					return DeviceResolutionType.xhdpi;
				}else{
					// Any other resolution string, including an empty one, falls back to vga with
					// an error log rather than failing.
					CustomLog.e(tag, "GetTerminalInfo失败，默认返回vga类型");
					return DeviceResolutionType.vga;
				}
				
			} else {
				CustomLog.e(tag, "GetTerminalInfo JSONObject == null");
				throw new InvalidateResponseException();
			}
		} catch (JSONException e) {
			CustomLog.e(tag, "GetTerminalInfo invalidate reponse" );
			// A missing resolution key makes getString throw, and this is reported as an invalid
			// response rather than falling back to a default.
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
