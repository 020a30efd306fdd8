/*
 * Holds one row of a log list, naming its course, department, disease, patient, student and audit
 * state, all as strings.
 */
package cn.obvolor.datacenter.sptcenter.data;

/** Filled from the answer of the sptcenter service. */
public class SPTNoramlInfo {
	public String auditTime;
	public String courseName;
	public String departName;
	public String diseaseName;
	public String isChecked;
	public String logId;
	public String logStaus;
	public String nowAudit;
	public String patientName;
	public String roleName;
	public String studentName;
	public String taskType;
}
