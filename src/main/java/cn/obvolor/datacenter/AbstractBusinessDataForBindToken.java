/*
 * Posts the same URL-encoded body to two servers at once and reports one combined outcome when the
 * later of the two replies arrives. Each request's callbacks first record their own state in
 * FirstServerStatus or SecondServerStatus, then inspect the other server's state. A callback that
 * finds the other server still at STATUS_NONE returns without reporting anything. When both
 * servers succeed, the later reply's body goes through ProcessSuccess, which decodes it with the
 * subclass's Parser and parseContentBody. When either server fails, ProcessFail reports a generic
 * network error through onFail. The BothSuccess, OneFail and BothFail flags keep each combined
 * outcome from being reported twice.
 */
package cn.obvolor.datacenter;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

/**
 * 向两台servce 发送请求。
 *
 */
public class AbstractBusinessDataForBindToken<T> {

    private PostTextHttp FirstHttpPost;
    private PostTextHttp SecondHttpPost;
    private String FirstServerUrl;
    private String SecondServerUrl;
    
    private String tag = getClass().getName();
    /**
     * Holds only the first server's URL and is read only by the default onFail log.
     */
    private String requestUrl;

    
    /**
     * Per-server progress; each server stays at STATUS_NONE until its own callback runs.
     */
    private enum ServerStaus {
    	STATUS_NONE,
    	STATUS_SUCCESS,
    	STATUS_FAILED
    }
    
    private ServerStaus FirstServerStatus = ServerStaus.STATUS_NONE;
    private ServerStaus SecondServerStatus = ServerStaus.STATUS_NONE;
    /**
     * Status codes saved by onRequestFailed, so that the other server's later success callback can
     * report the failed server's code.
     */
    private int FirstFailCode;
    private int SecondFailCode;

    /**
     * Latches that are set after the matching combined outcome is reported. Nothing in this class
     * resets them or the two statuses.
     */
    private boolean BothSuccess = false;
    private boolean OneFail = false;
    private boolean BothFail = false;

    
    /**
     * execute a http request. this api will return immediately.
     * @param strFirstUrl the two path service url.
     * @param strSecondUrl the two path service url.
     * @param httpContent the http context content.
     * @return
     *     0 if at least one post succeeded 
     *     -1000 if both posts failed
     */
    public int exec(String strFirstUrl, String strSecondUrl, final String httpContent) {
    	int FirstStatus;
    	int SecondStatus;
    	
        FirstServerUrl = strFirstUrl;
        SecondServerUrl = strSecondUrl;
        // requestUrl records only the first URL, even though both servers are contacted.
        requestUrl = strFirstUrl;
        
    	// Both posts start back to back without waiting for each other. A result of -1 comes from
    	// a post object that is still set from an earlier exec, because nothing but cancel clears
    	// it.
    	FirstStatus = FirstServerExec(FirstServerUrl,httpContent);
    	SecondStatus = SecondServerExec(SecondServerUrl,httpContent);
    	
    	// Only a negative result from both posts yields -1000. For example, FirstStatus -1 with
    	// SecondStatus 0 still returns 0.
    	if((FirstStatus < 0) && (SecondStatus < 0)){
    		return -1000;
    	}
    	else {
    		return 0;
    	}

    }
    
    
    /**
     * Starts the asynchronous post to the first server. setURL reads FirstServerUrl, which exec
     * set to the same value it passed as strUrl.
     */
    protected int FirstServerExec(String strUrl, final String  httpContent) {

        if (FirstHttpPost != null) {
            return -1;
        }


        this.FirstHttpPost = new PostTextHttp(){
            
            @Override
            protected void onRequestFailed(int statusCode)
            {
            	// The state and the code are stored before the check, so the second server's
            	// callback sees this failure if it runs later.
            	FirstServerStatus = ServerStaus.STATUS_FAILED;
            	FirstFailCode = statusCode;
            	
            	// The second server has not answered yet, so reporting is left to its callback.
            	if (ServerStaus.STATUS_NONE == SecondServerStatus) {
            		return ;
            	}
            	else if (ServerStaus.STATUS_SUCCESS == SecondServerStatus) {
            		CustomLog.e( tag, "first fail OneFail:"+ OneFail ); 
            		if(OneFail == false) {
            			ProcessFail(statusCode);
            		}
            		OneFail = true;
            	}
            	else if (ServerStaus.STATUS_FAILED == SecondServerStatus) {
            		CustomLog.e( tag, "first fail BothFail:"+ BothFail ); 
            		if(BothFail == false) {
            			ProcessFail(statusCode);
            		}
            		BothFail = true;
            	}

            	
                
              
            }
            

            @Override
            protected void onRequestFinished(int statusCode, String responseContent) {

                CustomLog.d(tag,"onRequestFinished1: " + responseContent);
                // Marked before the check so that a later callback from the second server finds
                // this success.
                FirstServerStatus = ServerStaus.STATUS_SUCCESS;
                
            	if (ServerStaus.STATUS_NONE == SecondServerStatus) {
            		CustomLog.d(tag,"FirstServerStatus == ServerStaus.STATUS_SUCCESS " +
            				" & SecondServerStatus == ServerStaus.STATUS_NONE" );
            		return ;
            	}
            	else if (ServerStaus.STATUS_SUCCESS == SecondServerStatus) {
            		
            		CustomLog.d(tag,"FirstServerStatus == ServerStaus.STATUS_SUCCESS " +
            				" & SecondServerStatus == ServerStaus.STATUS_SUCCESS" );
            	
            		CustomLog.d( tag, "first finish BothSuccess:"+ BothSuccess );
            		// Both succeeded, so only this later reply is decoded; the earlier server's
            		// body is not used.
            		if(BothSuccess == false) {
            			ProcessSuccess(responseContent);
            		}
            		BothSuccess = true;
            	}
            	else if (ServerStaus.STATUS_FAILED == SecondServerStatus) {
            		CustomLog.d(tag,"FirstServerStatus == ServerStaus.STATUS_SUCCESS " +
            				" & SecondServerStatus == ServerStaus.STATUS_FAILED" );
            		
            		CustomLog.e(tag, "first finish BothFail:"+ OneFail );
            		if(OneFail == false) {
            			// Here the failed server answered first. The later, successful callback
            			// passes the failed server's status code to ProcessFail.
            			ProcessFail(SecondFailCode);
            		}
            		OneFail = true;
            	}
            
            	

            }
        };
        this.FirstHttpPost.setURL(FirstServerUrl);

        return this.FirstHttpPost.postUrlEncodeContent(httpContent);

    }
 
    
    protected int SecondServerExec(String strUrl, final String  httpContent) {

        if (SecondHttpPost != null) {
            return -1;
        }


        this.SecondHttpPost = new PostTextHttp(){
            
            @Override
            protected void onRequestFailed(int statusCode)
            {
            	// Mirrors the first server's failure handler with the roles swapped.
            	SecondServerStatus = ServerStaus.STATUS_FAILED;
            	SecondFailCode = statusCode;
            	
            	if (ServerStaus.STATUS_NONE == FirstServerStatus) {
            		return ;
            	}
            	else if (ServerStaus.STATUS_SUCCESS == FirstServerStatus) {
            		CustomLog.e( tag, "second fail OneFail:"+ OneFail ); 
            		if(OneFail == false) {
            			ProcessFail(statusCode);
            		}
            		OneFail = true;
            	}
            	else if (ServerStaus.STATUS_FAILED == FirstServerStatus) {
            		CustomLog.e( tag, "second fail BothFail:"+ BothFail ); 
            		if(BothFail == false) {
            			ProcessFail(statusCode);
            		}
            		BothFail = true;
            	}

                
              
            }
            

            @Override
            protected void onRequestFinished(int statusCode, String responseContent) {
                CustomLog.d(tag,"onRequestFinished2: " + responseContent);
                // Mirrors the first server's success handler with the roles swapped.
                SecondServerStatus = ServerStaus.STATUS_SUCCESS;
                
            	if (ServerStaus.STATUS_NONE == FirstServerStatus) {
            		
            		CustomLog.d(tag,"SecondServerStatus == ServerStaus.STATUS_SUCCESS " +
            				"& FirstServerStatus == ServerStaus.STATUS_NONE" );
            		return ;
            	}
            	else if (ServerStaus.STATUS_SUCCESS == FirstServerStatus) {
            		    		
            		CustomLog.d(tag,"SecondServerStatus == ServerStaus.STATUS_SUCCESS " +
            				"& FirstServerStatus == ServerStaus.STATUS_SUCCESS" );
            		
            		CustomLog.d( tag, "second finish BothSuccess:"+ BothSuccess );
            		if(BothSuccess == false) {
            			ProcessSuccess(responseContent);
            		}
            		BothSuccess = true;
            	}
            	else if (ServerStaus.STATUS_FAILED == FirstServerStatus) {
            		
            		CustomLog.d(tag,"SecondServerStatus == ServerStaus.STATUS_SUCCESS " +
            				"& FirstServerStatus == ServerStaus.STATUS_FAILED" );
            		
            		CustomLog.e(tag, "second finish BothFail:"+ OneFail );
            		if(OneFail == false) {
            			// Trace: the first server fails with 500, stores FAILED and code 500, sees
            			// the second server at NONE and returns. Then this callback sees FAILED
            			// with OneFail false, calls ProcessFail(500), and onFail(500, network
            			// message) follows.
            			ProcessFail(FirstFailCode);
            		}
            		OneFail = true;
            	}

            }
        };
        this.SecondHttpPost.setURL(SecondServerUrl);

        return this.SecondHttpPost.postUrlEncodeContent(httpContent);

    }
    
    /**
     * Cancels the first post, then the second. It returns before touching the second when
     * FirstHttpPost is null, and a post whose cancel throws keeps its field set.
     */
    public void cancel() {

        if (this.FirstHttpPost == null) {
            return;
        }

        try {

            this.FirstHttpPost.cancel();
            FirstHttpPost = null;
        } catch (Exception e) {
            CustomLog.e(tag,"first cancel:" + e.toString());
        }
        
        if (this.SecondHttpPost == null) {
            return;
        }

        try {

            this.SecondHttpPost.cancel();
            SecondHttpPost = null;
        } catch (Exception e) {
            CustomLog.e(tag,"second cancel:" + e.toString());
        }

    }

    protected void onSuccess(T t) {
    	CustomLog.d(tag, "onSuccess");
    };
	    
    protected void onFail(int errorCode, String errorInfo) {
		
	    CustomLog.e( tag , "onFail, statusCode = " + errorCode + " statusInfo = " + errorInfo+ "requestUrl =" + requestUrl );
	};
	
    protected Parser getParser() {         
		
	    return null;
    }

    protected T parseContentBody(JSONObject bodyData) throws InvalidateResponseException {	
	    return null;
    }
	
    /**
     * Overload that ProcessSuccess calls with the parser's header value as mediaType; by default
     * it ignores mediaType and delegates to the one-argument form.
     */
    protected T parseContentBody(final int mediaType , JSONObject bodyData) throws InvalidateResponseException {	
	    return parseContentBody(bodyData);
    }
	
    /**
     * Decodes one reply. Error codes: -131073 for no parser, -131074 for
     * InvalidateResponseException, -131075 for ClassCastException, -131076 for
     * NumberFormatException.
     */
    protected void ProcessSuccess(String responseContent) {
		
	    Parser parser = getParser();
        if (parser == null) {
            onFail(-131073, "服务器数据异常!");
            return;
        }

        parser.parse(responseContent);

        if (parser.isOk()) {
            T result;
            try {
				result = parseContentBody(parser.getHeaderValue(),parser.getBody());
                }
            catch (InvalidateResponseException e)
                {
                    onFail(-131074, "服务器数据异常!");
                    return;
                }
            catch (ClassCastException e)
                {
                onFail(-131075, "服务器数据异常!");
                return;
                    }
            catch (NumberFormatException e)
                {
                onFail(-131076, "服务器数据异常!");
                return;

                }                
            // Reached only when decoding threw none of the caught exceptions; the result may be
            // null with the default decoder.
            onSuccess(result);
        } else {

                // A reply the parser rejects goes to onFail with the parser's header value and
                // header text as code and message.
                onFail(parser.getHeaderValue(),parser.getHeaderText());

        }
	}
	
    /**
     * The status code is passed on, but the message is always the same generic network text.
     */
    protected void ProcessFail(int statusCode) {
		
		onFail( statusCode, "网络不给力,请稍后重试!" );
	} 
}
