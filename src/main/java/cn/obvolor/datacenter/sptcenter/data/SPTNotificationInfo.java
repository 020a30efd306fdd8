/*
 * Holds one notification with its text fields and its attachments.
 */
package cn.obvolor.datacenter.sptcenter.data;

import cn.obvolor.datacenter.hpucenter.data.TFPdfInfo;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTNotificationInfo {
	/**
	 * Attachments reuse TFPdfInfo from the hpucenter package and start as an empty list.
	 */
	public List<TFPdfInfo> attachmentPaths = new ArrayList<TFPdfInfo>();
	public String notifContent;
	public String notifFlg;
	public String notifId;
	public String notifIntr;
	public String notifPublisher;
	public String notifTitle;
	public String publishTime;
}
