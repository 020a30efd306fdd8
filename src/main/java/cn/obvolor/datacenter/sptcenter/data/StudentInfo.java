package cn.obvolor.datacenter.sptcenter.data;

/** Filled from the answer of the sptcenter service. */
public class StudentInfo {
	public String baseId;
	public String dept;
	public String headUrl;
	public String logRate;
	public String name;
	public String nube;
}
