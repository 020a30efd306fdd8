package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class EstimatesInfo {
	public String advice;
	public String responeseEstimes;
	public String responeseName;
	public String responeseScope;
	public String responseEstimateFlg;
	public String responseNube;
	public String triageEstimateFlag;
	public String triageEstimes;
	public String triageName;
	public String triageScope;
}
