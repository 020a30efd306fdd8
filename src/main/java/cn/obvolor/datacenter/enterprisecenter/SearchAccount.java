/*
 * Looks up account records for a list of account identifiers and turns the server's users array
 * into Users objects. Four entry points build the same JSON params, an accounts array plus a
 * productId, and post service=searchAccount to one address. searchAccount hands the request to the
 * inherited exec and returns an int code, while searchAccountSync hands it to execSync and returns
 * its list directly. Only the one-argument searchAccount can rewrite each account with the app
 * key; the other three send accounts as given. parseContentBody maps each users entry into a Users
 * object.
 */
package cn.obvolor.datacenter.enterprisecenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.ProductId;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SearchAccount extends AbstractBusinessData<List<Users>> {

    private String tag = SearchAccount.class.getName();

    /**
     * 获取用户注册的产品类型，查询全部产品
     * 
     * params:{"accounts":[1,2,3],"productId":"All" }
     * 
     * @param accounts      
     *            需要查询的帐号列表
     */
    public int searchAccount(String[] accounts) {
        CustomLog.i(tag, "SearchAccount");
        // A null array returns -4 without a request; an empty array is allowed and sends an empty
        // accounts list.
        if (accounts == null) {
            CustomLog.e(tag, "accounts为空");
            return -4;
        }

        try {
            JSONObject params = new JSONObject();
            JSONArray  array = new JSONArray();
            for(int i=0;i<accounts.length;i++){
            	// The app-key flag is checked for each element, and when it is set each account is
            	// replaced by ConstConfig.getAccount(account, appkey) before being added.
            	if (ConstConfig.getNeedtoaddAppkey()) {
					array.put(ConstConfig.getAccount(accounts[i],
							ConstConfig.getAppkey()));
				} else {
					array.put(accounts[i]);
				}
            }
            
            params.put("accounts", array);
            // ProductId.ALL asks for every product type, whereas the two-argument overloads send
            // the caller's productId.
            params.put("productId", ProductId.ALL);

            String data = NBSJSONObjectInstrumentation.toString(params);

            String content = URLEncoder.encode(data);

            // exec runs inside the try, so an exception it throws is logged and returned as -3,
            // the same as a failure while building params.
            return exec(ConstConfig.getSearchAccount(),
                    "service=searchAccount&params=" + content);
        } catch (Exception e) {
        	CustomLog.e(tag, e.getMessage());
            return -3;
        }
    }

    /**
     * Synchronous form of the one-argument search. It returns the list from execSync, or null when
     * accounts is null or the params cannot be built, and it sends accounts without the app-key
     * step.
     */
    public List<Users> searchAccountSync(String[] accounts) {
        CustomLog.i(tag, "SearchAccountSync");
        if (accounts == null) {
            CustomLog.e(tag, "accounts为空");
            return null;
        }
        String data;
        try {
            JSONObject params = new JSONObject();
            JSONArray  array = new JSONArray();
            for(int i=0;i<accounts.length;i++){
                array.put(accounts[i]);
            }
            
            params.put("accounts", array);
            params.put("productId", ProductId.ALL);

            data = NBSJSONObjectInstrumentation.toString(params);
        } catch (Exception e) {
        	CustomLog.e(tag,e.getMessage());
        	return null;
        }
        // Encoding and execSync sit outside the try, so exceptions they throw reach the caller
        // instead of becoming null.
        String content = URLEncoder.encode(data);
        return execSync(ConstConfig.getSearchAccount(),
                "service=searchAccount&params=" + content);
    }
    
    /**
     * 获取用户注册的产品类型
     * 
     * params:{"accounts":[1,2,3],"productId":"mobile" }
     * 
     * @param accounts      
     *            需要查询的帐号列表
     * @param productId  
     *            需要查询的产品
     */
    public int searchAccount(String[] accounts,String productId) {
    	
    	// Same request as the one-argument form, but with the caller's productId instead of ALL
    	// and no app-key step. It returns -4 for a null array and -3 for any exception, including
    	// one from exec.
    	CustomLog.i(tag, "SearchAccount,productId = " + productId);
        
    	if (accounts == null) {
            
    		CustomLog.e(tag, "accounts为空");
            
    		return -4;
        }
    	
    	try {
    		
    		JSONObject params = new JSONObject();
            
            JSONArray  array = new JSONArray();
            
            for(int i=0;i<accounts.length;i++){
            	
            	array.put(accounts[i]);
            	
            }
            
            params.put("accounts", array);
            
            params.put("productId", productId);

            String data = NBSJSONObjectInstrumentation.toString(params);

            String content = URLEncoder.encode(data);

            return exec(ConstConfig.getSearchAccount(),
                    "service=searchAccount&params=" + content);
    	
    	}catch (Exception e) {
            
    		CustomLog.e(tag, e.getMessage());
            
    		return -3;
        }
    }

    /**
     * Synchronous form of the productId search. It returns null for a null array or a params
     * failure and otherwise returns execSync's result; exceptions from encoding or execSync are
     * not caught.
     */
    public List<Users> searchAccountSync(String[] accounts,String productId) {
    	
    	CustomLog.i(tag, "SearchAccountSync");
        
    	if (accounts == null) {
            
    		CustomLog.e(tag, "accounts为空");
            
    		return null;
        }
    	
        String data;
        
        try {
        	
            JSONObject params = new JSONObject();
            
            JSONArray  array = new JSONArray();
            
            for(int i=0;i<accounts.length;i++){
            	
                array.put(accounts[i]);
                
            }
            
            params.put("accounts", array);
            
            params.put("productId", productId);

            data = NBSJSONObjectInstrumentation.toString(params);
            
        } catch (Exception e) {
        	
        	CustomLog.e(tag,e.getMessage());
        	
        	return null;
        }
        
        String content = URLEncoder.encode(data);
        
        return execSync(ConstConfig.getSearchAccount(),
                "service=searchAccount&params=" + content);
    }

    @Override
    protected List<Users> parseContentBody(JSONObject contentbody)
            throws InvalidateResponseException {
        try {
            // A null body is reported as InvalidateResponseException, the same outcome as
            // malformed JSON.
            if (null == contentbody){
            	CustomLog.e(tag, "SearchAccount JSONObject == null");
            	throw new InvalidateResponseException();
            }
            List<Users> userList = new ArrayList<Users>();
     
            CustomLog.d(tag, "parseContentBody:"+NBSJSONObjectInstrumentation.toString(contentbody));
            // get throws JSONException when users is missing, which becomes
            // InvalidateResponseException; the value is then cast directly to JSONArray.
            JSONArray userArr = (JSONArray) contentbody.get("users");
            // An empty users array is not an error: it is logged, and an empty list is returned.
            if(userArr.length() > 0 ){

                for (int i = 0; i < userArr.length(); i++) {
                    // getJSONObject throws if an entry is not an object, so a single bad entry
                    // fails the whole response instead of being skipped.
                    JSONObject accountObject = userArr.getJSONObject(i);
                    Users user = new Users();
                    // Guarded fields are set only when their key exists, so absent keys keep the
                    // Users object's initial values rather than becoming empty strings.
                    if(objExist("name", accountObject)){
                    	user.name = accountObject.optString("name");
                    }
                    if(objExist("nickName", accountObject)){
                    	user.nickName = accountObject.optString("nickName");
                    }
                    if(objExist("mobile", accountObject)){
                    	user.mobile = accountObject.optString("mobile");
                    }
                    if(objExist("serviceType", accountObject)){
	                    // serviceType is compared as text: "0" or a numeric 0 gives 0, and any
	                    // other value, such as "2" or 5, gives 1.
	                    if(accountObject.optString("serviceType").toString().equals("0")){
	                    	user.serviceType = 0;
	                    }else{
	                    	user.serviceType = 1;
	                    }
                    }
                    if(objExist("appType", accountObject)){
                    	user.appType = accountObject.optString("appType");
                    }
                    if(objExist("nubeNumber", accountObject)){
                    	user.nubeNumber = accountObject.optString("nubeNumber");
                    }
                    if(objExist("uid", accountObject)){
                    	user.uid = accountObject.optString("uid");
                    }
                    if(objExist("headUrl", accountObject)){
                    	user.headUrl = accountObject.optString("headUrl");
                    }
                    if(objExist("imei", accountObject)){
                    	user.imei = accountObject.optString("imei");
                    }else{
                    	// A missing imei is stored as an empty string instead of keeping the
                    	// initial value.
                    	user.imei="";
                    }
                    
                    // These fields are read without a presence check, so a missing key becomes an
                    // empty string for text fields and 0 for the flags.
                    user.useStartTime=accountObject.optString("useStartTime");
                    user.useEndTime=accountObject.optString("useEndTime");
                    user.deviceType=accountObject.optString("deviceType");
                    
                    user.isEnableMeeting=accountObject.optInt("isEnableMeeting");
                    user.isEnableQueue=accountObject.optInt("isEnableQueue");
                    user.isEnableCharMessage=accountObject.optInt("isEnableCharMessage");
                    user.isEnableShortVideo=accountObject.optInt("isEnableShortVideo");
                    user.isEnablePicture=accountObject.optInt("isEnablePicture");
                    user.isEnableCard=accountObject.optInt("isEnableCard");
                    
                    userList.add(user);
                }
            }
            else{
            	CustomLog.e(tag, "未查到该视讯号");
            }
            CustomLog.d(tag, "userList.size = "+userList.size());
            return userList;
        } catch (JSONException e) {
        	CustomLog.e(tag, "SearchAccount invalidate reponse");
            throw new InvalidateResponseException();
        }
    }

    @Override
    protected Parser getParser() {
        return new EnterpriseCenterParser();
    }
    
    /**
     * Equivalent to JSONObject.has: it is true when the key is present, even if its value is JSON
     * null.
     */
    boolean objExist(String key,JSONObject obj){
    	return obj.has(key);
    }
}
