/*
 * Fetches the list of links for an id. getLinkList posts the token and id to module/linklist and
 * ignores exec's return value. parseContentBody maps each object in the response's data array to
 * an MDSLinkInfo, keeping array order, to build the List result.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSLinkInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class MDSGetLinkList extends
        MDSAbstractBusinessData<List<MDSLinkInfo>> {
    public void getLinkList(String token,String id){
        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put("token", token);
            jsonObj.put("id", id);

        }catch(Exception e){

        }
        exec(ConstConfig.getMedicalCenterUrl()+"module/linklist",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }

    @Override
    protected List<MDSLinkInfo> parseContentBody(JSONObject responseJsonObject) {

        JSONObject contentObj = responseJsonObject;
        // A missing data key, or one that is not an array, yields an empty list, never null.
        JSONArray data = contentObj.optJSONArray("data");
        List<MDSLinkInfo> list = new ArrayList<MDSLinkInfo>();
        if(data != null){
            for(int i = 0;i<data.length();i++){
                JSONObject obj = data.optJSONObject(i);
                // Non-object elements are skipped, so an item's index in the result can differ
                // from its index in data.
                if(obj != null){
                    MDSLinkInfo info = new MDSLinkInfo();
                    // All nine fields are read with optString. The flag fields privilegeFlg,
                    // showIcon and refuseFlg stay strings even when the server sends numbers or
                    // booleans, so true arrives as "true". Absent keys become empty strings.
                    info.name = obj.optString("name");
                    info.subName = obj.optString("subName");
                    info.url = obj.optString("url");
                    info.createTime = obj.optString("createTime");
                    info.privilegeFlg = obj.optString("privilegeFlg");
                    info.privilegeTip = obj.optString("privilegeTip");
                    info.privilegeNube = obj.optString("privilegeNube");
                    info.showIcon = obj.optString("showIcon");
                    info.refuseFlg = obj.optString("refuseFlg");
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
