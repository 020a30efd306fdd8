/*
 * Fetches the download-file list for an id. getDownLoadList posts the token and id to
 * module/downloadlist and drops exec's return value. parseContentBody turns each object in the
 * response's data array into an MDSFileInfo and collects them, in array order, into the List
 * result.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSFileInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class MDSGetDownLoadList extends
        MDSAbstractBusinessData<List<MDSFileInfo>> {

    public void getDownLoadList(String token,String id){
        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put("token", token);
            jsonObj.put("id", id);

        }catch(Exception e){

        }
        exec(ConstConfig.getMedicalCenterUrl()+"module/downloadlist",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }

    @Override
    protected List<MDSFileInfo> parseContentBody(JSONObject responseJsonObject) {

        JSONObject contentObj = responseJsonObject;
        // optJSONArray returns null when data is missing or is not an array. The list then stays
        // empty instead of being null.
        JSONArray data = contentObj.optJSONArray("data");
        List<MDSFileInfo> list = new ArrayList<MDSFileInfo>();
        if(data != null){
            for(int i = 0;i<data.length();i++){
                JSONObject obj = data.optJSONObject(i);
                // Elements that are not JSON objects are skipped, so the list can be shorter than
                // data. For example, a data array holding an object and the number 5 yields one
                // entry.
                if(obj != null){
                    MDSFileInfo info = new MDSFileInfo();
                    // Every field, including fileSize and createTime, is read with optString. A
                    // missing key becomes an empty string, and a number sent by the server arrives
                    // as its text.
                    info.id = obj.optString("id");
                    info.fileName = obj.optString("fileName");
                    info.fileSize = obj.optString("fileSize");
                    info.url = obj.optString("url");
                    info.createTime = obj.optString("createTime");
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
