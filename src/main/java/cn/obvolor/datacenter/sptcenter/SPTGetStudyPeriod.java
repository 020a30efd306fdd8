/*
 * Asks the server for the study period of a department and wraps the single studyPeriod string
 * from the data object in an SPTStudyPeroidInfo. getStudyPeriod sends token and deptId to
 * student/getStudyPeriod through the inherited exec, and getParser returns a new MedicalParser.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTStudyPeroidInfo;

import org.json.JSONObject;

public class SPTGetStudyPeriod extends MDSAbstractBusinessData<SPTStudyPeroidInfo> {

    public void getStudyPeriod(String token, String deptId) {

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("token", token);
            requestBody.put("deptId", deptId);
        } catch (Exception e) {
        }

        String content = ConstConfig.getSptCenterUrl() + "student/getStudyPeriod";
        exec(content, requestBody.toString());
    }

    @Override
    protected SPTStudyPeroidInfo parseContentBody(JSONObject contentBody) {
        SPTStudyPeroidInfo sptStudyPeroidInfo = new SPTStudyPeroidInfo();
        // A null body or missing data object leaves studyPeriod at its constructed default, and a
        // missing key gives an empty string.
        if (contentBody != null) {
            JSONObject jsonObject = contentBody.optJSONObject("data");
            if (jsonObject != null) {
                sptStudyPeroidInfo.studyPeriod = jsonObject.optString("studyPeriod");
            }
        }
        return sptStudyPeroidInfo;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

}
