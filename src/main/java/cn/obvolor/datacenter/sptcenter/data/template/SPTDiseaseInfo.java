package cn.obvolor.datacenter.sptcenter.data.template;

/** Filled from the answer of the sptcenter service. */
public class SPTDiseaseInfo {
	public String diseaseId;
	public String diseaseName;
}
