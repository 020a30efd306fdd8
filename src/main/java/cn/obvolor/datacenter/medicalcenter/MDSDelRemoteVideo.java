/*
 * Posts the token and an accounts array to remotevedio/delete to remove remote-video entries for
 * those accounts. delRemoteVideo does not return exec's result, and parseContentBody always yields
 * an empty string, so the response body carries nothing back to callers.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class MDSDelRemoteVideo extends MDSAbstractBusinessData<String> {

    @Override
    protected String parseContentBody(JSONObject responseJsonObject) {

        return "";
    }
    public void delRemoteVideo(String token, List<String> accountlist){

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("token", token);
            JSONArray  jsonArray = new JSONArray();
            // Accounts are copied into the JSON array in list order, one element per entry. An
            // empty list sends an empty accounts array, and duplicates are sent as they are.
            for(int i=0;i<accountlist.size();i++){
                String str = accountlist.get(i);
                jsonArray.put(str);
            }
            jsonObj.put("accounts", jsonArray);

        } catch (Exception e) {

        }
        exec(ConstConfig.getMedicalCenterUrl() + "remotevedio/delete",
                NBSJSONObjectInstrumentation.toString(jsonObj));

    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
