/*
 * Sends a teacher's audit result for one log, or the same result for several logs at once, built
 * from an SPTTemplateWaitAuditInfo. submitAudit and submitBatchAudit build the same body: token
 * plus a data object holding the log reference, auditTempId and an auditDetail array with one
 * object per template field. The two methods differ only in the URL and in naming the log key
 * logId or logIds. parseContentBody hands back the response body untouched, so callers inspect the
 * raw JSON themselves.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateAuditInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateWaitAuditInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交审核/批量提交审核
 */
public class SPTSubmitAudit extends MDSAbstractBusinessData<JSONObject> {

    public void submitAudit(String token, SPTTemplateWaitAuditInfo sptTemplateWaitAuditInfo) {
        JSONObject requestBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonData = new JSONObject();
        try {
            requestBody.put("token", token);
            // With a null info object, data is sent as an empty JSON object and no log or detail
            // is included.
            if(null != sptTemplateWaitAuditInfo){
                jsonData.put("logId", sptTemplateWaitAuditInfo.logId);
                jsonData.put("auditTempId", sptTemplateWaitAuditInfo.auditTempId);
                // A null element still appends an empty object, which keeps each detail at the
                // same index as its template field. For example, three fields with the second one
                // null send three entries, and the middle one is {}.
                for (int i = 0; i < sptTemplateWaitAuditInfo.auditInfos.size(); i++) {
                    SPTTemplateAuditInfo sptTemplateAuditInfo = sptTemplateWaitAuditInfo.auditInfos.get(i);
                    JSONObject jsonObject = new JSONObject();
                    if(null != sptTemplateAuditInfo){
                        // Fields are renamed to the server's keys; for example, temlateAuditValue
                        // is sent as tempKeyValue and tempKeyTip as tip.
                        jsonObject.put("tempKeyType", sptTemplateAuditInfo.templateAuditType);
                        jsonObject.put("tempKeyId", sptTemplateAuditInfo.templateAuditId);
                        jsonObject.put("tempKeyName", sptTemplateAuditInfo.templateAuditName);
                        jsonObject.put("defaultValue", sptTemplateAuditInfo.templateAuditDefaultValue);
                        jsonObject.put("showName", sptTemplateAuditInfo.showName);
                        jsonObject.put("tip", sptTemplateAuditInfo.tempKeyTip);
                        jsonObject.put("tempKeyValue", sptTemplateAuditInfo.temlateAuditValue);
                    }

                    jsonArray.put(jsonObject);
                }
                jsonData.put("auditDetail", jsonArray);
            }

            // Any exception while building is caught and ignored, and the body, with whatever was
            // added so far, is still sent.
            requestBody.put("data", jsonData);
        } catch (Exception e) {
        }

        String content = ConstConfig.getSptCenterUrl() + "teacher/submitAudit";
        exec(content, requestBody.toString());
    }

    public void submitBatchAudit(String token, SPTTemplateWaitAuditInfo sptTemplateWaitAuditInfo) {
        JSONObject requestBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonData = new JSONObject();
        try {
            requestBody.put("token", token);
            if(null != sptTemplateWaitAuditInfo){
                // The batch endpoint takes the same logId field under the key logIds. Whatever
                // logId holds for several logs is passed through unchanged.
                jsonData.put("logIds", sptTemplateWaitAuditInfo.logId);
                jsonData.put("auditTempId", sptTemplateWaitAuditInfo.auditTempId);
                for (int i = 0; i < sptTemplateWaitAuditInfo.auditInfos.size(); i++) {
                    SPTTemplateAuditInfo sptTemplateAuditInfo = sptTemplateWaitAuditInfo.auditInfos.get(i);
                    JSONObject jsonObject = new JSONObject();
                    if(null != sptTemplateAuditInfo){
                        jsonObject.put("tempKeyType", sptTemplateAuditInfo.templateAuditType);
                        jsonObject.put("tempKeyId", sptTemplateAuditInfo.templateAuditId);
                        jsonObject.put("tempKeyName", sptTemplateAuditInfo.templateAuditName);
                        jsonObject.put("defaultValue", sptTemplateAuditInfo.templateAuditDefaultValue);
                        jsonObject.put("showName", sptTemplateAuditInfo.showName);
                        jsonObject.put("tip", sptTemplateAuditInfo.tempKeyTip);
                        jsonObject.put("tempKeyValue", sptTemplateAuditInfo.temlateAuditValue);
                    }

                    jsonArray.put(jsonObject);
                }
                jsonData.put("auditDetail", jsonArray);
            }

            requestBody.put("data", jsonData);
        } catch (Exception e) {
        }

        // Apart from that key and this URL, the body matches submitAudit, so changes to the detail
        // mapping must be made in both methods.
        String content = ConstConfig.getSptCenterUrl() + "teacher/batchSubmitAudit";
        exec(content, requestBody.toString());
    }

    @Override
    protected JSONObject parseContentBody(JSONObject contentBody) {
        // No mapping is done: the caller receives the response JSONObject as given, including
        // null.
        return contentBody;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

}
