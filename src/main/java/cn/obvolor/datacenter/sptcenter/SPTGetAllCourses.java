/*
 * Fetches the list of subjects for one base from the SPT center's student/getSubjectByInstitute
 * endpoint. getAllCourses sends token and baseId as a JSON body through the inherited exec.
 * parseContentBody turns each element of the reply's "data" array into an SPTCourseInfo holding an
 * id and a name.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTCourseInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetAllCourses extends MDSAbstractBusinessData<List<SPTCourseInfo>> {

    public void getAllCourses(String token, String baseId) {
        JSONObject param = new JSONObject();
        // Exceptions from put are ignored, so the request still goes out even if a key could not
        // be added.
        try {
            param.put("token", token);
            param.put("baseId", baseId);
        } catch (Exception exception) {
        }
        String searchUrl = ConstConfig.getSptCenterUrl() + "student/getSubjectByInstitute";
        exec(searchUrl, NBSJSONObjectInstrumentation.toString(param));
    }

    @Override
    protected List<SPTCourseInfo> parseContentBody(JSONObject data) {
        // A null data object or a missing "data" array yields an empty list.
        List<SPTCourseInfo> params = new ArrayList<SPTCourseInfo>();
        if (data != null) {
            JSONArray datas = data.optJSONArray("data");
            if (datas != null) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject tmp = datas.optJSONObject(i);
                    // Every array position gives one SPTCourseInfo; a non-object element still
                    // adds an instance whose fields are never set.
                    SPTCourseInfo param = new SPTCourseInfo();
                    if (tmp != null) {
                        // optString returns an empty string for a missing key, so an absent id
                        // becomes "" rather than null.
                        param.courseId = tmp.optString("subjectId");
                        param.courseName = tmp.optString("subjectName");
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
