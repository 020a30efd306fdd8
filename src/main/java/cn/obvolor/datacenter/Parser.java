package cn.obvolor.datacenter;

import org.json.JSONObject;

/**
 * Reads one answer of a service: its header (a code, 0 or the family's own success value, and a
 * text) and its body.
 */
public interface Parser {

	void parse(String content);

	boolean isOk();

	int getHeaderValue();

	String getHeaderText();

	JSONObject getBody();
}
