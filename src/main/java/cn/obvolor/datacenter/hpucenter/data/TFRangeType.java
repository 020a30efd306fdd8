package cn.obvolor.datacenter.hpucenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the hpucenter service. */
public class TFRangeType {
	public List<TFDoctorInfo> docs = new ArrayList<TFDoctorInfo>();
	public String enableFlg;
	public String id;
	public String rangeFlg;
	public String rangeName;
}
