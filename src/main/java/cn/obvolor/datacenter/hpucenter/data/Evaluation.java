package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class Evaluation {
	public String advice;
	public String destUserId;
	public String review;
	public String score;
}
