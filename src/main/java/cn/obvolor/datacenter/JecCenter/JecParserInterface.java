package cn.obvolor.datacenter.JecCenter;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/** A parser of the enterprise contacts service, which reads the HTTP answer itself. */
public interface JecParserInterface {

	void parse(HttpResponse httpResponse);

	boolean isOk();

	int getHeaderValue();

	String getHeaderText();

	JSONObject getBody();
}
