/*
 * Retrieves the token's play history from offacc/playhist. getPlayList sends a body holding only
 * the token and ignores exec's result. parseContentBody turns each object in the response's data
 * array into an MDSPlayListInfo and returns them as a list.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSPlayListInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class MDSGetPlayList extends
        MDSAbstractBusinessData<List<MDSPlayListInfo>> {

    public void getPlayList(String token){
        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put("token", token);
        }catch(Exception e){

        }
        exec(ConstConfig.getMedicalCenterUrl()+"offacc/playhist",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }


    @Override
    protected List<MDSPlayListInfo> parseContentBody(JSONObject responseJsonObject) {
        JSONObject contentObj = responseJsonObject;
        // A missing data key, or one that is not an array, gives an empty list.
        JSONArray data = contentObj.optJSONArray("data");
        List<MDSPlayListInfo> list = new ArrayList<MDSPlayListInfo>();
        if(data != null){
            for(int i = 0;i<data.length();i++){
                JSONObject obj = data.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list may be shorter than
                // data.
                if(obj != null){
                    MDSPlayListInfo info = new MDSPlayListInfo();
                    info.id = obj.optString("id");
                    info.name = obj.optString("name");
                    // progress keeps the server's value as text through optString, so a numeric 30
                    // becomes "30". It must be parsed before any arithmetic, and it becomes an
                    // empty string when absent.
                    info.progress = obj.optString("progress");
                    info.previewUrl = obj.optString("previewUrl");
                    info.showFlg = obj.optString("showFlg");
                    list.add(info);
                }

            }
        }

        return list;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
