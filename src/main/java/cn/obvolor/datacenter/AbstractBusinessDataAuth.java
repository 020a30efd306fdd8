/*
 * Sends a text body to an authorization endpoint by HTTP POST and turns the JSON reply into a
 * typed result. When the primary server gives no usable answer, it falls back once to a secondary
 * server. Subclasses supply the reply parser through getParser and the conversion through
 * parseContentBody. execSync and execSyncWithHttps return the result directly, while exec runs
 * asynchronously and reports through onSuccess or onFail. All three share the httpPost field and
 * the bSlaveHttpStatus and isReturn flags, which record whether the secondary was tried and
 * whether a result was produced.
 */
package cn.obvolor.datacenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * T is the type parseContentBody produces. Nothing in this class clears bSlaveHttpStatus or
 * isReturn, so once set, their values carry over into every later call on the same instance.
 */
public class AbstractBusinessDataAuth<T>
{
    /**
     * exec refuses with -1 while this is non-null. Only the fallback paths and cancel set it back
     * to null; execSync and execSyncWithHttps overwrite it with a fresh client.
     */
    private PostTextHttp httpPost;
    /**
     * The runtime class name is used, so log lines show the subclass rather than this base class.
     */
    private String tag = getClass().getName();

    public String masterIp = ConstConfig.getAuthorizeUrlPrefix();
    public String slaveIp = ConstConfig.getSlaveAuthorizeUrlPrefix();
    /**
     * Built once when the instance is created, so a prefix p/ yields p/auth. When slaveIp is
     * empty, every fallback branch is skipped and this URL is never requested.
     */
    public String slaveUrl = slaveIp + "auth";

    /**
     * Set just before the secondary request starts. Once true, it blocks any further fallback and
     * makes a ConnectException be rethrown instead of swallowed.
     */
    private boolean bSlaveHttpStatus = false;
    /**
     * Set only when a sync reply has been handed to parseContentBody. While it is false on the
     * primary server, the finally blocks still try the secondary.
     */
    private boolean isReturn = false;

    /**
     * 主服务器返回的响应异常原因短语
     */
    private String masterMsg = "";

    /**
     * 主服务器返回的 错误码
     */
    private int masterCode = 0;

    /**
     * 
     * 解析返回的json内容 , 子类需要实现
     * 
     * @param response
     *            返回的json对象
     * @return 解析后的对象
     */
    protected T parseContentBody(JSONObject response)
    {
        // With this default, every sync call yields null even when the server reports success.
        return null;
    }

    /**
     * Called only from exec's callback, after the parser reports success and parseContentBody
     * threw neither ClassCastException nor NumberFormatException.
     */
    protected void onSuccess(T data)
    {
    }

    protected void onFail(int statusCode, String statusInfo)
    {

        CustomLog.e(tag, "onFail, statusCode = " + statusCode + " statusInfo = " + statusInfo);
    }

    /**
     * 
     * 默认返回null, 子类可以重载该方法, 实现自己的解析器
     * 
     * @return 返回解析器实例
     */
    protected Parser getParser()
    {
        // With a null parser, the sync methods never read the reply body, and exec fails at once
        // with -131073.
        return null;
    }

    /**
     * Blocks until the reply arrives. A reply the parser accepts is converted by parseContentBody.
     * A rejected reply, a missing parser, a null reply or a ConnectException on the primary
     * triggers one recursive call against slaveUrl when slaveIp is set. Example: the primary
     * answers but isOk is false and slaveIp is set, so the flag becomes true and
     * execSync(slaveUrl, content) is returned; that inner call cannot recurse again.
     */
    protected T execSync(String url, String content)
    {
        T data = null;

        httpPost = new PostTextHttp();
        httpPost.setURL(url);
        String ResponseContent = null;
        Parser parser = getParser();
        try
        {
            // If this throws ConnectException on the primary, the catch below swallows it and the
            // finally block moves to the secondary.
            ResponseContent = httpPost.postUrlEncodeContentSync(content);
            CustomLog.d(tag, " ResponseContent = " + ResponseContent);

            if (parser != null)
            {
                parser.parse(ResponseContent);
                if (parser.isOk())
                {
                    // isOk can hold for a null reply. Then nothing is parsed and isReturn stays
                    // false, so on the primary the finally block still requests the secondary.
                    if (ResponseContent != null)
                    {
                        isReturn = true;
                        data = parseContentBody(parser.getBody());
                        return data;
                    }
                    return data;
                }
                else if (!bSlaveHttpStatus && !isReturn)
                {
                    // Without a secondary, a rejected but non-null reply is still handed to
                    // parseContentBody and its result returned.
                    if (TextUtils.isEmpty(slaveIp))
                    {
                        CustomLog.d(tag, "从服务器IP为空 0,onFail");

                        if (ResponseContent != null)
                        {
                            isReturn = true;
                            data = parseContentBody(parser.getBody());
                            return data;
                        }
                        return data;
                    }
                    CustomLog.d(tag, "请求从服务器 0: url = " + slaveUrl);
                    CustomLog.w(tag, "connect to slave server: " + content);
                    // Set before recursing, so the inner call takes no fallback path and this
                    // frame's finally block does not request the secondary a second time.
                    bSlaveHttpStatus = true;
                    httpPost = null;
                    data = execSync(slaveUrl, content);
                    return data;
                }
                else if (ResponseContent != null)
                {
                    // On the secondary, a rejected reply is still converted rather than dropped.
                    isReturn = true;
                    data = parseContentBody(parser.getBody());
                    return data;
                }
                return data;
            }
            else if (!bSlaveHttpStatus && !isReturn)
            {
                // No parser is available, so a non-null reply is converted from a null body.
                if (TextUtils.isEmpty(slaveIp))
                {
                    CustomLog.d(tag, "从服务器IP为空 0,onFail");

                    if (ResponseContent != null)
                    {
                        isReturn = true;
                        data = parseContentBody(null);
                        return data;
                    }
                    return data;
                }
                CustomLog.d(tag, "请求从服务器 0: url = " + slaveUrl);
                CustomLog.w(tag, "connect to slave server: " + content);
                bSlaveHttpStatus = true;
                httpPost = null;
                data = execSync(slaveUrl, content);
                return data;
            }
            else if (ResponseContent == null)
            {
                return null;
            }
            {
                // Reached on the secondary with a non-null reply and no parser; the subclass
                // receives a null body.
                isReturn = true;
                data = parseContentBody(null);
                return data;
            }
        }
        catch (ConnectException e)
        {
            CustomLog.e(tag, "ConnectException");
            // The catch rethrows only on the secondary. The outer frame's recursive call sits
            // inside its own try, so the exception also passes through that frame's catch, which
            // now sees the flag set and rethrows too.
            if (bSlaveHttpStatus)
            {
                throw new ConnectException(e.getMessage());
            }
        }
        finally
        {
            // 主服务器未得到结果时, 改向从服务器请求
            if (!bSlaveHttpStatus && !isReturn)
            {
                // A return inside finally replaces whatever the try block returned. For example, a
                // primary reply that was null with isOk true returned null above, but this returns
                // the secondary's result instead.
                if (!TextUtils.isEmpty(slaveIp))
                {
                    CustomLog.d(tag, "请求从服务器 1: url = " + slaveUrl);
                    CustomLog.w(tag, "connect to slave server: " + content);
                    bSlaveHttpStatus = true;
                    httpPost = null;
                    data = execSync(slaveUrl, content);
                    return data;

                }
                else
                {
                    CustomLog.d(tag, "从服务器IP为空 1,onFail");
                }
                // Reached only when slaveIp is empty.
                if (ResponseContent != null)
                {
                    isReturn = true;
                    data = parseContentBody(parser.getBody());
                    return data;
                }
            }

        }

        return data;
    }

    /**
     * Follows the same fallback flow as execSync but sends through postUrlContentSyncWithHttps,
     * passing HttpUrl unchanged to the secondary call. It differs on the secondary: a rejected
     * reply, or any reply with no parser, returns null without calling parseContentBody.
     */
    protected T execSyncWithHttps(String url, String content, String HttpUrl)
    {
        T data = null;

        httpPost = new PostTextHttp();
        httpPost.setURL(url);
        String ResponseContent = null;
        Parser parser = getParser();

        try
        {
            ResponseContent = httpPost.postUrlContentSyncWithHttps(HttpUrl, content);
            CustomLog.d(tag, " ResponseContent = " + ResponseContent);

            if (parser != null)
            {
                parser.parse(ResponseContent);
                if (parser.isOk())
                {
                    if (ResponseContent != null)
                    {
                        isReturn = true;
                        data = parseContentBody(parser.getBody());
                        return data;
                    }
                    return data;
                }
                else if (!bSlaveHttpStatus && !isReturn)
                {
                    if (TextUtils.isEmpty(slaveIp))
                    {
                        CustomLog.d(tag, "从服务器IP为空,onFail");

                        if (ResponseContent != null)
                        {
                            isReturn = true;
                            data = parseContentBody(parser.getBody());
                            return data;
                        }
                        return data;
                    }
                    CustomLog.d(tag, "请求从服务器: url = " + slaveUrl);
                    CustomLog.w(tag, "connect to slave server: " + content);
                    bSlaveHttpStatus = true;
                    httpPost = null;
                    data = execSyncWithHttps(slaveUrl, content, HttpUrl);
                    return data;
                }
                // Unlike execSync, a rejected reply on the secondary is not converted.
                return data;
            }
            else if (!bSlaveHttpStatus && !isReturn)
            {
                if (TextUtils.isEmpty(slaveIp))
                {
                    CustomLog.d(tag, "从服务器IP为空,onFail");

                    if (ResponseContent != null)
                    {
                        isReturn = true;
                        data = parseContentBody(null);
                        return data;
                    }
                    return data;
                }
                CustomLog.d(tag, "请求从服务器: url = " + slaveUrl);
                CustomLog.w(tag, "connect to slave server: " + content);
                bSlaveHttpStatus = true;
                httpPost = null;
                data = execSyncWithHttps(slaveUrl, content, HttpUrl);
                return data;
            }
            return data;
        }
        catch (ConnectException e)
        {
            CustomLog.e(tag, "ConnectException");
            if (bSlaveHttpStatus)
            {
                throw new ConnectException(e.getMessage());
            }
        }
        finally
        {
            // 主服务器未得到结果时, 改向从服务器请求
            if (!bSlaveHttpStatus && !isReturn)
            {
                if (!TextUtils.isEmpty(slaveIp))
                {
                    CustomLog.d(tag, "请求从服务器: url = " + slaveUrl);
                    CustomLog.w(tag, "connect to slave server: " + content);
                    bSlaveHttpStatus = true;
                    httpPost = null;
                    data = execSyncWithHttps(slaveUrl, content, HttpUrl);
                    return data;
                }
                else
                {
                    CustomLog.d(tag, "从服务器IP为空,onFail");
                }
                if (ResponseContent != null)
                {
                    isReturn = true;
                    data = parseContentBody(parser.getBody());
                    return data;
                }
            }
        }

        return data;
    }

    /**
     * Starts an asynchronous post and returns at once. Outcomes arrive through onRequestFinished
     * or onRequestFailed on the anonymous client below. The -1 guard means a second call is
     * refused until a fallback path or cancel has cleared httpPost.
     */
    protected int exec(String url, final String content)
    {
        if (httpPost != null)
        {
            return -1;
        }
        httpPost = new PostTextHttp()
        {
            @Override
            protected void onRequestFinished(int statusCode, String statusInfo)
            {
                CustomLog.d("onRequestFinished:", statusInfo);

                Parser parser = getParser();
                if (parser == null)
                {
                    // Without a parser the reply cannot be judged, so the request fails at once
                    // with this fixed code.
                    onFail(-131073, "服务器数据异常!");
                    return;
                }
                parser.parse(statusInfo);

                if (parser.isOk())
                {
                    try
                    {
                        // This local shadows the outer content parameter only inside this block,
                        // so the fallback below still sends the original request text.
                        T content = parseContentBody(parser.getBody());
                        onSuccess(content);
                    }
                    catch (ClassCastException e)
                    {
                        // Conversion errors from the subclass become failures with their own codes
                        // instead of escaping the callback. Other runtime exceptions are not
                        // caught here.
                        onFail(-131075, "服务器数据异常!");
                    }
                    catch (NumberFormatException e)
                    {
                        onFail(-131076, "服务器数据异常!");
                    }
                } // 尚未切换到slave服务器时, 记录主服务器的错误并切换
                else if (!bSlaveHttpStatus && !slaveIp.isEmpty())
                {
                    // The primary's header value and body text are stored before switching, so a
                    // failure on both servers reports the primary's error. A JSONObject body
                    // becomes text through the instrumentation helper; anything else goes through
                    // String.valueOf, which turns a null body into the text null.
                    CustomLog.w(tag, "connect to slave server" + content);
                    masterCode = parser.getHeaderValue();
                    Object body = parser.getBody();
                    masterMsg = body instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) body)
                            : String.valueOf(body);

                    bSlaveHttpStatus = true;
                    // Cleared first so the nested exec passes its -1 guard.
                    httpPost = null;
                    exec(slaveUrl, content);

                }
                else if ((masterMsg != null) && (masterMsg.length() > 0) && (masterCode != 0))
                {
                    // 主从服务器都返回错误 将主服务器的错误信息 反馈到上层
                    onFail(masterCode, masterMsg);
                }
                else
                {
                    // Reached on the secondary when no primary error was stored, or on the primary
                    // when slaveIp is empty. The parser's own header value and body text are
                    // reported. Both masterCode and masterMsg must be set to take the branch
                    // above, so a code of 0 or an empty message counts as nothing stored.
                    Object body = parser.getBody();
                    onFail(
                            parser.getHeaderValue(),
                            body instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) body)
                                    : String.valueOf(body));

                }
            }

            @SuppressLint("NewApi")
            @Override
            protected void onRequestFailed(int statusCode)
            {
                CustomLog.e(tag, "onRequestFailed. statusCode =" + statusCode);

                // Only a non-zero status can fall back to the secondary; a status of 0 ends in
                // failure at once. Only onRequestFinished records masterCode and masterMsg, so
                // after a transport failure on the primary, a later failure reports the
                // secondary's own status.
                if (statusCode != 0)
                {
                    // 请求失败时，使用slave服务器的URL重新构造请求
                    if (!bSlaveHttpStatus && !slaveIp.isEmpty())
                    {
                        CustomLog.w(tag, "connect to slave server" + content);
                        bSlaveHttpStatus = true;
                        httpPost = null;
                        exec(slaveUrl, content);
                    } // 两台服务器均返回错误时，以主服务器的返回错误
                    else if ((masterMsg != null) && (masterMsg.length() > 0) && (masterCode != 0))
                    {
                        onFail(masterCode, masterMsg);
                    }
                    else
                    {
                        // A non-zero status with no stored primary error is reported without a
                        // message.
                        onFail(statusCode, null);
                    }
                }
                else if ((masterMsg != null) && (masterMsg.length() > 0) && (masterCode != 0))
                {
                    onFail(masterCode, masterMsg);
                }
                else
                {
                    // A zero status with no stored primary error gets this fixed network message.
                    onFail(statusCode, "网络不给力,请稍后重试!");
                }
            }
        };
        httpPost.setURL(url);

        return httpPost.postUrlEncodeContent(content);
    }

    /**
     * Cancelling and clearing the field lets exec start again. If cancel throws, the exception is
     * only logged and the field keeps its old value, so exec keeps refusing with -1.
     */
    public void cancel()
    {
        if (httpPost == null)
        {
            return;
        }

        try
        {
            httpPost.cancel();
            httpPost = null;
        }
        catch (Exception e)
        {
            CustomLog.e(tag, "cancel:" + e.toString());
        }
    }

    /**
     * 
     * 解析返回的json内容 , 子类需要实现,可以获取到服务器返回的错误码
     * 
     * @param statusCode
     *            服务器返回的错误码
     * @param response
     *            服务器返回的内容
     * @return 解析后的object
     * @throws InvalidateResponseException
     */
    protected T parseContentBody(int statusCode, JSONObject response)
            throws InvalidateResponseException
    {
        // The status code is ignored by default, and the call goes to the one-argument form.
        return parseContentBody(response);
    }

}
