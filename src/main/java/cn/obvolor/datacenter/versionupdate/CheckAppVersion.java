/*
 * Asks the app-update server whether an installed package needs upgrading. Both checkVersion
 * overloads build a JSON params object and URL-encode it into a CheckVersion form body. They pass
 * it, with the master and slave update URLs, to exec of AbstractBusinessDataDouble. They return -1
 * when any argument is null and -2 when building or sending throws. CheckAppInstallParser reads
 * the responses, and parseContentBody turns rc and the response object into a CheckAppVersionInfo.
 */
package cn.obvolor.datacenter.versionupdate;

import cn.obvolor.datacenter.AbstractBusinessDataDouble;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONObject;

public abstract class CheckAppVersion  extends AbstractBusinessDataDouble<CheckAppVersionInfo> {
	private String TAG = CheckAppVersion.class.getName();

	/**
	 * 升级版本号. ============== 判断当前安装的版本是否需要升级，如需升级则得到当前安装版本的下载信息
	 * ==============.
	 * 
	 * @param installVersion
	 *            the install version 安装包的版本号
	 * @param packageName
	 *            the package name 
	 * @param terminal
	 *            the terminal 终端型号
	 * @param app_project
	 * @return -1：参数为空 -2：调用异常
	 */

	public int checkVersion(String installVersion, String packageName,
			String terminal, String app_project) {
		CustomLog.d(TAG, "CheckAppVersion.checkVersion  version="
				+ installVersion + ",pkgName=" + packageName + ",terminal="
				+ terminal + ",projectName=" + app_project);

		if (installVersion == null || packageName == null || terminal == null
				|| app_project == null) {
			CustomLog.e(TAG, "参数为空");
			return -1;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("terminal", terminal);
			params.put("project", app_project);
			params.put("name", packageName);
			params.put("version", installVersion);
			// utctime is whole seconds: getTime() gives milliseconds and integer division drops
			// the remainder, so 12345678 ms becomes "12345".
			params.put("utctime", String.valueOf(new Date().getTime() / 1000));

			String content = "service=CheckVersion&params="
					+ URLEncoder.encode(params.toString());
			return exec(ConstConfig.getAppUpdateUrl(), ConstConfig.getSlaveAppUpdateUrl(),  content);

		} catch (Exception e) {
			CustomLog.e(TAG, "调用接口出错 " + e.getMessage());
			return -2;
		}
	}

	/**
	 * Works like the four-argument overload, with sn added both to the null check and to params.
	 */
	public int checkVersion(String installVersion, String packageName,
			String sn, String terminal, String app_project) {
		CustomLog.d(TAG, "CheckAppVersion.checkVersion  version="
				+ installVersion + ",pkgName=" + packageName + "sn = " + sn
				+ ",terminal=" + terminal + ",projectName=" + app_project);

		if (installVersion == null || packageName == null || terminal == null
				|| app_project == null || sn == null) {
			CustomLog.e(TAG, "参数为空");
			return -1;
		}

		JSONObject params = new JSONObject();
		try {
			params.put("terminal", terminal);
			params.put("project", app_project);
			params.put("sn", sn);
			params.put("name", packageName);
			params.put("version", installVersion);
			params.put("utctime", String.valueOf(new Date().getTime() / 1000));
			String content = "service=CheckVersion&params="
					+ URLEncoder.encode(params.toString());
			return exec(ConstConfig.getAppUpdateUrl(), ConstConfig.getSlaveAppUpdateUrl(),  content);
		} catch (Exception e) {
			CustomLog.e(TAG, "调用接口出错 " + e.getMessage());
			return -2;
		}
	}
	
	@Override
	protected CheckAppVersionInfo parseContentBody(int rc,JSONObject body) throws InvalidateResponseException {
		try {
			// An rc of 0 returns an info holding only checkValue, without reading body; any other
			// rc requires a body.
			if(rc == 0){
				CheckAppVersionInfo info = new CheckAppVersionInfo();
				info.checkValue = rc;
				CustomLog.d(TAG, "CheckAppVersionInfo "+info);
				return info;
			}
			if (body == null) {
				//成功，但返回值无法解析，抛异常
				CustomLog.e(TAG, "CheckAppVersionInfo JSONObject == null");
				throw new InvalidateResponseException();
			}	
			
			CheckAppVersionInfo info = new CheckAppVersionInfo();
			info.checkValue = rc;
			// Missing fields fall back to the opt defaults, 0 for optLong and optInt and an empty
			// string for optString, rather than failing.
			info.interval = body.optLong("interval");
			info.updatePlugin = body.optString("updator");
			info.appInstallPackage = body.optString("installer");// 新软件包
			info.appHashCode = body.optString("installerCode");
			info.appInstallVersion = body.optString("version"); // 新软件包版本
			info.isForcedInstall = body.optInt("compatible");
			info.descriptions = body.optString("descriptions");
			return info;
		} catch (Exception e) {
			CustomLog.e(TAG, "CheckAppVersion invalidate reponse");
			throw new InvalidateResponseException();

		}
	}

	/**
	 * This parser fixes where the data comes from: rc is read from result.rc and body is the
	 * response object.
	 */
	protected Parser getParser() {
		return new CheckAppInstallParser();
	}

}
