package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class TFPdfInfo {
	public String pdfName;
	public String pdfUrl;
}
