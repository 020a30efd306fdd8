package cn.obvolor.datacenter.sptcenter.data;

/** Filled from the answer of the sptcenter service. */
public class TeacherInfo {
	public String baseId;
	public String courseName;
	public String headUrl;
	public String name;
	public String nube;
	public String role;
}
