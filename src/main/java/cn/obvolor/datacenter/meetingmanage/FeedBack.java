/*
 * Submits user feedback text. StoreFeedbackText checks the suggestion URL, wraps the text in JSON
 * and URL-encodes it as the params value of a StoreFeedbackText service call. It returns exec's
 * result, and getParser supplies a MeetingManageParser.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FeedBack extends AbstractBusinessDataSub<ResponseEmpty> {

	private String tag = FeedBack.class.getName();

	/**
	 * 保存用户提交的意见
	 * 
	 * @param String
	 *            feedbackText 反馈内容
	 */
	public int StoreFeedbackText(final String feedbackText) {
		
		CustomLog.i(tag, "StoreFeedbackText, feedbackText:"
				+ feedbackText);

		// No argument is checked here, so a null or empty feedbackText is still sent; only a
		// missing server address stops the call, with -4.
		if (null == ConstConfig.getSuggestionUrl()
				|| ConstConfig.getSuggestionUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}

		JSONObject params = new JSONObject();
		try {
			params.put("feedbackText", feedbackText);

		} catch (JSONException e) {
			// A failure to build the JSON returns -3 without logging anything.
			return -3;
		}
		

		String paramStr = URLEncoder.encode(params.toString());
		String urlStr = "service=StoreFeedbackText&params=" + paramStr;
		return exec(ConstConfig.getSuggestionUrl(), urlStr);
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

}
