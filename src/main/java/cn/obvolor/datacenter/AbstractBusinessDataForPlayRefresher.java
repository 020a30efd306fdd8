/*
 * Posts a URL-encoded body to a single server and decodes the reply into T through subclass hooks.
 * execSync does this blocking, and exec does it asynchronously with a caller-given user agent.
 * There is no backup server: a connection failure is rethrown from execSync, and in exec every
 * network failure and every reply the parser rejects goes straight to onFail. The httpPost field
 * marks an asynchronous request in progress, so exec returns -1 until cancel clears it.
 */
package cn.obvolor.datacenter;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

/**
 * Abstract Business Data for play refresh.
 * 
 *
 */
public class AbstractBusinessDataForPlayRefresher<T> {

    private PostTextHttp httpPost;
    
    private String tag = getClass().getName();
    private String requestUrl;

    protected T execSync(String strUrl, String httpContent) {

        // No busy check is made here, and requestUrl is not updated, so the default onFail log
        // keeps the last URL passed to exec.
        this.httpPost = new PostTextHttp();
        this.httpPost.setURL(strUrl);

        String responseContent;
        try {
            responseContent = this.httpPost.postUrlEncodeContentSync(httpContent);
            CustomLog.d(tag, " ResponseContent = " + responseContent);
        } catch (ConnectException e) {
            CustomLog.e(tag, "ConnectException" );
            // A new ConnectException carrying the original message reaches the caller; nothing is
            // retried.
            throw new ConnectException(e.getMessage());
        }

        Parser parser = getParser();
        if (parser != null) {
            // Unlike exec, parser.isOk() is not consulted here, and the one-argument
            // parseContentBody is called without a media type.
            parser.parse(responseContent);
            try {
                return parseContentBody(parser.getBody());
            } catch (InvalidateResponseException ex) {
                // Only InvalidateResponseException is caught and logged; other exceptions from the
                // decoder reach the caller.
                CustomLog.e(tag,"同步接口parseContentBody异常: " + ex.toString());
                return null;
            }

        }
        return null;
    }
    
    
    protected int exec(String strUrl, final String  httpContent, final String  userAgent) {

        // A request that has not been cancelled keeps this field set, so a second call returns -1.
        if (this.httpPost != null) {
            return -1;
        }
        requestUrl = strUrl;


        this.httpPost = new PostTextHttp(){
            
            @Override
            protected void onRequestFailed(int statusCode)
            {
            	
                // Every network failure, whatever its status code, goes to onFail with the same
                // generic message.
                AbstractBusinessDataForPlayRefresher.this.onFail( statusCode, "网络不给力,请稍后重试!" );
                
            }
            

            @Override
            protected void onRequestFinished(int statusCode, String responseContent) {

                CustomLog.d(tag,"onRequestFinished: " + responseContent);

                Parser parser =  AbstractBusinessDataForPlayRefresher.this.getParser();
                if (parser == null) {

                    // Error codes separate the failure causes: -131073 for no parser, -131074 for
                    // InvalidateResponseException, -131075 for ClassCastException and -131076 for
                    // NumberFormatException.
                    AbstractBusinessDataForPlayRefresher.this.onFail(-131073, "服务器数据异常!");
                    return;
                }

                parser.parse(responseContent);

                if (parser.isOk()) {
                    T result;
                    try {
                        // The parser's header value is passed as mediaType; the default overload
                        // ignores it.
                        result = parseContentBody(parser.getHeaderValue(),
                                parser.getBody());
                    }
                    catch (InvalidateResponseException e)
                    {
                        AbstractBusinessDataForPlayRefresher.this.onFail(-131074, "服务器数据异常!");
                        return;
                    }
                    catch (ClassCastException e)
                    {
                        AbstractBusinessDataForPlayRefresher.this.onFail(-131075,"服务器数据异常!");
                        return;
                    }
                    catch (NumberFormatException e)
                    {
                        AbstractBusinessDataForPlayRefresher.this.onFail(-131076,"服务器数据异常!");
                        return;

                    }                
                    AbstractBusinessDataForPlayRefresher.this.onSuccess(result);
                } else {

                    // server return error code
                    AbstractBusinessDataForPlayRefresher.this.onFail(parser.getHeaderValue(), parser.getHeaderText());
                    
                }

            }
        };
        
        // The user agent is applied before the URL and before posting, so it takes effect on this
        // request.
        this.httpPost.setUserAgent(userAgent);
        this.httpPost.setURL(strUrl);

        return this.httpPost.postUrlEncodeContent(httpContent);

    }

    public void cancel() {

        if (this.httpPost == null) {
            return;
        }

        try {

            this.httpPost.cancel();
            // Cleared only after cancel returns normally; if cancel throws, the field stays set
            // and exec keeps refusing.
            httpPost = null;
        } catch (Exception e) {
            CustomLog.e(tag,"cancel:" + e.toString());
        }

    }

    protected void onSuccess(T t) {
    	
    };

    protected void onFail(int errorCode, String errorInfo) {

        CustomLog.e( tag , "onFail, statusCode = " + errorCode + " statusInfo = " + errorInfo+ 
                "requestUrl =" + requestUrl );
    };

    /**
     * The default returns null, which makes execSync return null and makes exec report -131073.
     */
    protected Parser getParser() {

        return null;
    }

    protected T parseContentBody(JSONObject bodyData) throws InvalidateResponseException {

        return null;
    }
    
    /**
     * Overload that exec calls; by default it ignores mediaType and delegates to the one-argument
     * form.
     */
    protected T parseContentBody(final int mediaType, JSONObject bodyData) throws InvalidateResponseException {

        return parseContentBody(bodyData);
    }

}
