/*
 * Requests playback details for one piece of content from "offacc/contentinfo", sending the token,
 * content id and content type. The type is also kept in a field so that parseContentBody, which
 * reads the type stored by the latest appGetVideoInfo call, chooses between the "flvUrl" and "url"
 * fields. The result is a PlayerInfo holding preview type, play URL and poster.
 */
package cn.obvolor.datacenter.offaccscenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.offaccscenter.data.PlayerInfo;
import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAppGetVideoInfo extends MDSAbstractBusinessData<PlayerInfo> {
    //本地log tag
    private String tag = MDSAppGetVideoInfo.class.getName();

    /**
     * Content type from the latest request; it decides which URL field parseContentBody reads.
     */
    private int type;

    /**
     * 功能:获取内容的播放信息
     * 
     * @param token
     *            用户token
     * @param contentId
     *            内容id
     *  @param type 内容类型
     * 
     * @return 操作返回码
     */
    public int appGetVideoInfo(String token, String contentId, int type) {
        CustomLog.d(tag, "appGetVideoInfo token=" + token + "urlId = " + contentId + "contentType =" + type);
        String url =  ConstConfig.getMedicalCenterUrl() + "offacc/contentinfo";

        // 建立消息体json对象
        JSONObject jo = new JSONObject();
        try {
            // The type is stored before the body is built, so it stays updated even when this
            // method returns -3.
            this.type = type;
            jo.put("token", token);
            jo.put("contentId", contentId);
            jo.put("contentType", type);
        } catch (Exception e) {
            return -3;
        }

        return exec(url, jo.toString());
    }

    @Override
    protected PlayerInfo parseContentBody(JSONObject jo) throws InvalidateResponseException {
        PlayerInfo playerInfo;
        try {

            if (jo == null) {
                CustomLog.e(tag, "appGetVideoInfo invalidate reponse");
                throw new InvalidateResponseException();
            }
            // A missing or non-object "data" throws JSONException, which the catch below turns
            // into InvalidateResponseException.
            JSONObject jsonObject = jo.getJSONObject("data");
            playerInfo = new PlayerInfo();
            if (jsonObject != null) {
                // optInt and optString give 0 and "" for absent fields instead of failing.
                playerInfo.previewType = jsonObject.optInt("previewType");
                // Type 2 reads the "flvUrl" field; every other type reads "url".
                if(type == 2)
                    playerInfo.url = jsonObject.optString("flvUrl");
                else
                    playerInfo.url = jsonObject.optString("url");
                playerInfo.poster = jsonObject.optString("poster");
            }
            return playerInfo;
        } catch (JSONException e) {
            CustomLog.e(tag, "appGetVideoInfo invalidate reponse");
            throw new InvalidateResponseException();
        }
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
