package cn.obvolor.datacenter.offaccscenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the offaccscenter service. */
public class MDSRecommedOffaccInfo {
	public List<ArtcleInfo> artcleList = new ArrayList<ArtcleInfo>();
	public String introduction;
	public String logoUrl;
	public String name;
	public String offaccid;
	public int subscribe;
}
