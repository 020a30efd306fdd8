/*
 * Fetches the official accounts the user has subscribed to and returns them as a list of
 * OffAccdetailInfo sorted by pinyin. appGetSubscribeOffAccs puts the token into a JSON body and
 * passes it to exec with the medical-center URL plus "offacc/listsuboffaccs". parseContentBody
 * turns each element of the response "data" array into an item, URL-decodes the text fields and
 * derives pinyin fields from the name with getPingYin. Unless ConstConfig.APP_TYPE is "jhy", it
 * then sorts the list with a comparator built on getAscii.
 */
package cn.obvolor.datacenter.offaccscenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.offaccscenter.data.OffAccdetailInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAppGetSubscribeOffAccs extends MDSAbstractBusinessData<List<OffAccdetailInfo>> {

    private  String tag = MDSAppGetSubscribeOffAccs.class.getName();

    /**
     * Returns -3 if the token cannot be put into the body; otherwise returns whatever code exec
     * reports.
     */
    public int appGetSubscribeOffAccs(String token) {

        CustomLog.d(tag, "appGetSubscribeOffAccs token=" + token);

        String url =  ConstConfig.getMedicalCenterUrl() + "offacc/listsuboffaccs";

        JSONObject jo = new JSONObject();

        try {
            jo.put("token", token);
        } catch (Exception e) {
            return -3;
        }

        return exec(url,jo.toString());
    }

    @Override
    protected List<OffAccdetailInfo> parseContentBody(JSONObject jo)
            throws InvalidateResponseException {
        // Items are added in the order of the "data" array, and this order is kept when APP_TYPE
        // is "jhy".
        List<OffAccdetailInfo> offAccdetailInfoList = new ArrayList<>();
        try{
            if(jo == null){
                CustomLog.e(tag, "appGetSubscribeOffAccs jo = null");
                throw new InvalidateResponseException();
            }

            // optJSONArray gives null when "data" is absent or not an array, so such a response
            // yields an empty list rather than an error.
            JSONArray jsonArray = jo.optJSONArray("data");
            if(jsonArray != null){
                for(int i = 0; i < jsonArray.length();i++){
                    OffAccdetailInfo offAccdetailInfo = new OffAccdetailInfo();
                    // getJSONObject throws JSONException for an element that is not an object; the
                    // catch below turns that into InvalidateResponseException.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    offAccdetailInfo.id = jsonObject.optString("id");
                    offAccdetailInfo.name = jsonObject.optString("name");
                    offAccdetailInfo.logoUrl = jsonObject.optString("logoUrl");
                    //公众号功能介绍
                    offAccdetailInfo.functionIntroduction = URLDecoder.decode(jsonObject.optString("introduction"));
                    //客服电话
                    offAccdetailInfo.serviceTel = jsonObject.optString("customerPhone");
                    //业务范围
                    offAccdetailInfo.businessScope = URLDecoder.decode(jsonObject.optString("scope"));
                    //企业介绍
                    offAccdetailInfo.enterpriseIntroduction = URLDecoder.decode(jsonObject.optString("entIntroduction"));
                    //主题背景图片地址
                    offAccdetailInfo.themeBackgroundUrl = jsonObject.optString("themeBackgroundUrl");
                    //主页介绍
                    offAccdetailInfo.introduction = URLDecoder.decode(jsonObject.optString("homeIntroduction"));

                    offAccdetailInfo.subscribeNumber = jsonObject.optString("subscribeNumber");

                    offAccdetailInfo.entName = jsonObject.optString("entName");
                    offAccdetailInfo.articleIntro = URLDecoder.decode(jsonObject.optString("articleIntro"));
                    offAccdetailInfo.articlePreviewUrl = jsonObject.optString("articlePreviewUrl");

                    //获取拼音字符
                    offAccdetailInfo.nameInitial = getPingYin(offAccdetailInfo.name);
                    // nameInitial holds the full lowercase pinyin of the name and nameSpell its
                    // first letter in upper case, e.g. "张三" gives "zhangsan" and "Z"; an empty
                    // name gives "" for both.
                    offAccdetailInfo.nameSpell = offAccdetailInfo.nameInitial.isEmpty() ? "" : offAccdetailInfo.nameInitial.substring(0, 1).toUpperCase();
                    offAccdetailInfoList.add(offAccdetailInfo);
                }
            }
        }catch(JSONException e){
            CustomLog.e(tag, "appGetSubscribeOffAccs invalidate reponse");
            // Any JSON failure discards the items parsed so far and reports the whole response as
            // invalid.
            throw new InvalidateResponseException();
        }
        //按拼音逐字符排序
        if(!ConstConfig.APP_TYPE.equals("jhy"))
            Collections.sort(offAccdetailInfoList, new Comparator<OffAccdetailInfo>() {
                @Override
                public int compare(OffAccdetailInfo entry1, OffAccdetailInfo entry2) {
                    // An empty nameInitial sorts before a non-empty one because the length
                    // difference is negative, and two empty names compare equal.
                    if (entry1.nameInitial.isEmpty() || entry2.nameInitial.isEmpty()) {
                        return entry1.nameInitial.length() - entry2.nameInitial.length();
                    }
                    // Only the first characters are compared here; if they differ the result is
                    // decided at once, e.g. "an" against "bai" gives 97 against 98, so -1.
                    int id1 = getAscii(entry1.nameInitial.charAt(0));
                    int id2 = getAscii(entry2.nameInitial.charAt(0));
                    if (id1 > id2) {
                        return 1;
                    }
                    if (id1 == id2) {
                        // The loop runs over the shared length only, so when one string is a
                        // prefix of the other, e.g. "li" and "lin", the result is 0 and
                        // Collections.sort, being stable, keeps their response order.
                        int minLength = Math.min(entry1.nameInitial.length(), entry2.nameInitial.length());
                        for (int index = 0; index < minLength; index++) {
                            int code1 = getAscii(entry1.nameInitial.charAt(index));
                            int code2 = getAscii(entry2.nameInitial.charAt(index));
                            if (code1 == code2) {
                                continue;
                            }
                            return code1 > code2 ? 1 : -1;
                        }
                        return 0;
                    }
                    return -1;
                }
            });
        return offAccdetailInfoList;
    }

    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

    /**
     * 获取字符串的拼音
     *
     * @param src 要转化的汉字
     *
     * @return  拼音
     */
    public static String getPingYin(String src)
    {

        // Each character in U+4E00 to U+9FA5 is replaced by the first reading PinyinHelper returns
        // (lowercase, no tone, ü written as v), and any other character is copied as is, e.g. "中A"
        // becomes "zhonga".
        char[] chars = null;
        chars = src.toCharArray();
        String[] pinyinArray = new String[chars.length];
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String result = "";
        int length = chars.length;
        try
        {
            for (int i = 0; i < length; i++)
            {
                // 判断是否为汉字字符
                if (java.lang.Character.toString(chars[i]).matches(
                        "[\\u4E00-\\u9FA5]+"))
                {
                    pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    result += pinyinArray[0];
                }
                else
                    result += java.lang.Character.toString(chars[i]);
            }
            // Lowercasing also folds copied Latin letters, so "B站" and "b站" give the same key.
            return result.toLowerCase();
        }
        catch (BadHanyuPinyinOutputFormatCombination e1)
        {
            // If the output format is rejected, the pinyin built up to that point is returned.
            e1.printStackTrace();
        }
        return result.toLowerCase();
    }

    //获取ascii码
    public static int getAscii(char c) {
        // getBytes uses the platform default charset, so an ASCII character gives one byte equal
        // to its code, e.g. 'a' gives 97.
        String str = String.valueOf(c);
        byte[] bts = str.getBytes();
        int p;
        if (bts.length == 1){
            p= bts[0];

        }else if (bts.length == 2)
        {
            int q, w;
            // Adding 256 and then subtracting 65536 reduces to bts[0]*256 + bts[1] + 256 with the
            // signed byte values.
            q = bts[0] + 256;
            w = bts[1] + 256;
            p = (q * 256) + w - 65536;
        }else {
            // A character that encodes to three or more bytes maps to 0, so all such characters
            // tie in the comparator.
            p = 0;
        }
        return p;
    }
}
