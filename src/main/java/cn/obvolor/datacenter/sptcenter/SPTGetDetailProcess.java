/*
 * Fetches a student's training record for a base from the SPT center's student/getStudyInfo
 * endpoint and returns it as a list of SPTProcessInfo. getDetailProcess sends token and baseId
 * through the inherited exec. parseContentBody walks the reply's "data" array and, for each stage,
 * copies its training dates, description and state, then turns its nested "logDetail" array into
 * SPTDetailProcessInfo entries held by that stage.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTDetailProcessInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTProcessInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetDetailProcess extends MDSAbstractBusinessData<List<SPTProcessInfo>> {

    public void getDetailProcess(String baseId, String token) {
        JSONObject param = new JSONObject();
        // An exception from put is swallowed, so any key after the failing one is missing but the
        // request is still sent.
        try {
            param.put("token", token);
            param.put("baseId", baseId);
        } catch (Exception exception) {
        }
        String searchUrl = ConstConfig.getSptCenterUrl() + "student/getStudyInfo";
        exec(searchUrl, NBSJSONObjectInstrumentation.toString(param));
    }

    @Override
    protected List<SPTProcessInfo> parseContentBody(JSONObject data) {
        // The list is empty, not null, when data or its "data" array is missing.
        List<SPTProcessInfo> params = new ArrayList<SPTProcessInfo>();
        if (data != null) {
            JSONArray datas = data.optJSONArray("data");
            if (datas != null) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject tmp = datas.optJSONObject(i);
                    SPTProcessInfo param = new SPTProcessInfo();
                    if (tmp != null) {
                        param.trainStart = tmp.optString("trainStart");
                        param.trainEnd = tmp.optString("trainEnd");
                        // timeEvent is filled from "logDesc" and processStaus from "state"; every
                        // value stays a string.
                        param.timeEvent = tmp.optString("logDesc");
                        param.processStaus = tmp.optString("state");
                        // A stage without a "logDetail" array is still added below, keeping
                        // whatever detailProcessInfos its constructor creates.
                        JSONArray logDetails = tmp.optJSONArray("logDetail");
                        if (logDetails != null) {
                            for (int j = 0; j < logDetails.length(); j++) {
                                JSONObject logDetail = logDetails.optJSONObject(j);
                                // This relies on SPTProcessInfo creating detailProcessInfos
                                // itself; a stage whose logDetail is [{detail "a"}, 3] gets two
                                // entries, the second with no text.
                                SPTDetailProcessInfo info = new SPTDetailProcessInfo();
                                if (logDetail != null) {
                                    info.detailDesc = logDetail.optString("detail");
                                }
                                param.detailProcessInfos.add(info);
                            }
                        }
                    }
                    // Each outer array position adds a stage, including non-object elements, which
                    // leave every field unset.
                    params.add(param);
                }
            }
        }
        return params;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

}
