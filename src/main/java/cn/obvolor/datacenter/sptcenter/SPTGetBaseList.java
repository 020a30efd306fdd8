/*
 * Fetches the bases available for a token from the SPT center's student/getBase endpoint and
 * returns them as a list of SPTBaseInfo. getBaseList sends the token alone as a JSON body through
 * the inherited exec. parseContentBody maps each element of the reply's "data" array to an id, a
 * name and a display name.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTBaseInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetBaseList extends MDSAbstractBusinessData<List<SPTBaseInfo>> {

    public void getBaseList(String token) {
        JSONObject param = new JSONObject();
        // Only the token is sent; an exception from put is ignored and the request goes out
        // anyway.
        try {
            param.put("token", token);
        } catch (Exception exception) {
        }
        String searchUrl = ConstConfig.getSptCenterUrl() + "student/getBase";
        exec(searchUrl, NBSJSONObjectInstrumentation.toString(param));
    }

    @Override
    protected List<SPTBaseInfo> parseContentBody(JSONObject data) {
        // An empty list, not null, is returned when data or its "data" array is missing.
        List<SPTBaseInfo> params = new ArrayList<SPTBaseInfo>();
        if (data != null) {
            JSONArray datas = data.optJSONArray("data");
            if (datas != null) {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject tmp = datas.optJSONObject(i);
                    // Each array position adds one SPTBaseInfo, so elements that are not objects
                    // still appear as entries with unset fields.
                    SPTBaseInfo param = new SPTBaseInfo();
                    if (tmp != null) {
                        param.baseId = tmp.optString("baseId");
                        param.baseName = tmp.optString("baseName");
                        param.showName = tmp.optString("showName");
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
