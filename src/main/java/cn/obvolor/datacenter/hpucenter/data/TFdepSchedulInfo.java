package cn.obvolor.datacenter.hpucenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the hpucenter service. */
public class TFdepSchedulInfo {
	public String id;
	public String name;
	public List<TFRangeType> types = new ArrayList<TFRangeType>();
}
