/*
 * Builds a JSON body of user profile fields and posts it to the medical-center path
 * user/app/submit through the inherited exec, returning exec's int result. Five public methods
 * send to that same path and differ only in which extra fields they carry and under which keys.
 * The fifteen-argument appSubmitUserInfo, newappSubmitUserInfo and zgappSubmitUserInfo take
 * versionNo from ConstConfig.MDS_SERVICE_VERSIONNO, while the two longer appSubmitUserInfo
 * overloads take it from the caller. Each method fills a fresh JSONObject completely before
 * calling exec, so a JSONException ends the call with -3 and nothing is sent. Responses are read
 * by a new MedicalParser obtained from getParser.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so callers work with a subclass; the type argument fixes the request result type as
 * JSONObject.
 */
@NBSInstrumented
public abstract class MDSAppSubmitUserInf extends
        MDSAbstractBusinessData<JSONObject> {

    /**
     * Log tag for every CustomLog.d call below. It is built from the class literal rather than
     * getClass(), so subclass instances still log under this class's fully qualified name.
     */
    private String tag = MDSAppSubmitUserInf.class.getName();

    /**
     * Plain int codes for the accountType argument. No method here checks the argument against
     * them, so any int a caller passes is sent unchanged.
     */
    public static final  int ACCOUNT_TYPE_MOBILE = 1;/*手机号*/
    public static final int ACCOUNT_TYPE_MAIL = 2;/*邮箱号*/

    /**
     * Named values for workUnitType. As with the account codes, nothing here validates the
     * argument, so the number passed is the number sent.
     */
    public static final int WORKUNIT_TYPE_HOSPITAL = 1;/*医院*/
    public static final int WORKUNIT_TYPE_COMMPANY = 2;/*公司*/



    /**
     * Sends the fifteen core profile fields plus versionNo taken from the constant. A null String
     * argument drops its key from the body, because org.json's put removes a key when given null.
     * The two int fields are always present. Example: mail null and accountType 2 gives a body
     * with accountType 2 and no mail key at all.
     */
    public int appSubmitUserInfo(String token, String headThumUrl,
                                 String headPreviewUrl, String nickName, String mobile,
                                 String mail, int accountType, String nube, String workUnit,
                                 int workUnitType, String department, String professional,
                                 String officeTel, String cerThumUrl, String cerPreviewUrl
    ) {
        // The token is logged only as the literal ***, so its value never reaches the log. Every
        // other argument, including mobile and mail, is written in plain text.
        CustomLog.d(tag,"appSubmitUserInfo token=***"+
        "headThuml ="+headThumUrl+
        "headPreviewUrl ="+headPreviewUrl+
        "nickName ="+nickName+
        "mobile ="+mobile+
        "mail ="+mail+
        "accountType ="+accountType+
        "nube ="+nube+
        "workUnit ="+workUnit+
        "workUnitType ="+workUnitType+
        "department="+department+
        "professional="+professional+
        "officetel ="+officeTel+
        "cerThumUrl="+cerThumUrl+
        "cerPreview="+cerPreviewUrl);

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("token", token);
            jsonObj.put("headThumUrl", headThumUrl);
            jsonObj.put("headPreviewUrl", headPreviewUrl);
            jsonObj.put("nickName", nickName);
            jsonObj.put("mobile", mobile);
            jsonObj.put("mail", mail);
            jsonObj.put("accountType", accountType);
            jsonObj.put("nube", nube);
            jsonObj.put("workUnit", workUnit);
            jsonObj.put("workUnitType", workUnitType);
            jsonObj.put("department", department);
            jsonObj.put("professional", professional);
            jsonObj.put("officeTel", officeTel);
            // Parameter and key names differ here: cerThumUrl and cerPreviewUrl are sent as
            // certificateThumUrl and certificatePreviewUrl. Every overload uses these same key
            // spellings.
            jsonObj.put("certificateThumUrl", cerThumUrl);
            jsonObj.put("certificatePreviewUrl", cerPreviewUrl);
            // versionNo is not a parameter of this overload, so callers cannot choose it; the
            // constant is sent every time.
            jsonObj.put("versionNo",ConstConfig.MDS_SERVICE_VERSIONNO);
        } catch (JSONException e) {
            // Reached only if a put throws. -3 is returned and exec is skipped, so no partly built
            // body is posted.
            return -3;
        }
        // The path is appended directly to getMedicalCenterUrl() with no separator added here. The
        // int exec returns is passed back unchanged.
        return exec(ConstConfig.getMedicalCenterUrl() + "user/app/submit",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }

    /**
     * Sends the same body as the fifteen-argument appSubmitUserInfo plus a remarks key, but writes
     * nothing to the log. A null remarks leaves the key out, so the body then matches the shorter
     * overload's body exactly.
     */
    public int newappSubmitUserInfo(String token, String headThumUrl, String headPreviewUrl, String nickName, String mobile, String mail,
                                 int accountType, String nube, String workUnit, int workUnitType, String department, String professional,
                                 String officeTel, String cerThumUrl, String cerPreviewUrl, String remarks) {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("token", token);
            jsonObj.put("headThumUrl", headThumUrl);
            jsonObj.put("headPreviewUrl", headPreviewUrl);
            jsonObj.put("nickName", nickName);
            jsonObj.put("mobile", mobile);
            jsonObj.put("mail", mail);
            jsonObj.put("accountType", accountType);
            jsonObj.put("nube", nube);
            jsonObj.put("workUnit", workUnit);
            jsonObj.put("workUnitType", workUnitType);
            jsonObj.put("department", department);
            jsonObj.put("professional", professional);
            jsonObj.put("officeTel", officeTel);
            jsonObj.put("certificateThumUrl", cerThumUrl);
            jsonObj.put("certificatePreviewUrl", cerPreviewUrl);
            jsonObj.put("versionNo", ConstConfig.MDS_SERVICE_VERSIONNO);
            jsonObj.put("remarks", remarks);
        } catch (JSONException e) {
            return -3;
        }
        return exec(ConstConfig.getMedicalCenterUrl() + "user/app/submit",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }

    /**
     * Carries its extra values in generic keys and writes no log line. versionNo still comes from
     * the constant.
     */
    public int zgappSubmitUserInfo(
            String token, String headThumUrl, String headPreviewUrl, String nickName, String mobile, String mail,
             int accountType, String nube, String workUnit, int workUnitType, String department, String professional,
             String zwemail, String officeTel, String cerThumUrl, String cerPreviewUrl,
              String licenseThumUrl,
             String licensePreviewUrl, String regOrgin
    ) {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("token", token);
            jsonObj.put("headThumUrl", headThumUrl);
            jsonObj.put("headPreviewUrl", headPreviewUrl);
            jsonObj.put("nickName", nickName);
            jsonObj.put("mobile", mobile);
            jsonObj.put("mail", mail);
            jsonObj.put("accountType", accountType);
            jsonObj.put("nube", nube);
            jsonObj.put("workUnit", workUnit);
            jsonObj.put("workUnitType", workUnitType);
            jsonObj.put("department", department);
            jsonObj.put("professional", professional);
            // zwemail is sent under the key model, not under a mail key; the separate mail
            // argument still fills mail.
            jsonObj.put("model", zwemail);
            jsonObj.put("officeTel", officeTel);
            jsonObj.put("certificateThumUrl", cerThumUrl);
            jsonObj.put("certificatePreviewUrl", cerPreviewUrl);
            jsonObj.put("versionNo", ConstConfig.MDS_SERVICE_VERSIONNO);
            // licenseThumUrl, licensePreviewUrl and regOrgin go under remarks, remarks2 and
            // remarks3. The twenty-argument appSubmitUserInfo sends the same values under
            // licenseThumUrl, licensePreviewUrl and regOrgin, so which keys the server receives
            // depends on the overload chosen.
            jsonObj.put("remarks", licenseThumUrl);
            jsonObj.put("remarks2", licensePreviewUrl);
            jsonObj.put("remarks3", regOrgin);
        } catch (JSONException e) {
            return -3;
        }
        return exec(ConstConfig.getMedicalCenterUrl() + "user/app/submit",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }

    /**
     * Takes versionNo from the caller instead of the constant, and sends remark, both license URLs
     * and regOrgin under their own keys. A null versionNo means the body carries no versionNo key
     * at all, since put with null removes the key.
     */
    public int appSubmitUserInfo(String token, String headThumUrl,
                                           String headPreviewUrl, String nickName, String mobile,
                                           String mail, int accountType, String nube, String workUnit,
                                           int workUnitType, String department, String professional,
                                           String officeTel, String cerThumUrl, String cerPreviewUrl,
                                           String versionNo, String remark, String licenseThumUrl, String licensePreviewUrl, String regOrgin
    ) {

        // Logs every argument except the token's value. The fields added in this overload are each
        // preceded by a space in the log text.
        CustomLog.d(tag,"appSubmitUserInfo token=***"+
                "headThuml ="+headThumUrl+
                "headPreviewUrl ="+headPreviewUrl+
                "nickName ="+nickName+
                "mobile ="+mobile+
                "mail ="+mail+
                "accountType ="+accountType+
                "nube ="+nube+
                "workUnit ="+workUnit+
                "workUnitType ="+workUnitType+
                "department="+department+
                "professional="+professional+
                "officetel ="+officeTel+
                "cerThumUrl="+cerThumUrl+
                "cerPreview="+cerPreviewUrl+
                " versionNo="+versionNo+
                " remarks="+remark+
                " licenseThumUrl="+licenseThumUrl+
                " licensePreviewUrl="+licensePreviewUrl+
                " regOrgin="+regOrgin);

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("token", token);
            jsonObj.put("headThumUrl", headThumUrl);
            jsonObj.put("headPreviewUrl", headPreviewUrl);
            jsonObj.put("nickName", nickName);
            jsonObj.put("mobile", mobile);
            jsonObj.put("mail", mail);
            jsonObj.put("accountType", accountType);
            jsonObj.put("nube", nube);
            jsonObj.put("workUnit", workUnit);
            jsonObj.put("workUnitType", workUnitType);
            jsonObj.put("department", department);
            jsonObj.put("professional", professional);
            jsonObj.put("officeTel", officeTel);
            jsonObj.put("certificateThumUrl", cerThumUrl);
            jsonObj.put("certificatePreviewUrl", cerPreviewUrl);
            // The caller's versionNo is used here in place of ConstConfig.MDS_SERVICE_VERSIONNO,
            // which the shorter overloads send.
            jsonObj.put("versionNo",versionNo);
            jsonObj.put("remarks",remark);
            jsonObj.put("licenseThumUrl", licenseThumUrl);
            jsonObj.put("licensePreviewUrl", licensePreviewUrl);
            jsonObj.put("regOrgin", regOrgin);
        } catch (JSONException e) {
            return -3;
        }
        return exec(ConstConfig.getMedicalCenterUrl() + "user/app/submit",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }

    /**
     * Same as the twenty-argument overload plus one trailing remarkReview, sent under
     * remarksReview and included in the log line. Java chooses between the two overloads by
     * argument count alone, since every parameter before the extra one has the same type.
     */
    public int appSubmitUserInfo(String token, String headThumUrl,
                                 String headPreviewUrl, String nickName, String mobile,
                                 String mail, int accountType, String nube, String workUnit,
                                 int workUnitType, String department, String professional,
                                 String officeTel, String cerThumUrl, String cerPreviewUrl,
                                 String versionNo, String remark, String licenseThumUrl,
                                 String licensePreviewUrl, String regOrgin, String remarkReview
    ) {

        CustomLog.d(tag,"appSubmitUserInfo token=***"+
                "headThuml ="+headThumUrl+
                "headPreviewUrl ="+headPreviewUrl+
                "nickName ="+nickName+
                "mobile ="+mobile+
                "mail ="+mail+
                "accountType ="+accountType+
                "nube ="+nube+
                "workUnit ="+workUnit+
                "workUnitType ="+workUnitType+
                "department="+department+
                "professional="+professional+
                "officetel ="+officeTel+
                "cerThumUrl="+cerThumUrl+
                "cerPreview="+cerPreviewUrl+
                " versionNo="+versionNo+
                " remarks="+remark+
                " licenseThumUrl="+licenseThumUrl+
                " licensePreviewUrl="+licensePreviewUrl+
                " regOrgin="+regOrgin+
                " remarksReview="+remarkReview);

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("token", token);
            jsonObj.put("headThumUrl", headThumUrl);
            jsonObj.put("headPreviewUrl", headPreviewUrl);
            jsonObj.put("nickName", nickName);
            jsonObj.put("mobile", mobile);
            jsonObj.put("mail", mail);
            jsonObj.put("accountType", accountType);
            jsonObj.put("nube", nube);
            jsonObj.put("workUnit", workUnit);
            jsonObj.put("workUnitType", workUnitType);
            jsonObj.put("department", department);
            jsonObj.put("professional", professional);
            jsonObj.put("officeTel", officeTel);
            jsonObj.put("certificateThumUrl", cerThumUrl);
            jsonObj.put("certificatePreviewUrl", cerPreviewUrl);
            jsonObj.put("versionNo",versionNo);
            jsonObj.put("remarks",remark);
            jsonObj.put("licenseThumUrl", licenseThumUrl);
            jsonObj.put("licensePreviewUrl", licensePreviewUrl);
            jsonObj.put("regOrgin", regOrgin);
            // Sent under remarksReview, with an s that the parameter name lacks. A null value
            // leaves the key out.
            jsonObj.put("remarksReview", remarkReview);
        } catch (JSONException e) {
            return -3;
        }
        return exec(ConstConfig.getMedicalCenterUrl() + "user/app/submit",
                NBSJSONObjectInstrumentation.toString(jsonObj));
    }

    /**
     * Returns a new MedicalParser on each call rather than a shared instance, as the sibling
     * request classes do.
     */
    @Override
    protected Parser getParser() {
        return new MedicalParser();
    }

}
