/*
 * Sends a URL-encoded text POST to an account service and turns the reply into a result of type T.
 * It can do this blocking, through execSync, or asynchronously, through exec with callbacks. Both
 * paths retry once against the URL from getSlaveUrl when the first attempt fails, provided that
 * URL is not empty. Subclasses supply the parser, the body decoder and the backup URL by
 * overriding getParser, parseContentBody and getSlaveUrl. They receive outcomes through onSuccess,
 * onFail and onFailForAcquireAccountInfo. The httpPost field also acts as a busy marker for exec,
 * so one asynchronous request runs per instance until cancel or a retry clears it.
 */
package cn.obvolor.datacenter;

import android.annotation.SuppressLint;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

/**
 * 向servce 发送请求，获取账号信息。
 * 请求失败时切换到备用服务器
 *
 */
public class AbstractBusinessDataForAcquireAccountInfo<T> {

    /**
     * Current request object; while it is non-null, exec refuses a new call and returns -1.
     */
    private PostTextHttp httpPost;
    private String tag = AbstractBusinessDataForAcquireAccountInfo.class.getName();
    /**
     * Last URL handed to execSync or exec; it is only read by the default onFail log. A retry
     * through exec overwrites it with the backup URL.
     */
    private String requestUrl;
    
    /**
     * Set once the asynchronous path switches to the backup server and never reset in this class.
     * After one switch, later failures on this instance go straight to onFailForAcquireAccountInfo
     * without another retry.
     */
    private boolean bSlaveHttpStatus = false;

    /**
     * Blocking request. On ConnectException it retries once against getSlaveUrl(), and a
     * ConnectException from that retry reaches the caller. Returns null when there is no parser,
     * the reply is not OK or parsing throws InvalidateResponseException.
     */
    @SuppressLint("NewApi")
    protected T execSync(String strUrl, String httpContent) {
        // Unlike exec, no busy check is made here; the field is simply replaced.
        httpPost = new PostTextHttp();
        httpPost.setURL(strUrl);
        requestUrl = strUrl;

        String responseContent;
        try {
            responseContent = httpPost.postUrlEncodeContentSync(httpContent);
            CustomLog.d(tag, " ResponseContent1 = " + responseContent);
        } catch (ConnectException e ) {
            String urlString = getSlaveUrl();
            // An empty backup URL means no retry, and a new ConnectException carrying the original
            // message is thrown.
            if(urlString.isEmpty()){
                CustomLog.e( tag , " slaveUrl.isEmpty()");
                throw new ConnectException(e.getMessage());
            }
            else
            {
                CustomLog.w( tag , "connect to slave server" ); 
                // The same PostTextHttp object is reused with only its URL switched, so requestUrl
                // still holds the primary URL.
                httpPost.setURL(urlString);
                responseContent = httpPost.postUrlEncodeContentSync(httpContent);
                CustomLog.d(tag, " ResponseContent2 = " + responseContent);
            }
        }

        // A null parser, which the default getParser returns, makes the method return null even
        // after a successful post.
        Parser parser = getParser();
        if (parser != null) {
            parser.parse(responseContent);
            if (!parser.isOk()) {
                return null;
            }
            // Only InvalidateResponseException is mapped to null here; ClassCastException or
            // NumberFormatException from the decoder propagate, whereas exec turns them into error
            // codes.
            try {
                return parseContentBody(parser.getBody());
            } catch (InvalidateResponseException ex) {
                return null;
            }

        }
        return null;
    }
    
    
    
    /**
     * execute a http request. this api will return immediately.
     * @param strUrl the service url.
     * @param httpContent the http context content.
     * @return
     *     0 if post success 
     *     -1 post failed
     */
    protected int exec(String strUrl, final String  httpContent) {

        if (httpPost != null) {
            return -1;
        }
        requestUrl = strUrl;

        
        // The anonymous subclass routes each outcome back to this instance, and both of its
        // callbacks may start a second exec against the backup URL.
        this.httpPost = new PostTextHttp(){
            
            @SuppressLint("NewApi") 
            @Override
            protected void onRequestFailed(int statusCode)
            {
                CustomLog.e( tag , "onRequestFailed. statusCode =" + statusCode ); 
                // Status 0 goes to onFail with a generic network message and never triggers the
                // backup retry. Any other status either retries once on the backup or goes to
                // onFailForAcquireAccountInfo with a null message.
                if(0 == statusCode )
                {
                    AbstractBusinessDataForAcquireAccountInfo.this.onFail( statusCode, "网络不给力,请稍后重试!" );
                }
                else 
                {
                    if( bSlaveHttpStatus || getSlaveUrl().isEmpty() )
                    {
                        AbstractBusinessDataForAcquireAccountInfo.this.onFailForAcquireAccountInfo( statusCode, null );
                    }
                    else
                    {
                        CustomLog.w( tag , "connect to slave server" + httpContent );  
                        bSlaveHttpStatus = true;
                        // httpPost has to be cleared before the recursive exec, otherwise its busy
                        // check would return -1 and the retry would not start; the retry's return
                        // value is ignored.
                        httpPost = null;
                        exec( getSlaveUrl(),httpContent);
                    }
                }
            }
            

            @Override
            protected void onRequestFinished(int statusCode, String responseContent) {

                // parse response content.
                
                CustomLog.d("onRequestFinished:", responseContent);             
                Parser parser = getParser();
                if (parser == null) {

                    // Error codes separate the failure causes: -131073 for no parser, -131074 for
                    // InvalidateResponseException, -131075 for ClassCastException and -131076 for
                    // NumberFormatException.
                    AbstractBusinessDataForAcquireAccountInfo.this.onFail(-131073,
                            "服务器数据异常!");
                    return;
                }

                parser.parse(responseContent);

                if (parser.isOk()) {
                    try {
                        // onSuccess receives whatever parseContentBody returns, which is null with
                        // the default implementation.
                        AbstractBusinessDataForAcquireAccountInfo.this.onSuccess(parseContentBody(parser
                                .getBody()));
                    }
                    catch (InvalidateResponseException e)
                    {
                        AbstractBusinessDataForAcquireAccountInfo.this.onFail(-131074,
                                "服务器数据异常!");
                    }
                    catch (ClassCastException e)
                    {
                        AbstractBusinessDataForAcquireAccountInfo.this.onFail(-131075,"服务器数据异常!");
                    }
                    catch (NumberFormatException e)
                    {
                        AbstractBusinessDataForAcquireAccountInfo.this.onFail(-131076,"服务器数据异常!");
                    }
                }
                else
                {
                    // A reply the parser rejects is handled like a failed connection: it is
                    // retried once on the backup, or else the header value and body text go to
                    // onFailForAcquireAccountInfo.
                    if( bSlaveHttpStatus || getSlaveUrl().isEmpty() )
                    {
                        // server return error code
                        AbstractBusinessDataForAcquireAccountInfo.this.onFailForAcquireAccountInfo(parser.getHeaderValue(), parser.getBody()
                                .toString());
                    }
                    else
                    {
                        CustomLog.w( tag , "connect to slave server" + httpContent );  
                        bSlaveHttpStatus = true;
                        httpPost = null;
                        exec( getSlaveUrl(),httpContent);
                    }                   
                }
            }
        };
        httpPost.setURL(strUrl);

        // Returns the immediate result of starting the post; the outcome arrives later through the
        // callbacks above.
        return httpPost.postUrlEncodeContent(httpContent);

    }

    /**
     * httpPost is cleared only when its cancel call does not throw; if it throws, the field stays
     * set and exec keeps returning -1.
     */
    public void cancel() {

        if (this.httpPost == null) {
            return;
        }

        try {
            this.httpPost.cancel();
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
    
    protected void onFailForAcquireAccountInfo(int errorCode, String errorInfo) {

    }
    
    /**
     * The default returns null, which makes execSync return null and makes exec report -131073.
     */
    protected Parser getParser() {

        return null;
    }

    protected T parseContentBody(JSONObject bodyData)
            throws InvalidateResponseException {

        return null;
    }
    
    /**
     * An empty string turns off the backup retry in both execSync and exec.
     */
    protected String getSlaveUrl()
    {
        return "";
    }

}
