/*
 * Lists remote-video entries for the token from remotevedio/list. getRemoteVideo posts only the
 * token and ignores exec's return value. parseContentBody maps each element of the response's data
 * array to an MDSRemoteVideoInfo holding account, hospital, department, roomName and id.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSRemoteVideoInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class MDSGetRemoteVideo extends MDSAbstractBusinessData<List<MDSRemoteVideoInfo>> {
    @Override
    protected List<MDSRemoteVideoInfo> parseContentBody(JSONObject responseJsonObject) {
        List<MDSRemoteVideoInfo> list = new ArrayList<MDSRemoteVideoInfo>();
        // One variable is reused across the loop, but a new object is created for each element, so
        // no two list entries share state.
        MDSRemoteVideoInfo info=null;
        // An absent or non-array data leaves the list empty rather than null.
        JSONArray data = responseJsonObject.optJSONArray("data");
        if(data != null){
            for(int i = 0;i<data.length();i++){
                JSONObject obj = data.optJSONObject(i);

                info = new MDSRemoteVideoInfo();
                // Each field is read with optString, so a missing key becomes an empty string.
                info.account = obj.optString("account");
                info.hospital = obj.optString("hospital");
                info.department = obj.optString("department");
                info.roomName = obj.optString("roomName");
                info.id = obj.optString("id");
                list.add(info);
            }
        }

        return list;
    }
    public void getRemoteVideo(String token){

        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put("token", token);
        }catch(Exception e){
        }
        exec(ConstConfig.getMedicalCenterUrl()+"remotevedio/list",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
