/*
 * Uploads an image file to a CDN host. Both uploadImage overloads build an http URL from host and
 * token and wrap the file as a multipart FileBody. They hand it to the inherited exeu, and the
 * second overload also passes requestType. CdnUploadImageParser reads the reply, and
 * parseContentBody prints the JSON and copies filepath and cid into a CdnUploadDataInfo.
 */
package cn.obvolor.datacenter.cdnuploadimg;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description cdn上传图片
 */
@NBSInstrumented
public abstract class CdnUploadImage extends
		MDSAbstractBusinessData<CdnUploadDataInfo> {

	/**
	 * @description 上传图片
	 */
	public int uploadImage(File file, String token, String appid, String host) {
		String url = "http://" + host + "/fileupload?token=" + token;
		Map<String, ContentBody> files = new HashMap<String, ContentBody>();
		FileBody imgBody = new FileBody(file);
		files.put("", imgBody);
		return exeu(url, files);

	}

	/**
	 * @description 上传图片
	 */
	public int uploadImage(File file, String token, String appid, String host,
			int requestType) {
		String url = "http://" + host + "/fileupload?token=" + token;
		Map<String, ContentBody> files = new HashMap<>();
		FileBody imgBody = new FileBody(file);
		files.put("", imgBody);
		return exeu(url, files, requestType);

	}

	@Override
	protected CdnUploadDataInfo parseContentBody(JSONObject jo) {

		// instanceof is false only for null, so the else branch prints "null".
		if (jo instanceof JSONObject) {
			System.out.println(NBSJSONObjectInstrumentation.toString(jo));
		} else {
			System.out.println(jo);
		}

		CdnUploadDataInfo cdnUploadDataInfo = new CdnUploadDataInfo();
		if (jo != null) {
			try {
				// getString throws when a key is missing; filepath is read first, so a reply
				// lacking only cid still keeps its filepath, and the exception is printed rather
				// than thrown.
				cdnUploadDataInfo.filepath = jo.getString("filepath");
				cdnUploadDataInfo.cid = jo.getString("cid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cdnUploadDataInfo;
	}

	@Override
	protected Parser getParser() {
		return new CdnUploadImageParser();
	}

}
