/*
 * Sends a praise value for one official-account article to "offacc/praise", together with the
 * token and the article id. The request returns -3 when the body cannot be built and otherwise
 * returns the code from exec. parseContentBody passes the response body through unchanged, so
 * callers read the raw JSON themselves.
 */
package cn.obvolor.datacenter.offaccscenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAppPraiseOffAccArticle extends MDSAbstractBusinessData<JSONObject> {

    private  String tag = MDSAppPraiseOffAccArticle.class.getName();



    public int appPraiseOffAccArticle(String token, String id, int praise) {

        CustomLog.d(tag, "appPraiseOffAccArticle token=" + token + "id =" + id + "praise =" + praise);

        String url =  ConstConfig.getMedicalCenterUrl() + "offacc/praise";

        JSONObject jo = new JSONObject();
        try {
            jo.put("token", token);
            jo.put("articleId", id);
            jo.put("praise", praise);
        } catch (JSONException e) {
            return -3;
        }

        return exec(url, jo.toString());
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

    @Override
    protected JSONObject parseContentBody(JSONObject jo) {
        return jo;
    }
}
