/*
 * Requests the list of research types for a base and turns the response's data array into
 * SPTSrInfo objects. getSrList builds a JSON body with token and baseId and passes it, with the
 * student/getResearchType URL, to the inherited exec. The response later reaches parseContentBody,
 * and getParser supplies a new MedicalParser on each call.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTSrInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取科研类型
 */
public class SPTGetSrList extends MDSAbstractBusinessData<List<SPTSrInfo>> {

    public void getSrList(String token, String baseId){
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("token",token);
            requestBody.put("baseId",baseId);
        } catch (Exception e) {
        }

        String content = ConstConfig.getSptCenterUrl() + "student/getResearchType";
        exec(content, requestBody.toString());
    }

    @Override
    protected List<SPTSrInfo> parseContentBody(JSONObject contentBody) {
        List<SPTSrInfo> sptSrInfoList= new ArrayList<SPTSrInfo>();
        // A null body or a missing or non-array data field yields an empty list, never null.
        if(contentBody != null){
            JSONArray jsonArray = contentBody.optJSONArray("data");
            if (jsonArray != null){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    SPTSrInfo sptSrInfo = new SPTSrInfo();
                    // An element that is not an object still adds an SPTSrInfo with default
                    // fields, so the list keeps one entry per array element. Missing keys come
                    // back from optString as empty strings.
                    if(jsonObject != null){
                        sptSrInfo.researchId = jsonObject.optString("researchId");
                        sptSrInfo.researchName = jsonObject.optString("researchName");
                        sptSrInfo.hasTemp = jsonObject.optString("hasTemp");
                    }
                    sptSrInfoList.add(sptSrInfo);
                }
            }
        }

        return sptSrInfoList;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

}
