/*
 * Runs one form-encoded POST to a business server and turns the JSON reply into a typed result for
 * a subclass. exec sends the request, and the response callback asks the subclass for a Parser and
 * checks its status. It then hands the header value and body to parseContentBody before calling
 * onSuccess or onFail. A non-ok reply or a network failure on the master address is retried once
 * against the slave address. A success on the slave swaps the master and slave prefixes held in
 * ConstConfig, and cancel resets the in-flight request and the retry flag.
 */
package cn.obvolor.datacenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

public class AbstractBusinessDataSub<T> {

    /**
     * Holds the in-flight request; while it is non-null exec refuses new calls, and only cancel
     * and the slave retry set it back to null.
     */
    private PostTextHttp httpPost;

    private String requestUrl;
    /**
     * Both prefixes are read from ConstConfig once, when the object is built, so a swap made later
     * by another object does not change them here.
     */
    private String masterIp = ConstConfig.getMeetingManagementHttpUrlPrefix();
    private String slaveIp = ConstConfig.getSlaveMeetingManagementHttpUrlPrefix();
    /**
     * Fixed target of the retry; the retry always posts here, whatever url the first call used.
     */
    private String slaveUrl = slaveIp + ConstConfig.bmsWebDomainSuffix;
    private String tag = getClass().getName();

    /**
     * Becomes true once the retry to the slave has started; it sends a second failure to onFail
     * instead of retrying again, and makes a success call switchSlaveUrl. Only cancel clears it.
     */
    private boolean bSlaveHttpStatus = false;

    /**
     * Returns -1 when a request is already held, otherwise whatever postUrlEncodeContent returns
     * for starting the post.
     */
    protected int exec(final String url, final String urlParam) {
        if (httpPost != null) {
            return -1;
        }

        requestUrl = url;

        httpPost = new PostTextHttp() {
            @Override
            protected void onRequestFinished(int statusCode, String response) {
                CustomLog.d(tag, "onRequestFinished: " + response);

                Parser parser = getParser();

                if (parser == null) {
                    // Subclasses must override getParser; the default returns null, which ends
                    // every reply here.
                    onFail(-131073, "服务器数据异常!");
                    return;
                }

                parser.parse(response);

                if (parser.isOk()) {
                    T result;
                    try {
                        result = parseContentBody(parser.getHeaderValue(), parser.getBody());
                    }
                    catch (InvalidateResponseException e) {
                        onFail(-131074, "服务器数据异常!");
                        return;
                    }
                    catch (ClassCastException e) {
                        onFail(-131075, "服务器数据异常!");
                        return;
                    }
                    catch (NumberFormatException e2) {
                        onFail(-131076, "服务器数据异常!");
                        return;
                    }
                    //从服务器请求成功，交换主从服务器ip地址
                    if (bSlaveHttpStatus) {
                        CustomLog.d(tag, "从服务器请求成功，交换ConstConfig内的主从服务器");
                        switchSlaveUrl();
                    }
                    onSuccess(result);
                }
                else {
                	//主服务器请求失败，用从服务器再次请求
                    if (!bSlaveHttpStatus) {
                    	//从服务器IP地址不存在，直接onFail回调
                    	if(TextUtils.isEmpty(slaveIp)) {
                    		CustomLog.e(tag, "从服务器IP为空,onFail");
                            onFail(parser.getHeaderValue(), parser.getHeaderText());
                    	}
                    	//需从服务器，向从服务器请求
                    	else {
                    		CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
                            CustomLog.w(tag, "connect to slave server: " + urlParam);
                            bSlaveHttpStatus = true;
                            // Cleared first so the guard at the top of exec lets the retry
                            // through; the retry's return value is dropped.
                            httpPost = null;
                            exec(slaveUrl, urlParam);
                    	}
                    }
                    else {
                        onFail(parser.getHeaderValue(), parser.getHeaderText());
                    }
                }
            }

            @Override
            protected void onRequestFailed(int statusCode) {
                // Transport failures follow the same one-shot fallback as a non-ok reply, but
                // report the HTTP status code instead of the parser's.
                if (!bSlaveHttpStatus) {
                	//从服务器IP地址不存在，直接onFail回调
                	if(TextUtils.isEmpty(slaveIp)) {
                		CustomLog.e(tag, "从服务器IP为空,onFail");
                        onFail(statusCode, "网络不给力,请稍后重试!");
                	}
                	else {
                		CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
                        CustomLog.w(tag, "connect to slave server: " + urlParam);
                        bSlaveHttpStatus = true;
                        httpPost = null;
                        exec(slaveUrl, urlParam);
                	}
                } else {
                    onFail(statusCode, "网络不给力,请稍后重试!");
                }
            }
        };

        httpPost.setURL(url);

        return httpPost.postUrlEncodeContent(urlParam);
    }

    protected void switchSlaveUrl() {
        CustomLog.d(tag, "尝试交换主、从服务器地址");
        if(TextUtils.isEmpty(slaveIp)) {
            CustomLog.d(tag, "从服务器IP地址为空，不交换");
            return;
        }

        // Reads the current shared values to see whether they still match what this object
        // captured at construction.
        String oldSlave = ConstConfig.getSlaveMeetingManagementHttpUrlPrefix();
        String oldMaster = ConstConfig.getMeetingManagementHttpUrlPrefix();
        CustomLog.d(tag, "oldSlave: " + oldSlave + " | curSlave: " + slaveIp);
        CustomLog.d(tag, "oldMaster: " + oldMaster + " | curMaster: " + masterIp);
        // 对比当前使用的主、从服务器地址是否被其他模块交换。如果被交换，此处不交换
        if (!oldSlave.equals(masterIp)) {
            CustomLog.d(tag, "主、从服务器地址未被其他模块交换，正式交换地址。");
            // Example: captured master A, slave B. The first object to succeed on B sets master B,
            // slave A; a second object that also captured A and B finds slave already equal to A
            // and leaves it alone instead of undoing the swap.
            ConstConfig.setMasterBmsWebDomain(slaveIp);
            ConstConfig.setSlaveBmsWebDomain(masterIp);
        }
        String res = "交换后，ConstConfig.getSlaveBmsWebDomain()=" + ConstConfig.getSlaveBmsWebDomain() + ", " + " ConstConfig.getMasterBmsWebDomain()=" + ConstConfig.getMasterBmsWebDomain();
        CustomLog.i(tag, res);
    }

    public void cancel() {
        if (null == httpPost) {
            return;
        }

        try {
            httpPost.cancel();
            // Fields are reset only after httpPost.cancel() returns; if it throws, the request and
            // retry flag stay set and the next exec still returns -1.
            httpPost = null;
            bSlaveHttpStatus = false;
        } catch (Exception e) {
            CustomLog.e(tag, "cancel:" + e.toString());
        }
    }

    /**
     * The default ignores the header value and delegates to the one-argument form, so subclasses
     * can override whichever they need.
     */
    protected T parseContentBody(int headerValue, JSONObject body) throws InvalidateResponseException {
        return parseContentBody(body);
    }

    protected Parser getParser() {
        return null;
    }

    protected void onSuccess(T result) {

    }

    protected void onFail(int statusCode, String statusInfo) {
        CustomLog.e(tag, "onFail, statusCode = " + statusCode + " statusInfo = " + statusInfo
                                + "requestUrl =" + requestUrl);
    }

    /**
     * Returning null here passes null to onSuccess unless a subclass overrides one of the
     * parseContentBody methods.
     */
    protected T parseContentBody(JSONObject body) throws InvalidateResponseException {
        return null;
    }

}
