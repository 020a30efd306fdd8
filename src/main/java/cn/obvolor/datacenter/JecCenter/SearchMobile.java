/*
 * Looks up users by lists of mobile numbers and nubes, sending each list as one comma-separated
 * string to user/searchmobile. Each object in the reply's "data" array becomes a JecUserInfo. Any
 * parsing error, including a null reply object or a non-object entry, is thrown to the caller as
 * InvalidateResponseException.
 */
package cn.obvolor.datacenter.JecCenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.BaseClass.AbstractBusinessDataBothSeq;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.JecCenter.data.JecUserInfo;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchMobile extends AbstractBusinessDataBothSeq<List<JecUserInfo>> {
    /**
     * Tag attached to every log line this class writes.
     */
    private String TAG="SearchMobile";

    /**
     * Both lists must be non-null: a null list throws inside the try and returns -3. An empty list
     * sends an empty string.
     */
    public int searchMobile(String token,List<String> mobiles,List<String> nubes,String type) {
        CustomLog.d(TAG, "searchMobile");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            StringBuffer mobileStr = new StringBuffer();
            // The comma goes only between elements, so ["138","139"] becomes "138,139" with no
            // trailing separator.
            for(int i=0;i<mobiles.size();i++){
                mobileStr.append(mobiles.get(i));
                if(i!=mobiles.size()-1){
                    mobileStr.append(",");
                }
            }
            jsonObject.put("mobiles", mobileStr);

            StringBuffer nubeStr = new StringBuffer();
            for(int i=0;i<nubes.size();i++){
                nubeStr.append(nubes.get(i));
                if(i!=nubes.size()-1){
                    nubeStr.append(",");
                }
            }
            jsonObject.put("nubes", nubeStr);

            jsonObject.put("type", type);
        } catch (Exception e) {
            return -3;
        }
        if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
            return exec(ConstConfig.getJecUrl() + "user/searchmobile", "", jsonObject.toString());
        }
        return exec(ConstConfig.getJecUrl() + "user/searchmobile", ConstConfig.getJecSlaveUrl() + "user/searchmobile", jsonObject.toString());
    }

    @Override
    protected List<JecUserInfo> parseContentBody(JSONObject jo)
            throws InvalidateResponseException {
        List<JecUserInfo> list = new ArrayList<JecUserInfo>();
        try {
            // This throw is inside the try, so the catch logs it and throws a new
            // InvalidateResponseException.
            if(jo == null){
                CustomLog.e(TAG, " searchMobile jo = null");
                throw new InvalidateResponseException();
            }
            JSONArray jsonArray = jo.optJSONArray("data");
            if (jsonArray != null) {
                for (int i =0; i < jsonArray.length(); i++){
                    // getJSONObject throws for a non-object entry, so one bad entry fails the
                    // whole parse instead of being skipped.
                    JSONObject item = jsonArray.getJSONObject(i);
                    if(item != null){
                        /** 添加成员信息**/
                        JecUserInfo friend = new JecUserInfo();
                        friend.setMobile(item.optString("mobile"));
                        friend.setHeadThumUrl(item.optString("headThumUrl"));
                        friend.setNube(item.optString("nube"));
                        friend.setName(item.optString("name"));
                        friend.setCompany(item.optString("company"));
                        friend.setContactExistSign(item.optString("contactExistSign"));
                        list.add(friend);
                    }
                }
            }
        } catch (Exception e) {
            // The original exception is only logged; callers receive a new
            // InvalidateResponseException without it.
            CustomLog.e(TAG, "searchMobile invalidate reponse " + e.toString());
            throw new InvalidateResponseException();
        }
        return list;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }
}
