/*
 * Turns a list of contacts into a nested JSON upload request, URL-encodes it into a form query and
 * sends it to the address from ConstConfig.getUploadContactsData(). uploadContactsData sends it
 * through the inherited exec and returns an int code, while uploadContactsDataSync sends it
 * through execSync and returns a list. Both methods write each contact with the same shape: every
 * field sits in one-element arrays and one-key objects, and the extended properties go in a fixed
 * order. parseContentBody reads a reply by its status string and builds one ContanctsInfo for each
 * element of "contacts". Its -1003 branch reads fields by position, using the same nesting the two
 * builders write. The only state shared across calls is the fixed log tag.
 */
package cn.obvolor.datacenter.cantacts;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.cantacts.data.ContanctsInfo;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed on List<ContanctsInfo>, so the value parseContentBody returns has the same type that
 * uploadContactsDataSync returns. Every upload call builds new JSON objects, so nothing from one
 * request carries over to the next.
 */
public abstract class UploadContacts extends AbstractBusinessData<List<ContanctsInfo>> {
    
    /**
     * The fully qualified class name, used as the log tag by most log calls here; several calls in
     * parseContentBody pass literal tags instead.
     */
    private String tag = UploadContacts.class.getName();
    
    /**
     * 上传本地通讯录数据
     * 
     * @param contactinfo 本地通讯录联系人
     * @param accessToken 认证标识
     * @return 请求结果码，contactinfo为空时返回-1，组装参数失败时返回-3
     */
    public int uploadContactsData(List<ContanctsInfo> contactinfo, String accessToken)
    {
        CustomLog.i(tag,"UploadContactsData");
        // Only a null list is rejected. An empty list passes this check, the loop adds nothing,
        // and {"contacts":[]} is still encoded and sent.
        if (null == contactinfo)
        {
            CustomLog.e(tag, "contactInfo为空");
            return -1;
        }
        
        // contacts is the outer wrapper. contactSet gathers one params object per list element, in
        // list order. params is replaced at the start of every pass.
        JSONObject contacts = new JSONObject();
        JSONArray contactSet = new JSONArray();
        JSONObject params = null;
        // The single top-level key of the request body. The reply parser reads its own "contacts"
        // array under the same name.
        String STARTPARAM = "contacts";
        // A JSONException on any contact returns -3 at once, so nothing at all is sent, not even
        // the contacts built before it.
        for (int i = 0; i < contactinfo.size(); i++)
        {
            params = new JSONObject();
            try
            {
                // These six top-level fields go in as they are, with no empty-string default. The
                // nested fields below do get that default when null.
                params.put("contactId", contactinfo.get(i).contactId);
                params.put("timestamp", contactinfo.get(i).timestamp);
                params.put("isDeleted", contactinfo.get(i).isDeleted);
                params.put("name", contactinfo.get(i).name);
                params.put("firstName", contactinfo.get(i).firstName);
                params.put("nickName", contactinfo.get(i).nickName);
                
                // Each null string becomes "", so every key in the phone entry is always present
                // when the entry is sent.
                JSONObject phoneJsonObject = new JSONObject();
                if(null != contactinfo.get(i).number){
                    phoneJsonObject.put("number", contactinfo.get(i).number);
                }
                else
                {
                    phoneJsonObject.put("number", "");
                }
                // The same contactUserId value is written into the phone entry, the nubeInfos
                // entry and the email entry.
                if(null != contactinfo.get(i).contactUserId){
                    phoneJsonObject.put("contactUserId", contactinfo.get(i).contactUserId);
                }
                else
                {
                    phoneJsonObject.put("contactUserId", "");
                }
                
                if(null != contactinfo.get(i).trueNumber){
                    phoneJsonObject.put("trueNumber", contactinfo.get(i).trueNumber);
                }
                else
                {
                    phoneJsonObject.put("trueNumber", "");
                }
                
                
                // 第二层
                JSONArray phoneArrayJsonArray = new JSONArray();
                // Together with the next lines this gives phones = [ { "移动电话": [ { number,
                // contactUserId, trueNumber } ] } ], always holding exactly one phone. The -1003
                // reply parser walks this same nesting: element 0, then that key, then entry 0.
                phoneArrayJsonArray.put(phoneJsonObject);
                
                // 第一层
                JSONObject phoneJsonObject02 = new JSONObject();
                phoneJsonObject02.put("移动电话", phoneArrayJsonArray);
                
                JSONArray phonesJsonArray = new JSONArray();
                phonesJsonArray.put(phoneJsonObject02);
                
                params.put("phones", phonesJsonArray);
                
                // 2，nubeInfos
                JSONObject nubeJsonObject = new JSONObject();
                if(null != contactinfo.get(i).nubeNumber){
                    nubeJsonObject.put("nubeNumber", contactinfo.get(i).nubeNumber);
                }
                else
                {
                    nubeJsonObject.put("nubeNumber", "");
                }
                if(null != contactinfo.get(i).contactUserId){
                    nubeJsonObject.put("contactUserId", contactinfo.get(i).contactUserId);
                }
                else
                {
                    nubeJsonObject.put("contactUserId", "");
                }
                
                JSONArray nubeInfoArrayJsonArray = new JSONArray();
                nubeInfoArrayJsonArray.put(nubeJsonObject);
                params.put("nubeInfos", nubeInfoArrayJsonArray);
                
                // 3，urls
                JSONArray urlsJsonArray = new JSONArray();
                // urls is one string and becomes the only element, giving urls = [ { "headUrl": [
                // value ] } ]. For example, a head URL string u ends up as [{"headUrl":[u]}], and
                // the parser reads it back through element 0 of headUrl.
                if(null != contactinfo.get(i).urls){
                    urlsJsonArray.put(contactinfo.get(i).urls);
                }
                else
                {
                    urlsJsonArray.put("");
                }
                JSONObject urlsJsonObject = new JSONObject();
                urlsJsonObject.put("headUrl", urlsJsonArray);
                JSONArray urlsJsonArray02 = new JSONArray();
                
                urlsJsonArray02.put(urlsJsonObject);
                params.put("urls", urlsJsonArray02);
                
                // 4，emails
                JSONObject emailJsonObject = new JSONObject();
                if(null != contactinfo.get(i).email){
                    emailJsonObject.put("email", contactinfo.get(i).email);
                }
                else
                {
                    emailJsonObject.put("email", "");
                }
                if(null != contactinfo.get(i).contactUserId){
                    emailJsonObject.put("contactUserId", contactinfo.get(i).contactUserId);
                }
                else
                {
                    emailJsonObject.put("contactUserId", "");
                }
                // 第二层
                
                JSONArray emailsJsonArray = new JSONArray();
                emailsJsonArray.put(emailJsonObject);
                
                JSONObject emailsJsonObject02 = new JSONObject();
                emailsJsonObject02.put("工作", emailsJsonArray);
                JSONArray emailsJsonArray02 = new JSONArray();
                emailsJsonArray02.put(emailsJsonObject02);
                params.put("emails", emailsJsonArray02);
                
                //扩展属性
                JSONArray serviceTypeJsonArray = new JSONArray();
                // Each extended property is a one-key object whose value is a one-element array,
                // for example {"ServiceType":[1]} when ServiceType is 1. ServiceType, UserFrom,
                // accountType, workUnitType, officeTel, saveToContactsTime, userType and model are
                // put as they are, with no null default.
                serviceTypeJsonArray.put(contactinfo.get(i).ServiceType);
                JSONObject ServiceTypeJsonObject = new JSONObject();
                ServiceTypeJsonObject.put("ServiceType", serviceTypeJsonArray);

                JSONArray appTypeJsonArray = new JSONArray();
                if(null != contactinfo.get(i).AppType){
                    appTypeJsonArray.put(contactinfo.get(i).AppType);
                }
                else
                {
                    appTypeJsonArray.put("");
                }
                JSONObject appTypeJsonObject = new JSONObject();
                appTypeJsonObject.put("AppType", appTypeJsonArray);
                
                JSONArray userFromJsonArray = new JSONArray();
                userFromJsonArray.put(contactinfo.get(i).UserFrom);
                JSONObject userFromJsonObject = new JSONObject();
                userFromJsonObject.put("UserFrom", userFromJsonArray);
                
                JSONArray accountTypeJsonArray = new JSONArray();
                accountTypeJsonArray.put(contactinfo.get(i).accountType);
                JSONObject accountTypeJsonObject = new JSONObject();
                accountTypeJsonObject.put("accountType", accountTypeJsonArray);
                
                JSONArray workUnitTypeJsonArray = new JSONArray();
                workUnitTypeJsonArray.put(contactinfo.get(i).workUnitType);
                JSONObject workUnitTypeJsonObject = new JSONObject();
                workUnitTypeJsonObject.put("workUnitType", workUnitTypeJsonArray);
                
                JSONArray workUnitJsonArray = new JSONArray();
                // In this asynchronous builder, workUnit, department and professional get an
                // empty-string default when null.
                if(null != contactinfo.get(i).workUnit){
                    workUnitJsonArray.put(contactinfo.get(i).workUnit);
                }
                else
                {
                    workUnitJsonArray.put("");
                }
                JSONObject workUnitJsonObject = new JSONObject();
                workUnitJsonObject.put("workUnit", workUnitJsonArray);
                
                JSONArray departmentJsonArray = new JSONArray();
                if(null != contactinfo.get(i).department){
                    departmentJsonArray.put(contactinfo.get(i).department);
                }
                else
                {
                    departmentJsonArray.put("");
                }
                JSONObject departmentJsonObject = new JSONObject();
                departmentJsonObject.put("department", departmentJsonArray);
                
                JSONArray professionalJsonArray = new JSONArray();
                if(null != contactinfo.get(i).professional){
                    professionalJsonArray.put(contactinfo.get(i).professional);
                }
                else
                {
                    professionalJsonArray.put("");
                }
                JSONObject professionalJsonObject = new JSONObject();
                professionalJsonObject.put("professional", professionalJsonArray);
                
                JSONArray officeTelJsonArray = new JSONArray();
                officeTelJsonArray.put(contactinfo.get(i).officeTel);
                JSONObject officeTelJsonObject = new JSONObject();
                officeTelJsonObject.put("officeTel", officeTelJsonArray);
                
                JSONArray saveToContactsTimeJsonArray = new JSONArray();
                saveToContactsTimeJsonArray.put(contactinfo.get(i).saveToContactsTime);
                JSONObject saveToContactsTimeJsonObject = new JSONObject();
                saveToContactsTimeJsonObject.put("saveToContactsTime", saveToContactsTimeJsonArray);
                
                JSONArray userTypeJsonArray = new JSONArray();
                userTypeJsonArray.put(contactinfo.get(i).userType);
                JSONObject userTypeJsonObject = new JSONObject();
                userTypeJsonObject.put("userType", userTypeJsonArray);
                
                JSONArray modelJsonArray = new JSONArray();
                modelJsonArray.put(contactinfo.get(i).model);
                JSONObject modelJsonObject = new JSONObject();
                modelJsonObject.put("model", modelJsonArray);
                
                // The order of the entries is a contract. Index 0 is ServiceType, index 1 is
                // AppType and index 2 is UserFrom, and the -1003 reply branch reads exactly those
                // three by position. Inserting or reordering anything before index 3 would make
                // that read pick the wrong object or throw.
                JSONArray extendPropertiesJsonArray = new JSONArray();
                
                extendPropertiesJsonArray.put(ServiceTypeJsonObject);
                extendPropertiesJsonArray.put(appTypeJsonObject);
                extendPropertiesJsonArray.put(userFromJsonObject);
                extendPropertiesJsonArray.put(accountTypeJsonObject);
                extendPropertiesJsonArray.put(workUnitTypeJsonObject);
                extendPropertiesJsonArray.put(workUnitJsonObject);
                extendPropertiesJsonArray.put(departmentJsonObject);
                extendPropertiesJsonArray.put(professionalJsonObject);
                extendPropertiesJsonArray.put(officeTelJsonObject);
                extendPropertiesJsonArray.put(saveToContactsTimeJsonObject);
                
                // When the check against "jhy" holds, userType is appended as an eleventh entry.
                // When the check against "zghy" holds, model is appended instead. Otherwise the
                // array keeps its ten entries. userTypeJsonObject and modelJsonObject are built
                // for every contact either way.
                if(cn.obvolor.datacenter.config.ConstConfig.APP_TYPE ==  "jhy" ){
                    extendPropertiesJsonArray.put(userTypeJsonObject);
                }else if(cn.obvolor.datacenter.config.ConstConfig.APP_TYPE ==  "zghy"){
                    extendPropertiesJsonArray.put(modelJsonObject);
                }
                params.put("extendProperties", extendPropertiesJsonArray);
                // A contact is added only after all of its puts have succeeded, so contactSet
                // never holds a half-built object.
                contactSet.put(params);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return -3;
            }
        }
        
        try
        {
            // A failure here also returns -3, but without the stack trace that the loop's handler
            // prints.
            contacts.put(STARTPARAM, contactSet);
        }
        catch (JSONException e)
        {
            return -3;
        }
        
        // Percent-encodes the whole body so it can sit inside the form query. For example,
        // {"contacts":[]} becomes %7B%22contacts%22%3A%5B%5D%7D. The one-argument
        // URLEncoder.encode uses the platform default charset for non-ASCII text such as the
        // Chinese keys.
        String strParams = URLEncoder.encode(contacts.toString());
        // The query has the form service=uploadContactsData&params=<encoded
        // JSON>&accessToken=<token>. Only params passes through URLEncoder; the service name and
        // accessToken are joined in as given.
        String q = "service=uploadContactsData" + "&params=" + strParams
            + "&accessToken=" + accessToken;
        // The value that exec returns becomes this method's result. Only -1 and -3 come from this
        // method itself, and both are returned before any request is made.
        return exec(ConstConfig.getUploadContactsData(), q);
    }
    
    /**
     * 上传本地通讯录数据，同步接口
     * @param contactinfo 本地通讯录联系人
     * @param accessToken 认证标识
     * @return 上传结果，contactinfo为空或组装参数失败时返回null
     *
     */
    public List<ContanctsInfo> uploadContactsDataSync(List<ContanctsInfo> contactinfo, String accessToken)
    {
        CustomLog.i(tag,"UploadContactsData");
        // Same guard as the asynchronous method, but a null list gives null here instead of -1. An
        // empty list is still sent as {"contacts":[]}.
        if (null == contactinfo)
        {
            CustomLog.e(tag, "contactInfo为空");
            return null;
        }
        
        JSONObject contacts = new JSONObject();
        JSONArray contactSet = new JSONArray();
        JSONObject params = null;
        String STARTPARAM = "contacts";
        // Builds the same per-contact structure as uploadContactsData, and any JSONException makes
        // the whole call return null without sending.
        for (int i = 0; i < contactinfo.size(); i++)
        {
            params = new JSONObject();
            try
            {
                params.put("contactId", contactinfo.get(i).contactId);
                params.put("timestamp", contactinfo.get(i).timestamp);
                params.put("isDeleted", contactinfo.get(i).isDeleted);
                params.put("name", contactinfo.get(i).name);
                params.put("firstName", contactinfo.get(i).firstName);
                params.put("nickName", contactinfo.get(i).nickName);
                
                JSONObject phoneJsonObject = new JSONObject();
                if(null != contactinfo.get(i).number){
                    phoneJsonObject.put("number", contactinfo.get(i).number);
                }
                else
                {
                    phoneJsonObject.put("number", "");
                }
                if(null != contactinfo.get(i).contactUserId){
                    phoneJsonObject.put("contactUserId", contactinfo.get(i).contactUserId);
                }
                else
                {
                    phoneJsonObject.put("contactUserId", "");
                }
                
                if(null != contactinfo.get(i).trueNumber){
                    phoneJsonObject.put("trueNumber", contactinfo.get(i).trueNumber);
                }
                else
                {
                    phoneJsonObject.put("trueNumber", "");
                }
                
                
                // 第二层
                JSONArray phoneArrayJsonArray = new JSONArray();
                phoneArrayJsonArray.put(phoneJsonObject);
                
                // 第一层
                JSONObject phoneJsonObject02 = new JSONObject();
                phoneJsonObject02.put("移动电话", phoneArrayJsonArray);
                
                JSONArray phonesJsonArray = new JSONArray();
                phonesJsonArray.put(phoneJsonObject02);
                
                params.put("phones", phonesJsonArray);
                
                // 2，nubeInfos
                JSONObject nubeJsonObject = new JSONObject();
                if(null != contactinfo.get(i).nubeNumber){
                    nubeJsonObject.put("nubeNumber", contactinfo.get(i).nubeNumber);
                }
                else
                {
                    nubeJsonObject.put("nubeNumber", "");
                }
                if(null != contactinfo.get(i).contactUserId){
                    nubeJsonObject.put("contactUserId", contactinfo.get(i).contactUserId);
                }
                else
                {
                    nubeJsonObject.put("contactUserId", "");
                }
                
                JSONArray nubeInfoArrayJsonArray = new JSONArray();
                nubeInfoArrayJsonArray.put(nubeJsonObject);
                params.put("nubeInfos", nubeInfoArrayJsonArray);
                
                // 3，urls
                JSONArray urlsJsonArray = new JSONArray();
                if(null != contactinfo.get(i).urls){
                    urlsJsonArray.put(contactinfo.get(i).urls);
                }
                else
                {
                    urlsJsonArray.put("");
                }
                JSONObject urlsJsonObject = new JSONObject();
                urlsJsonObject.put("headUrl", urlsJsonArray);
                JSONArray urlsJsonArray02 = new JSONArray();
                
                urlsJsonArray02.put(urlsJsonObject);
                params.put("urls", urlsJsonArray02);
                
                // 4，emails
                JSONObject emailJsonObject = new JSONObject();
                if(null != contactinfo.get(i).email){
                    emailJsonObject.put("email", contactinfo.get(i).email);
                }
                else
                {
                    emailJsonObject.put("email", "");
                }
                if(null != contactinfo.get(i).contactUserId){
                    emailJsonObject.put("contactUserId", contactinfo.get(i).contactUserId);
                }
                else
                {
                    emailJsonObject.put("contactUserId", "");
                }
                // 第二层
                
                JSONArray emailsJsonArray = new JSONArray();
                emailsJsonArray.put(emailJsonObject);
                
                JSONObject emailsJsonObject02 = new JSONObject();
                emailsJsonObject02.put("工作", emailsJsonArray);
                JSONArray emailsJsonArray02 = new JSONArray();
                emailsJsonArray02.put(emailsJsonObject02);
                params.put("emails", emailsJsonArray02);
                
                //扩展属性
                JSONArray serviceTypeJsonArray = new JSONArray();
                serviceTypeJsonArray.put(contactinfo.get(i).ServiceType);
                JSONObject ServiceTypeJsonObject = new JSONObject();
                ServiceTypeJsonObject.put("ServiceType", serviceTypeJsonArray);

                JSONArray appTypeJsonArray = new JSONArray();
                if(null != contactinfo.get(i).AppType){
                    appTypeJsonArray.put(contactinfo.get(i).AppType);
                }
                else
                {
                    appTypeJsonArray.put("");
                }
                JSONObject appTypeJsonObject = new JSONObject();
                appTypeJsonObject.put("AppType", appTypeJsonArray);
                
                JSONArray userFromJsonArray = new JSONArray();
                userFromJsonArray.put(contactinfo.get(i).UserFrom);
                JSONObject userFromJsonObject = new JSONObject();
                userFromJsonObject.put("UserFrom", userFromJsonArray);
                
                JSONArray accountTypeJsonArray = new JSONArray();
                accountTypeJsonArray.put(contactinfo.get(i).accountType);
                JSONObject accountTypeJsonObject = new JSONObject();
                accountTypeJsonObject.put("accountType", accountTypeJsonArray);
                
                JSONArray workUnitTypeJsonArray = new JSONArray();
                workUnitTypeJsonArray.put(contactinfo.get(i).workUnitType);
                JSONObject workUnitTypeJsonObject = new JSONObject();
                workUnitTypeJsonObject.put("workUnitType", workUnitTypeJsonArray);
                
                JSONArray workUnitJsonArray = new JSONArray();
                // In this synchronous builder, workUnit, department and professional are put as
                // they are, without the empty-string default used in uploadContactsData.
                workUnitJsonArray.put(contactinfo.get(i).workUnit);
                JSONObject workUnitJsonObject = new JSONObject();
                workUnitJsonObject.put("workUnit", workUnitJsonArray);
                
                JSONArray departmentJsonArray = new JSONArray();
                departmentJsonArray.put(contactinfo.get(i).department);
                JSONObject departmentJsonObject = new JSONObject();
                departmentJsonObject.put("department", departmentJsonArray);
                
                JSONArray professionalJsonArray = new JSONArray();
                professionalJsonArray.put(contactinfo.get(i).professional);
                JSONObject professionalJsonObject = new JSONObject();
                professionalJsonObject.put("professional", professionalJsonArray);
                
                JSONArray officeTelJsonArray = new JSONArray();
                officeTelJsonArray.put(contactinfo.get(i).officeTel);
                JSONObject officeTelJsonObject = new JSONObject();
                officeTelJsonObject.put("officeTel", officeTelJsonArray);
                
                JSONArray saveToContactsTimeJsonArray = new JSONArray();
                saveToContactsTimeJsonArray.put(contactinfo.get(i).saveToContactsTime);
                JSONObject saveToContactsTimeJsonObject = new JSONObject();
                saveToContactsTimeJsonObject.put("saveToContactsTime", saveToContactsTimeJsonArray);
                
                JSONArray userTypeJsonArray = new JSONArray();
                userTypeJsonArray.put(contactinfo.get(i).userType);
                JSONObject userTypeJsonObject = new JSONObject();
                userTypeJsonObject.put("userType", userTypeJsonArray);
                
                JSONArray modelJsonArray = new JSONArray();
                modelJsonArray.put(contactinfo.get(i).model);
                JSONObject modelJsonObject = new JSONObject();
                modelJsonObject.put("model", modelJsonArray);
                
                // The same fixed order applies here: ServiceType, AppType and UserFrom must stay
                // at indexes 0, 1 and 2 for the -1003 reply branch.
                JSONArray extendPropertiesJsonArray = new JSONArray();
                
                extendPropertiesJsonArray.put(ServiceTypeJsonObject);
                extendPropertiesJsonArray.put(appTypeJsonObject);
                extendPropertiesJsonArray.put(userFromJsonObject);
                extendPropertiesJsonArray.put(accountTypeJsonObject);
                extendPropertiesJsonArray.put(workUnitTypeJsonObject);
                extendPropertiesJsonArray.put(workUnitJsonObject);
                extendPropertiesJsonArray.put(departmentJsonObject);
                extendPropertiesJsonArray.put(professionalJsonObject);
                extendPropertiesJsonArray.put(officeTelJsonObject);
                extendPropertiesJsonArray.put(saveToContactsTimeJsonObject);
                
                // The same choice as in the asynchronous builder: userType is appended for "jhy",
                // model for "zghy", and neither in any other case.
                if(cn.obvolor.datacenter.config.ConstConfig.APP_TYPE ==  "jhy" ){
                    extendPropertiesJsonArray.put(userTypeJsonObject);
                }else if(cn.obvolor.datacenter.config.ConstConfig.APP_TYPE ==  "zghy"){
                    extendPropertiesJsonArray.put(modelJsonObject);
                }
                params.put("extendProperties", extendPropertiesJsonArray);
                contactSet.put(params);
            }
            catch (JSONException e)
            {
            	// Unlike the asynchronous builder, this logs only the exception text, then returns
            	// null and skips the request.
            	CustomLog.e(tag, e.toString());
                return null;
            }
        }
        
        try
        {
            contacts.put(STARTPARAM, contactSet);
        }
        catch (JSONException e)
        {
        	CustomLog.e(tag, e.toString());
            return null;
        }
        
        // The same encoding and query format as the asynchronous path. Only the send call at the
        // end differs.
        String strParams = URLEncoder.encode(contacts.toString());
        String q = "service=uploadContactsData" + "&params=" + strParams
            + "&accessToken=" + accessToken;
        // Returns whatever execSync yields, typed as List<ContanctsInfo>. Null from this method
        // itself means a null input list or a failure while building the JSON.
        return execSync(ConstConfig.getUploadContactsData(), q);
    }
    
    /**
     * 解析上传结果，示例：
     * {
     *   "status" : 1,
     *   "message" : "信息",
     *   "contacts" : [ {
     *     "contactId" : "contact01",
     *     "timestamp" : 1444206216
     *   } ]
     * }
     */
    @Override
    protected List<ContanctsInfo> parseContentBody(JSONObject json) throws InvalidateResponseException {
        try
        {
            // This InvalidateResponseException is thrown inside the try block but is not a
            // JSONException, so it passes the outer catch unchanged.
            if (null == json)
            {
                CustomLog.e(tag, "uploadContactsData invalidate reponse");
                throw new InvalidateResponseException();   
            }
            else
            {
                CustomLog.d("parseContentBody:",json.toString());
                // In every branch, the list gets one entry per element of the reply's "contacts"
                // array. A failure reply with an empty array therefore gives an empty list, and
                // its status and message do not appear in it.
                List<ContanctsInfo> list = new ArrayList<ContanctsInfo>();
                ContanctsInfo infos = null;
                
                // status is compared in its string form. Each else-if calls getString again until
                // one matches, and a reply with no status key throws JSONException, which becomes
                // InvalidateResponseException.
                if (json.getString("status").equals("-1001"))
                {
                	CustomLog.e("上传失败", "错误码为 -1001");
                    try{
                        // A missing "contacts" key throws JSONException from get, which becomes
                        // InvalidateResponseException. A value that is present but not an array,
                        // such as a plain string, fails this cast; the ClassCastException is
                        // logged and a new one is thrown, which escapes to the caller because it
                        // is not a JSONException.
                        JSONArray contactSet = (JSONArray)json.get("contacts");
                        for (int i = 0; i < contactSet.length(); i++)
                        {
                            // Only the top-level message and the fixed status are copied; the
                            // contact's own fields are not read. For example, three elements under
                            // contacts give three identical entries, each with status -1001.
                            infos = new ContanctsInfo();
                            infos.message = json.getString("message");
                            infos.status = -1001;
                            list.add(infos);
                        }
                    }catch (ClassCastException e) {
                        CustomLog.e(tag, "UploadContactsData ClassCastException :java.lang.String cannot be cast to org.json.JSONArray");
                        throw new ClassCastException();
                    }
                }
                else if(json.getString("status").equals("-1002") ){
                	CustomLog.e("上传失败", "错误码为 -1002");
                    try{
                        // Same pattern as -1001: one entry per array element, carrying the
                        // top-level message and status -1002, with no contact data.
                        JSONArray contactSet = (JSONArray)json.get("contacts");
                        for (int i = 0; i < contactSet.length(); i++)
                        {
                            infos = new ContanctsInfo();
                            infos.message = json.getString("message");
                            infos.status = -1002;
                            list.add(infos);
                        }
                    }catch (ClassCastException e) {
                        CustomLog.e(tag, "UploadContactsData ClassCastException :java.lang.String cannot be cast to org.json.JSONArray");
                        throw new ClassCastException(); 
                    }   
                    
                }
                else if(json.getString("status").equals("-1004"))
                {
                	CustomLog.e("上传失败", "错误码为 -1004");
                    try{
                        // Same pattern again: each entry carries only the message and status
                        // -1004.
                        JSONArray contactSet = (JSONArray)json.get("contacts");
                        for (int i = 0; i < contactSet.length(); i++)
                        {
                            infos = new ContanctsInfo();
                            infos.message = json.getString("message");
                            infos.status = -1004;
                            list.add(infos);
                        }
                    }catch (ClassCastException e) {
                        CustomLog.e(tag, "UploadContactsData ClassCastException :java.lang.String cannot be cast to org.json.JSONArray");
                        throw new ClassCastException();    
                    }
                    
                }
                else if(json.getString("status").equals("-1003"))
                {
                	CustomLog.e("上传失败", "错误码为 -1003");
                    try{
                        // -1003 is the only failure code whose contacts are parsed field by field.
                        // Each element must be a JSON object, or getJSONObject throws
                        // JSONException and the whole reply becomes InvalidateResponseException.
                        JSONArray contactSet = (JSONArray)json.get("contacts");
                        for (int i = 0; i < contactSet.length(); i++)
                        {
                            JSONObject contact = contactSet.getJSONObject(i);
                            infos = new ContanctsInfo();
                            infos.status = -1003;
                            infos.message = json.getString("message");
                            // Each simple field is copied only when its key is present; a missing
                            // key leaves whatever value a new ContanctsInfo starts with.
                            if(contact.has("name")){
                            	CustomLog.d("有name字段", "有name字段");
                                infos.name = contact.getString("name");
                            }
                            if(contact.has("contactId")){
                            	CustomLog.d("有contactId字段", "有contactId字段");
                                infos.contactId = contact.getString("contactId");
                            }
                            if(contact.has("nickName")){
                            	CustomLog.d("有nickName字段", "有nickName字段");
                                infos.nickName = contact.getString("nickName");
                            }
                            if(contact.has("clientLineNumber")){
                            	CustomLog.d("有clientLineNumber字段", "有clientLineNumber字段");
                                infos.clientLineNumber = contact.getString("clientLineNumber");
                            }
                            if(contact.has("timestamp")){
                            	CustomLog.d("有timestamp字段", "有timestamp字段");
                               // getLong converts the timestamp. A value that cannot be read as a
                               // number throws JSONException and fails the whole reply.
                               infos.timestamp = contact.getLong("timestamp");
                            }
                            
                            if(contact.has("extendProperties")){
                            	CustomLog.d("有extendProperties字段", "有extendProperties字段");
                                // The value is read as text and parsed again as an array. The next
                                // lines then take entries 0, 1 and 2 by position, matching the
                                // order the builders write: ServiceType, then AppType, then
                                // UserFrom. A reply with fewer than three entries, or with a
                                // different order, throws JSONException or ClassCastException.
                                JSONArray extendProperties = new JSONArray(contact.getString("extendProperties"));
                               
                                JSONObject myJsonObject = (JSONObject)extendProperties.get(0);
                                JSONArray everysave = myJsonObject.getJSONArray("ServiceType");
                                // Only the first element of each one-element array is read. For
                                // example, {"ServiceType":[1]} sets ServiceType to 1.
                                int ServiceTypeInfo = everysave.getInt(0);
                                infos.ServiceType = ServiceTypeInfo;
                                
                                JSONObject everysave2 = (JSONObject)extendProperties.get(1);
                                JSONArray everysave3 = everysave2.getJSONArray("AppType");
                                String AppTypeInfo = everysave3.getString(0);
                                infos.AppType = AppTypeInfo;
          
                                JSONObject everysave4 = (JSONObject)extendProperties.get(2);
                                JSONArray everysave5 = everysave4.getJSONArray("UserFrom");
                                int UserFromInfo = everysave5.getInt(0);
                                infos.UserFrom = UserFromInfo;
                            }else{
                            	CustomLog.d("没有extendProperties字段", "没有extendProperties字段");
                                // When extendProperties is absent, these fixed defaults are used:
                                // ServiceType 1, AppType "" and UserFrom 0.
                                infos.ServiceType = 1;
                                infos.AppType = "";
                                infos.UserFrom = 0;
                            }
            
                            
                            if(contact.has("nubeInfos")){
                            	CustomLog.d("有nubeInfos字段", "有nubeInfos字段");
                                // The first element is turned into text and parsed again as an
                                // object. Both contactUserId and nubeNumber are required there,
                                // and getString throws JSONException if either is missing.
                                JSONArray dateArray = new JSONArray(contact.getString("nubeInfos"));
                                
                                JSONObject jsonObject2 = new JSONObject(dateArray.get(0).toString());
                                
                                infos.contactUserId = jsonObject2.getString("contactUserId");
                                infos.nubeNumber = jsonObject2.getString("nubeNumber");
                            }
                            else
                            {
                            	CustomLog.d("没有nubeInfos字段", "没有nubeInfos字段");
                                // Without nubeInfos, both values fall back to "", so the phones
                                // step below starts from a non-empty-key state for contactUserId.
                                infos.contactUserId = "";
                                infos.nubeNumber = "";
                            }
                            
                            // phones is read after nubeInfos, so a contactUserId found here
                            // replaces the one taken from nubeInfos. A reply without phones keeps
                            // the contactUserId that nubeInfos supplied.
                            if(contact.has("phones"))
                            {
                            	CustomLog.d("有phones字段", "有phones字段");
                                JSONArray dateArray = new JSONArray(contact.getString("phones"));
                                JSONObject jsonObject = dateArray.getJSONObject(0);
                                // The path is the first element of phones, then its "移动电话" array,
                                // then that array's entry 0 parsed as an object. This is the same
                                // nesting the builders write, and a missing level throws
                                // JSONException.
                                JSONArray phoneArray = new JSONArray(jsonObject.getString("移动电话"));
                                
                                JSONObject jsonObject2 = new JSONObject(phoneArray.getString(0));
                                
                                if (jsonObject2.has("contactUserId"))
                                {
                                    infos.contactUserId = jsonObject2.getString("contactUserId");
                                }
                                
                                // number and trueNumber are set only when present, so a phone
                                // entry without them leaves those fields at their initial values.
                                if (jsonObject2.has("number"))
                                {
                                    infos.number = jsonObject2.getString("number");
                                }
                                if (jsonObject2.has("trueNumber"))
                                {
                                    infos.trueNumber = jsonObject2.getString("trueNumber");
                                }
                                
                            }else{
                            	CustomLog.d("没有phones", "没有phones字段");
                                if (null == infos.contactUserId)
                                {
                                    infos.contactUserId = "";
                                }
                                // When there is no phones key, number and trueNumber are set to
                                // "".
                                infos.number = "";
                                infos.trueNumber = "";
                            }
                            if(contact.has("urls")){
                            	CustomLog.d("有urls字段", "有urls字段");
                                JSONArray dateArray2 = new JSONArray(contact.getString("urls"));
                                
                                // The path is the first element of urls, then its headUrl array,
                                // then element 0 as text. For example, [{"headUrl":["h"]}] sets
                                // urls to "h".
                                JSONObject jsonObject3 = new JSONObject(dateArray2.getString(0));
                                
                                JSONArray dateArray3 = new JSONArray(jsonObject3.getString("headUrl"));
                                
                                infos.urls = (String) dateArray3.get(0).toString();
                                
                            }else{
                            	CustomLog.d("没有urls字段", "没有urls字段");
                                infos.urls = "";
                            }
                            
                            // One entry is added per contact element, so the list has the same
                            // length as the reply's array.
                            list.add(infos);
                        }
                        
                        
                    }catch (ClassCastException e) {
                        CustomLog.e(tag, "UploadContactsData ClassCastException :java.lang.String cannot be cast to org.json.JSONArray");
                        throw new ClassCastException();        
                    }
                    
                }
                else if(json.getString("status").equals("-2002"))
                {
                	CustomLog.e("上传失败", "错误码为 -2002");
                    try{
                        // Same pattern as the other bare failure codes: each entry carries only
                        // the top-level message and status -2002.
                        JSONArray contactSet = (JSONArray)json.get("contacts");
                        for (int i = 0; i < contactSet.length(); i++)
                        {
                            infos = new ContanctsInfo();
                            infos.message = json.getString("message");
                            infos.status = -2002;
                            list.add(infos);
                        }
                    }catch (ClassCastException e) {
                        CustomLog.e(tag, "UploadContactsData ClassCastException :java.lang.String cannot be cast to org.json.JSONArray");
                        throw new ClassCastException();        
                    }
                    
                }
                //成功
                else if(json.getString("status").equals("1"))
                {
                	CustomLog.d("上传成功：", "上传成功");
                    try{
                        // On success, each element contributes only contactId and timestamp, and
                        // only when those keys are present. The top-level status and message are
                        // copied into every entry.
                        JSONArray contactSet = (JSONArray)json.get("contacts");
                        for (int i = 0; i < contactSet.length(); i++)
                        {
                            JSONObject contact = contactSet.getJSONObject(i);
                            infos = new ContanctsInfo();

                            if (objExist("contactId", contact))
                            {
                                infos.contactId = contact.getString("contactId");
                            }
                            if (objExist("timestamp", contact))
                            {
                                infos.timestamp = contact.getLong("timestamp");
                            }
                            //成功的内容解析
                            if(objExist("status", json ))
                            {
                                // This branch runs only when status reads as "1", so getInt gives
                                // 1 here. For example, the reply in the javadoc gives one entry
                                // with contactId "contact01", timestamp 1444206216, status 1 and
                                // message "信息".
                                infos.status = json.getInt("status");
                            }
                            if(objExist("message", json))
                            {
                                // A success reply without message leaves message unset, and the
                                // logging loop below then passes that value to CustomLog.d.
                                infos.message = json.getString("message");
                            }
                            list.add(infos);
                        }
                    }catch (ClassCastException e) {
                        CustomLog.e(tag, "UploadContactsData ClassCastException :java.lang.String cannot be cast to org.json.JSONArray");
                        throw new ClassCastException();        
                    }
                }
                //未知
                else {
                    CustomLog.e(tag, "上传失败，错误码未知");
                    try{
                        // Any status not matched above ends up here, and the numeric code is taken
                        // from the status text itself.
                        JSONArray contactSet = (JSONArray)json.get("contacts");
                        for (int i = 0; i < contactSet.length(); i++)
                        {
                            infos = new ContanctsInfo();
                            infos.message = json.getString("message");
                            try {
                                // For example, a status of "-3000" gives -3000. Text that is not a
                                // number throws NumberFormatException, which is logged and
                                // rethrown as a new one; it escapes both catches. This only
                                // happens when contacts is non-empty, because the parse runs
                                // inside the loop.
                                infos.status = Integer.parseInt(json.getString("status"));
                            }catch (NumberFormatException excepotion) {
                                CustomLog.e(tag, "UploadContactsData NumberFormatException :invalid passed to a string-to-number conversion method");
                                throw new NumberFormatException();   
                            }
                            
                            list.add(infos);
                        }
                    }catch (ClassCastException e) {
                        CustomLog.e(tag, "UploadContactsData ClassCastException :java.lang.String cannot be cast to org.json.JSONArray");
                        throw new ClassCastException();        
                    }
                    
                }
                //打印解析结果
                for(int i= 0;i<list.size();i++){
                    ContanctsInfo contanctsInfo = list.get(i);
                    CustomLog.d("message：",contanctsInfo.message);
                    CustomLog.d("status：",contanctsInfo.status+"");
                }
                return list;
                
            }
        }
        catch (JSONException excepotion)
        {
        	CustomLog.e(tag, "UploadContactsData invalidate reponse");
            throw new InvalidateResponseException();       
        }
    }
    
    
    @Override
    protected Parser getParser() {
        
        // Each call returns a new ContactsParser; no parser instance is kept on this object.
        return new ContactsParser();
    }

    /**
     * Package-private; it gives the same result as json.has(key). Only the success branch uses it,
     * the other branches call has directly.
     */
    boolean objExist(String key, JSONObject json) {
        return json.has(key);
    }
}
