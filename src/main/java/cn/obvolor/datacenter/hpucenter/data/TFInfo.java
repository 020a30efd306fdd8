/*
 * Public-field record from the hpucenter service, with no methods; every field is a String, so
 * flags and dates need parsing before use.
 */
package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class TFInfo {
	public String auditState;
	public String confirmDate;
	public String expertName;
	public String id;
	public String patientName;
	/**
	 * Stored as given; nothing here checks that it is a URL.
	 */
	public String printTransferUrl;
	public String reason;
	public String requestDept;
	public String requestHospital;
	public String requestName;
	public String sectionName;
	public String sectionType;
	public String state;
	public String transferDept;
	public String transferHosp;
	public String transferRangeFlg;
	public String transferSchedulDate;
}
