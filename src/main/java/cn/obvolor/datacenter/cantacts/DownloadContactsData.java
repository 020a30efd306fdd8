/*
 * Downloads one page of contacts and turns it into ContanctsInfo objects. Both entry points pack
 * timestamp, startLineNo, maxNum and hasDelete into a JSON object and URL-encode it. They send it
 * as the params field of a form-style string with service=downloadContactsData and the access
 * token. downloadContactsData goes through exec and returns an int, while downloadContactsDataSync
 * goes through execSync and returns the list. parseContentBody maps a reply's "contacts" array
 * into the list, and getParser supplies a DownlaodContactsParser, whose isOk accepts only status
 * 1.
 */
package cn.obvolor.datacenter.cantacts;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.cantacts.data.ContanctsInfo;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class DownloadContactsData extends AbstractBusinessData<List<ContanctsInfo>> {
    /**
     * Log tag fixed to this abstract class's name, so every subclass logs under the same tag.
     */
    private String tag = DownloadContactsData.class.getName();

    /**
     * Returns -3 when the parameter JSON cannot be built, otherwise whatever exec returns. The
     * request body is identical to the one downloadContactsDataSync sends, so a change to the
     * parameters must be made in both methods.
     */
    public int downloadContactsData(long timestamp, int startLineNo, int maxNum, int hasDelete, String access) {
        CustomLog.i(tag, "downloadContactsData");
        JSONObject json = new JSONObject();

        try {
            json.put("timestamp", timestamp);
            json.put("startLineNo", startLineNo);
            json.put("maxNum", maxNum);
            json.put("hasDelete", hasDelete);
        } catch (JSONException e) {
            return -3;
        }
        // The JSON is URL-encoded because it is embedded as a form value, so "{" becomes "%7B" and
        // a quote becomes "%22". The one-argument encode uses the platform default charset. The
        // access token is appended as given, without encoding.
        String param = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(json));
        return this.exec(ConstConfig.getDownloadContactsData(),
                "service=downloadContactsData" + "&params=" + param + "&accessToken=" + access);
    }

    /**
     * Returns null when the parameter JSON cannot be built; otherwise it returns execSync's result
     * for the same request string that downloadContactsData sends.
     */
    public List<ContanctsInfo> downloadContactsDataSync(long timestamp, int startLineNo, int maxNum, int hasDelete, String access) {
        CustomLog.i(tag, "downloadContactsData");
        JSONObject json = new JSONObject();

        try {
            json.put("timestamp", timestamp);
            json.put("startLineNo", startLineNo);
            json.put("maxNum", maxNum);
            json.put("hasDelete", hasDelete);
        } catch (JSONException e) {
            return null;
        }
        String param = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(json));
        return execSync(ConstConfig.getDownloadContactsData(),
                "service=downloadContactsData" + "&params=" + param + "&accessToken=" + access);
    }

    @Override
    protected List<ContanctsInfo> parseContentBody(JSONObject jo) throws InvalidateResponseException {
        try {

            // This exception is not a JSONException, so it leaves the method directly, without
            // passing through the handler at the end.
            if (jo == null) {
                CustomLog.e(tag, "downloadContactsData invalidate reponse");
                throw new InvalidateResponseException();
            } else {
                List<ContanctsInfo> mbody = new ArrayList<ContanctsInfo>();
                CustomLog.d("DownLoadCantactsInfo：", NBSJSONObjectInstrumentation.toString(jo));
                // "contacts" is required: a missing key throws JSONException and rejects the page.
                // A value that is not an array makes the cast throw ClassCastException, which the
                // JSONException handler does not catch.
                JSONArray array = (JSONArray) jo.get("contacts");
                // An empty array skips the loop and returns an empty list.
                if (array.length() > 0) {
                    CustomLog.d("有这么多联系人", "有" + array.length() + "个联系人");
                    for (int i = 0; i < array.length(); i++) {
                        CustomLog.d("第", i + "个联系人");
                        JSONObject listcont = array.getJSONObject(i);
                        CustomLog.d("内容为：", NBSJSONObjectInstrumentation.toString(listcont));
                        ContanctsInfo contanctsInfo = new ContanctsInfo();
                        // contactId, clientLineNumber and timestamp are required. If one is
                        // missing from any contact, getString or getLong throws and the whole page
                        // is rejected, not just that contact.
                        contanctsInfo.contactId = listcont.getString("contactId");
                        // isDeleted defaults to 0, and name and nickName default to "", when the
                        // key is absent.
                        if (listcont.has("isDeleted")) {// 删除联系人标志
                            contanctsInfo.isDeleted = listcont.getInt("isDeleted");
                        } else {
                            contanctsInfo.isDeleted = 0;
                            CustomLog.d("没有isDeleted字段", "没有isDeleted字段");
                        }
                        if (listcont.has("name")) {// 备注名
                            contanctsInfo.name = listcont.getString("name");
                        } else {
                            contanctsInfo.name = "";
                            CustomLog.d("没有name字段", "没有name字段");
                        }
                        if (listcont.has("nickName")) {// 昵称
                            contanctsInfo.nickName = listcont.getString("nickName");
                        } else {
                            contanctsInfo.nickName = "";
                            CustomLog.d("没有nickName字段", "没有nickName字段");
                        }
                        contanctsInfo.clientLineNumber = listcont.getString("clientLineNumber");
                        contanctsInfo.timestamp = listcont.getLong("timestamp");

                        if (listcont.has("extendProperties")) {
                            // The value is read as a string and reparsed as a JSON array, so a
                            // value that does not parse as an array rejects the page.
                            JSONArray extendProperties = NBSJSONArrayInstrumentation.init(listcont.getString("extendProperties"));
                            boolean flag_ServiceType, flag_AppType, flag_UserFrom, flag_accountType, flag_workUnit, flag_department, flag_professional, flag_officeTel,
                                    flag_saveToContactsTime, flag_userType, flag_model, flag_workUnitType;
                            // Each flag starts false and turns true only when element 0 of its
                            // key's array converts to the field's type. Keys never seen, or seen
                            // only in failed reads, get the defaults after the loop.
                            flag_accountType = flag_workUnit = flag_department = flag_professional = flag_officeTel = flag_saveToContactsTime = flag_userType = flag_model = flag_workUnitType = flag_ServiceType = flag_AppType = flag_UserFrom = false;
                            // 每个属性对象只按第一个键取值
                            for (int j = 0; j < extendProperties.length(); j++) {
                                // Each element is cast to JSONObject, so an element that is not an
                                // object throws ClassCastException. An empty object {} makes
                                // keys().next() throw NoSuchElementException, and neither
                                // exception is caught by the JSONException handler.
                                CustomLog.d("有属性", (((JSONObject) extendProperties.get(j)).keys().next()).toString() + " 属性");
                                if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "UserFrom")) {
                                    // getJSONArray is outside the inner try, so a value that is
                                    // not an array rejects the page. Only the element-0 conversion
                                    // is guarded: {"UserFrom":[]} leaves the flag false and
                                    // UserFrom becomes 0, while {"UserFrom":["3"]} gives 3,
                                    // because getInt converts numeric strings.
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("UserFrom");
                                    try {
                                        // If a key repeats, the later object wins, and a failed
                                        // later read clears the flag. For example,
                                        // [{"UserFrom":[2]},{"UserFrom":[]}] ends with UserFrom 0.
                                        contanctsInfo.UserFrom = jsonArray.getInt(0);
                                        flag_UserFrom = true;
                                    } catch (Exception e) {
                                        CustomLog.d(tag, "coninfo.UserFrom error: " + e.getMessage());
                                        flag_UserFrom = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "ServiceType")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("ServiceType");
                                    try {
                                        contanctsInfo.ServiceType = jsonArray.getInt(0);
                                        flag_ServiceType = true;
                                    } catch (Exception e) {
                                        CustomLog.d(tag, "coninfo.ServiceType error: " + e.getMessage());
                                        flag_ServiceType = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "AppType")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("AppType");
                                    try {
                                        // AppType, workUnit, department, professional, officeTel,
                                        // saveToContactsTime and model are read with getString.
                                        // The other integer fields follow the same pattern as
                                        // UserFrom.
                                        contanctsInfo.AppType = jsonArray.getString(0);
                                        flag_AppType = true;
                                    } catch (Exception e) {
                                        CustomLog.d(tag, "coninfo.AppType error: " + e.getMessage());
                                        flag_AppType = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "accountType")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("accountType");
                                    try {
                                        contanctsInfo.accountType = jsonArray.getInt(0);
                                        flag_accountType = true;
                                    } catch (Exception e) {
                                        CustomLog.e(tag, "coninfo.accountType error: " + e.getMessage());
                                        flag_accountType = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "workUnitType")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("workUnitType");
                                    try {
                                        contanctsInfo.workUnitType = jsonArray.getInt(0);
                                        flag_workUnitType = true;
                                    } catch (Exception e) {
                                        CustomLog.e(tag, "coninfo.workUnitType error: " + e.getMessage());
                                        flag_workUnitType = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "workUnit")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("workUnit");
                                    try {
                                        contanctsInfo.workUnit = jsonArray.getString(0);
                                        flag_workUnit = true;
                                    } catch (Exception e) {
                                        CustomLog.e(tag, "coninfo.workUnit  error: " + e.getMessage());
                                        flag_workUnit = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "department")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("department");
                                    try {
                                        contanctsInfo.department = jsonArray.getString(0);
                                        flag_department = true;
                                    } catch (Exception e) {
                                        CustomLog.e(tag, "coninfo.department error: " + e.getMessage());
                                        flag_department = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "professional")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("professional");
                                    try {
                                        contanctsInfo.professional = jsonArray.getString(0);
                                        flag_professional = true;
                                    } catch (Exception e) {
                                        CustomLog.e(tag, "coninfo.professional error: " + e.getMessage());
                                        flag_professional = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "officeTel")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("officeTel");
                                    try {
                                        contanctsInfo.officeTel = jsonArray.getString(0);
                                        flag_officeTel = true;
                                    } catch (Exception e) {
                                        CustomLog.e(tag, "coninfo.officeTel error: " + e.getMessage());
                                        flag_officeTel = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "saveToContactsTime")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("saveToContactsTime");
                                    try {
                                        contanctsInfo.saveToContactsTime = jsonArray.getString(0);
                                        flag_saveToContactsTime = true;
                                    } catch (Exception e) {
                                        CustomLog.e(tag, "coninfo.saveToContactsTime error: " + e.getMessage());
                                        flag_saveToContactsTime = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "userType")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("userType");
                                    try {
                                        contanctsInfo.userType = jsonArray.getInt(0);
                                        flag_userType = true;
                                    } catch (Exception e) {
                                        CustomLog.e(tag, "coninfo.userType error: " + e.getMessage());
                                        flag_userType = false;
                                    }
                                } else if ((((JSONObject) extendProperties.get(j)).keys().next()).toString().equals(
                                        "model")) {
                                    JSONArray jsonArray = ((JSONObject) extendProperties.get(j))
                                            .getJSONArray("model");
                                    try {
                                        contanctsInfo.model = jsonArray.getString(0);
                                        flag_model = true;
                                    } catch (Exception e) {
                                        CustomLog.e(tag, "coninfo.model error: " + e.getMessage());
                                        flag_model = false;
                                    }
                                }
                            }

                            // 未取到的属性置为默认值
                            if (!flag_UserFrom) {
                                contanctsInfo.UserFrom = 0;
                            }
                            if (!flag_ServiceType) {
                                // ServiceType is the only property whose fallback is 1 rather than
                                // 0 or "". The branch without extendProperties uses the same
                                // value.
                                contanctsInfo.ServiceType = 1;
                            }
                            if (!flag_AppType) {
                                contanctsInfo.AppType = "";
                            }
                            if (!flag_accountType) {
                                contanctsInfo.accountType = 0;
                            }
                            if (!flag_workUnitType) {
                                contanctsInfo.workUnitType = 0;
                            }
                            if (!flag_workUnit) {
                                contanctsInfo.workUnit = "";
                            }
                            if (!flag_department) {
                                contanctsInfo.department = "";
                            }
                            if (!flag_professional) {
                                contanctsInfo.professional = "";
                            }
                            if (!flag_officeTel) {
                                contanctsInfo.officeTel = "";
                            }
                            if (!flag_saveToContactsTime) {
                                contanctsInfo.saveToContactsTime = "";
                            }
                            if (!flag_userType) {
                                contanctsInfo.userType = 0;
                            }
                            if (!flag_model) {
                                contanctsInfo.model = "";
                            }
                        } else {
                            // Without extendProperties only ServiceType, AppType and UserFrom are
                            // set. The other nine extension fields keep whatever a new
                            // ContanctsInfo holds.
                            CustomLog.d("没有extendProperties字段", "没有extendProperties字段");
                            contanctsInfo.ServiceType = 1;
                            contanctsInfo.AppType = "";
                            contanctsInfo.UserFrom = 0;
                        }


                        // Only the first nubeInfos entry is read, and an empty array rejects the
                        // page. The contactUserId set here is replaced only by one that the phones
                        // or emails blocks below carry.
                        if (listcont.has("nubeInfos")) {
                            JSONArray nubeInfos = NBSJSONArrayInstrumentation.init(listcont.getString("nubeInfos"));
                            // Element 0 is converted to text and reparsed, so an entry that is not
                            // an object raises JSONException and rejects the page.
                            JSONObject json = NBSJSONObjectInstrumentation.init(nubeInfos.get(0).toString());
                            if (json.has("contactUserId")) {
                                contanctsInfo.contactUserId = json.getString("contactUserId");
                            } else {
                                CustomLog.d("没有contactUserId字段", "没有contactUserId字段");
                                contanctsInfo.contactUserId = "";
                            }
                            if (json.has("nubeNumber")) {
                                contanctsInfo.nubeNumber = json.getString("nubeNumber");
                            } else {
                                contanctsInfo.nubeNumber = "";
                            }
                        } else {
                            CustomLog.d("没有nubeInfos字段", "没有nubeInfos字段");
                            contanctsInfo.contactUserId = "";
                            contanctsInfo.nubeNumber = "";
                        }

                        // Only the first "移动电话" entry of the first phones object is read, and that
                        // entry is itself JSON text that is reparsed. An empty phones array makes
                        // getJSONObject(0) throw and rejects the page. Without a contactUserId in
                        // that entry, the one set from nubeInfos is kept.
                        if (listcont.has("phones")) {
                            JSONArray phones = NBSJSONArrayInstrumentation.init(listcont.getString("phones"));
                            if (phones.getJSONObject(0).has("移动电话")) {
                                JSONArray ydphones = NBSJSONArrayInstrumentation.init(phones.getJSONObject(0).getString("移动电话"));
                                JSONObject json = NBSJSONObjectInstrumentation.init(ydphones.getString(0));
                                if (json.has("contactUserId")) {
                                    contanctsInfo.contactUserId = json.getString("contactUserId");
                                }
                                if (json.has("number")) {
                                    contanctsInfo.number = json.getString("number");
                                } else {
                                    contanctsInfo.number = "";
                                }
                                if (json.has("trueNumber")) {
                                    contanctsInfo.trueNumber = json.getString("trueNumber");
                                } else {
                                    contanctsInfo.trueNumber = "";
                                }
                            } else {
                                CustomLog.d("没有移动电话", "没有移动电话字段");
                                contanctsInfo.number = "";
                                contanctsInfo.trueNumber = "";
                            }
                        } else {
                            CustomLog.d("没有phones", "没有phones字段");
                            contanctsInfo.number = "";
                            contanctsInfo.trueNumber = "";

                        }

                        // This block runs after the nubeInfos and phones blocks. A contactUserId in
                        // the first "工作" email entry replaces theirs; without one, theirs is kept.
                        if (listcont.has("emails")) {
                            JSONArray emails = NBSJSONArrayInstrumentation.init(listcont.getString("emails"));
                            // As with phones, an empty emails array makes getJSONObject(0) throw
                            // JSONException and rejects the whole page.
                            if (emails.getJSONObject(0).has("工作")) {
                                JSONArray gzemails = NBSJSONArrayInstrumentation.init(emails.getJSONObject(0).getString("工作"));
                                JSONObject json = NBSJSONObjectInstrumentation.init(gzemails.getString(0));
                                if (json.has("contactUserId")) {
                                    contanctsInfo.contactUserId = json.getString("contactUserId");
                                }
                                if (json.has("email")) {
                                    contanctsInfo.email = json.getString("email");
                                } else {
                                    contanctsInfo.email = "";
                                }

                            } else {
                                CustomLog.d("没有工作", "没有工作字段");
                                contanctsInfo.email = "";
                            }

                        } else {
                            CustomLog.d("没有emails", "没有emails字段");
                            contanctsInfo.email = "";
                        }

                        if (listcont.has("urls")) {
                            // Element 0 of urls is reparsed as an object, and only the first
                            // headUrl value is kept, as text. An empty urls or headUrl array
                            // throws JSONException and rejects the page.
                            JSONArray urls = NBSJSONArrayInstrumentation.init(listcont.getString("urls"));
                            JSONObject json = NBSJSONObjectInstrumentation.init(urls.getString(0));
                            if (json.has("headUrl")) {
                                JSONArray headUrl = NBSJSONArrayInstrumentation.init(json.getString("headUrl"));
                                contanctsInfo.urls = headUrl.get(0).toString();
                            } else {
                                CustomLog.d("没有headUrl字段", "没有headUrl字段");
                                contanctsInfo.urls = "";
                            }
                        } else {
                            CustomLog.d("没有urls字段", "没有urls字段");
                            contanctsInfo.urls = "";
                        }
                        // A contact is added only after every block above succeeds. Any
                        // JSONException, even from the last contact, discards the whole list.
                        mbody.add(contanctsInfo);
                    }
                }

                return mbody;
            }

        } catch (JSONException e) {
            // Every JSONException from the parsing above ends here and becomes an
            // InvalidateResponseException, so callers never get a partial page.
            CustomLog.e(tag, "DownLoadContacts  invalidate reponse" + e);
            throw new InvalidateResponseException();

        }

    }

    @Override
    protected Parser getParser() {
        // A new parser per call, so success requires the reply's status to be exactly 1.
        return new DownlaodContactsParser();
    }

    /**
     * Returns whether onj has the key; a null onj throws NullPointerException.
     */
    boolean objExist(String ExistName, JSONObject onj) {
        return onj.has(ExistName);
    }
}
