/*
 * Queries the live-stream status for a content and article pair at device/getlivestatus.
 * parseContentBody copies status, stillurl and playurl from the response's data object into a new
 * MDSLiveStatus. getLiveStatus builds the request and ignores exec's return value.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSLiveStatus;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class MDSGetLiveStatus extends
        MDSAbstractBusinessData<MDSLiveStatus> {

    @Override
    protected MDSLiveStatus parseContentBody(JSONObject responseJsonObject) {
        // An MDSLiveStatus is returned in every case. When the response is null or has no data
        // object, its fields keep whatever defaults MDSLiveStatus gives them.
        MDSLiveStatus liveStatus = new MDSLiveStatus();
        if(responseJsonObject !=null){
            JSONObject contentObj = responseJsonObject.optJSONObject("data");
            if(contentObj !=null){
                // optInt returns 0 when status is absent or cannot be read as a number. The two
                // URLs fall back to empty strings.
                liveStatus.status = contentObj.optInt("status");
                liveStatus.stillurl = contentObj.optString("stillurl");
                liveStatus.playurl = contentObj.optString("playurl");
            }else{
                return liveStatus;
            }
        }
        return liveStatus;
    }

    /**
     * Sends contentID and articleID under exactly those key spellings. exec's return value is not
     * passed on.
     */
    public void getLiveStatus(String token,String contentID,String articleID){
        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put("token", token);
            jsonObj.put("contentID", contentID);
            jsonObj.put("articleID", articleID);

        }catch(Exception e){

        }
        exec(ConstConfig.getMedicalCenterUrl()+"device/getlivestatus",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }
    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
