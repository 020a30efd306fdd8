package cn.obvolor.datacenter.offaccscenter.data;

import org.json.JSONObject;
import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the offaccscenter service. */
public class MDSFocusPageInfo {
	public JSONObject dataJson;
	public List<MDSfocusOffAccArtcleInfo> focusList = new ArrayList<MDSfocusOffAccArtcleInfo>();
	public int totalSize;
}
