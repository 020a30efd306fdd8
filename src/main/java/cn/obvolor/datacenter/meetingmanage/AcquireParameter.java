/*
 * Requests service parameters for a device: acquire checks the device model and serial number,
 * builds a URL-encoded JSON query and passes the inherited exec two URLs, one on the configured
 * NPS base and one on its slave base. An EnterpriseCenterParser reads the reply, and
 * parseContentBody returns the body unchanged but rejects null. acquire returns -5 for a missing
 * argument, -4 when no server address is set and -3 when encoding fails; otherwise it returns
 * exec's result.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataDouble;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.EnterpriseCenterParser;
import cn.obvolor.log.CustomLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public abstract class AcquireParameter extends AbstractBusinessDataDouble<JSONObject> {

	private static final String tag = AcquireParameter.class.getName();
	/**
	 * Each acquire call rebuilds this, so it holds only the fields of the latest query.
	 */
	private StringBuffer sb;
	
	public int acquire(List<String> requestList,String devModel,String serialNumber) {
		CustomLog.d(tag, "call acquire devModel = " + devModel + ",serialNumber=" + serialNumber +",requestList = " + requestList) ;
		if(serialNumber==null||serialNumber.equals("")) {
			CustomLog.e(tag, "参数不合法");
			return -5;
		}
		if(devModel==null||devModel.equals("")) {
			CustomLog.e(tag, "参数不合法");
			return -5;
		}
		if (ConstConfig.getNpsUrl() == null
				|| ConstConfig.getNpsUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		try {
			sb = new StringBuffer();
			// Each fragment is encoded on its own. URL-encoding works character by character, so
			// the joined pieces equal the encoding of the whole JSON text. Values are put between
			// quotes exactly as given.
			sb.append(encode("\"devModel\"")).append(encode(":")).append(encode("\""+devModel+"\"")).append(encode(","));
			sb.append(encode("\"serialNumber\"")).append(encode(":")).append(encode("\""+serialNumber+"\"")).append(encode(","));
			// requested parameter names joined with "|"
			StringBuffer request = new StringBuffer();
			// A null or empty list leaves request empty, which sends "requestParam":"". For
			// ["a","b"] the loop builds "a|b|", and the trailing bar is then removed.
			if(requestList!=null&&requestList.size()>0) {
				for(String ss:requestList) {
					request.append(ss);
					request.append("|");
				}
				request.deleteCharAt(request.length()-1);
			}
			sb.append(encode("\"requestParam\"")).append(encode(":")).append(encode("\""+request.toString()+"\""));
			// The encoded braces wrap the fields here, so params decodes to
			// {"devModel":…,"serialNumber":…,"requestParam":…}; both URLs carry the same query.
			return exec(ConstConfig.getNpsUrl()
					+ "parameter/getServiceParameters?params="+encode("{")+sb.toString()+encode("}"),ConstConfig.getSlaveNpsUrl()
					+ "parameter/getServiceParameters?params="+encode("{")+sb.toString()+encode("}"), "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return -3;
	}
	
	@Override
	protected Parser getParser() {
		return new EnterpriseCenterParser();
	}
	
	@Override
	protected JSONObject parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		if (jo == null) {
			CustomLog.e(tag, "enterprise login invalidate reponse");
			throw new InvalidateResponseException();
		}
		return jo;
	}
	
	private String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
