package cn.obvolor.datacenter.hpucenter.instant.data;

/** Filled from the answer of the hpucenter service. */
public class CreateInstantResultInfo {
	public String instantId;
}
