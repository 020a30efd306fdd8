/*
 * Fetches each subject and its clinical log standards from the SPT center's student/getCilnicals
 * endpoint and builds a two-level list. getClinicalList sends baseId and token through the
 * inherited exec. parseContentBody walks the outer "data" array of subjects and, for each one, the
 * inner "logs" array, turning each inner element into an SPTClinicalInfo that is attached to its
 * subject's SPTClinicalListInfo.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.template.SPTClinicalInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTClinicalListInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetClinicalList extends MDSAbstractBusinessData<List<SPTClinicalListInfo>> {

    public void getClinicalList(String baseId, String token) {
        JSONObject param = new JSONObject();
        // An exception from put is swallowed, so the body may lack a key while the request still
        // goes out.
        try {
            param.put("baseId", baseId);
            param.put("token", token);
        } catch (Exception exception) {
        }
        String searchUrl = ConstConfig.getSptCenterUrl() + "student/getCilnicals";
        exec(searchUrl, NBSJSONObjectInstrumentation.toString(param));
    }

    @Override
    protected List<SPTClinicalListInfo> parseContentBody(JSONObject data) {
        // A missing data object or "data" array gives an empty list instead of null.
        List<SPTClinicalListInfo> params = new ArrayList<SPTClinicalListInfo>();
        if (data != null) {
            JSONArray datas = data.optJSONArray("data");
            if (datas != null) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject tmp = datas.optJSONObject(i);
                    // One SPTClinicalListInfo is added per outer element, even when that element
                    // is not a JSON object and so has no name, id or standards.
                    SPTClinicalListInfo param = new SPTClinicalListInfo();
                    if (tmp != null) {
                        param.courseName = tmp.optString("subjectName");
                        param.courseId = tmp.optString("subjectId");
                        // A subject without a "logs" array keeps whatever clinicalInfos its
                        // constructor creates, since nothing is added for it.
                        JSONArray logNorms = tmp.optJSONArray("logs");
                        if (logNorms != null) {
                            for (int j = 0; j < logNorms.length(); j++) {
                                JSONObject logNorm = logNorms.optJSONObject(j);
                                // Example: [{subjectId "s1", logs [{...}, {...}]}] gives one
                                // subject with two SPTClinicalInfo entries, each holding a
                                // logStandardName and a logStandardId.
                                SPTClinicalInfo info = new SPTClinicalInfo();
                                if (logNorm != null) {
                                    info.clinicalName = logNorm.optString("logStandardName");
                                    info.clinicalId = logNorm.optString("logStandardId");
                                }
                                // This relies on SPTClinicalListInfo creating clinicalInfos
                                // itself; a non-object inner element still adds a default
                                // SPTClinicalInfo.
                                param.clinicalInfos.add(info);
                            }
                        }
                    }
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
