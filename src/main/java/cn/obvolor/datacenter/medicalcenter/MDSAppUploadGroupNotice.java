/*
 * Posts a group notice to group/uploadnotice. The notice text is URL-encoded first, then sent with
 * the token and group id as a JSON body, and exec's int is returned.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONObject;

/***
 * 公告
 */
@NBSInstrumented
public abstract class MDSAppUploadGroupNotice extends
        MDSAbstractBusinessData<JSONObject> {

    private String tag = MDSAppUploadGroupNotice.class.getName();

    public int appUploadGroupNotice(String token, String groupID,String description) {
        CustomLog.d(tag,"appUploadGroupNotice +token =***"+"groupId ="+groupID+"noticeContent ="+description);

        JSONObject jsonObj = new JSONObject();
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into +, so "a b" is sent as a+b and the receiver must decode it. A null description
        // throws NullPointerException here, outside the try.
        String nitce  = URLEncoder.encode(description);
        try {
            jsonObj.put("token", token);
            jsonObj.put("groupId", groupID);
            jsonObj.put("noticeContent", nitce);
        } catch (Exception e) {

        }
        return exec(ConstConfig.getMedicalCenterUrl() + "group/uploadnotice",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

}
