/*
 * Asks the CDN service for a still frame of a video. getVieoImage packs the token, file URL,
 * second, width and height into JSON and sends it with exec. CdnUploadParser splits the
 * state/result reply, and parseContentBody takes outputurl from the JSON it receives.
 */
package cn.obvolor.datacenter.cdnuploadimg;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 获取:视频截图
 */
@NBSInstrumented
public class CdnGetVideoImage extends MDSAbstractBusinessData<String>
{
    public void getVieoImage(String token, String fileurl, int second, int width, int height)
    {

	JSONObject js = new JSONObject();

	try
	{
	    js.put("token", token);
	    js.put("fileurl", fileurl);
	    js.put("second", second);
	    js.put("width", width);
	    js.put("height", height);

	}
	catch (JSONException e)
	{
	}

	String body = NBSJSONObjectInstrumentation.toString(js);
	String url = ConstConfig.getCdnVideoUrl();
	exec(url, body);

    }

    @Override
    protected String parseContentBody(JSONObject jo)
    {
	// Returns an empty string for a null object and, through optString, for one without outputurl.
	return jo != null ? jo.optString("outputurl") : "";
    }

    @Override
    protected Parser getParser()
    {
	return new CdnUploadParser();
    }
}
