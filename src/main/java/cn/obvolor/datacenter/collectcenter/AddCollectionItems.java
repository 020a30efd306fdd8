/*
 * Adds items to a user's favourites on a remote service. addFavoriteItems picks one private
 * builder by collecTionType, and each builder turns a DataBodyInfo into a JSON string shaped
 * {operatorNube, type, extinfo, body:[{..}]}. addWebItems does the same for a web link from a
 * WebDataInfo. Both form-encode service, nubeNumber, id, token and data with encodeParam and post
 * the text through exec to the favourites URL, returning exec's int. CollectionParser reads the
 * status/message reply, and parseContentBody returns the JSON it is given, logging when it is
 * null.
 */
package cn.obvolor.datacenter.collectcenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class AddCollectionItems extends AbstractBusinessData<JSONObject> {

    /**
     * Log tag for parseContentBody; it holds the fully qualified class name, not the simple one.
     */
    private String tag = AddCollectionItems.class.getName();

    /**
     * @param nubeNumber
     * @param id
     * @param token
     * @param collecTionType
     * @param info
     * @return 收藏文章图文
     */
    public int addFavoriteItems(String nubeNumber, String id, String token, int collecTionType, DataBodyInfo info) {

        // Stays empty when collecTionType matches no branch below, so the request then carries an
        // empty data field; 20 is one such value, because web links go through addWebItems
        // instead.
        String data = "";

        // The checks are separate ifs, but the tested values are distinct, so at most one builder
        // runs. Each builder writes the same number as its JSON type: 2 image, 3 video, 7 voice,
        // 21 file, 8 text, 30 article, 31 combined forward.
        if (collecTionType == 2) {
            data = getImageData(nubeNumber, info);
        }

        if (collecTionType == 3) {
            data = getVideoData(nubeNumber, info);
        }

        if (collecTionType == 7) {
            data = getVoiceData(nubeNumber, info);
        }

        if (collecTionType == 21) {
            data = getFileData(nubeNumber, info);
        }

        if (collecTionType == 8) {
            data = getStringData(nubeNumber, info);
        }

        if (collecTionType == 30) {
            data = getArticleData(nubeNumber, info);
        }

        if (collecTionType == 31) {
            data = getCombineData(nubeNumber, info);
        }

        JSONObject js = new JSONObject();

        try {
            js.put("service", "addItem");
            js.put("nubeNumber", nubeNumber);
            js.put("id", id);
            js.put("token", token);
            js.put("data", data);
        } catch (Exception e) {
        }

        // Form-encoded key=value pairs. With nubeNumber "a b", id "1", token "t&k" and data "{}"
        // this becomes service=addItem&nubeNumber=a+b&id=1&token=t%26k&data=%7B%7D.
        String body = "service=addItem&nubeNumber=" + encodeParam(nubeNumber) + "&id=" + encodeParam(id) + "&token=" + encodeParam(token) + "&data=" + encodeParam(data);
        String url = ConstConfig.getFavoriteItemUrl();
        // Returns whatever int the inherited exec yields for this request.
        return exec(url, body);
    }


    /**
     * @param nubeNumber
     * @param id
     * @param token
     * @param txt
     * @param webDataInfo
     * @return 收藏网址
     */
    public int addWebItems(String nubeNumber, String id, String token, String txt, WebDataInfo webDataInfo) {

        // Web links always use getWebData, which writes type 20, whatever other type the caller
        // has in mind.
        String data = getWebData(nubeNumber, txt, webDataInfo);
        // Built exactly as in addFavoriteItems, so the same encoding rules apply to every field.
        String body = "service=addItem&nubeNumber=" + encodeParam(nubeNumber) + "&id=" + encodeParam(id) + "&token=" + encodeParam(token) + "&data=" + encodeParam(data);

        String url = ConstConfig.getFavoriteItemUrl();
        return exec(url, body);
    }

    /**
     * Encodes null-tolerantly: String.valueOf turns null into the text "null", which is then sent
     * literally. UTF-8 is a charset every Java runtime must support, so the fallback that returns
     * the text unencoded is not expected to run.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            // Non-ASCII text is sent as UTF-8 percent escapes, so "é" becomes %C3%A9, and a space
            // becomes +.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    @Override
    protected JSONObject parseContentBody(JSONObject jo) {
        // A null object is only logged, not replaced, so callers receive null in that case.
        if (jo == null) {
            CustomLog.d(tag, "AddCollectionItems parseContentBody jo == null");
        }
        return jo;
    }

    @Override
    protected Parser getParser() {
        // CollectionParser reads the reply's status and message.
        return new CollectionParser();
    }

    /**
     * 获取收藏单张图片列表item
     *
     * @param nubeNumber
     * @param info
     * @return
     */
    private String getImageData(String nubeNumber, DataBodyInfo info) {
        // info must be non-null: reading its fields on null throws NullPointerException, which the
        // JSONException catch below does not handle.
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        JSONObject body = new JSONObject();

        try {
            js.put("operatorNube", nubeNumber);
            js.put("type", 2);
            // Every builder in this class sends extinfo as an empty string.
            js.put("extinfo", "");

            body.put("localUrl", info.localUrl);
            body.put("duration", info.duration);
            body.put("photoHeight", info.photoHeight);
            body.put("compressPath", info.compressPath);
            // The outgoing key is photoWidth, while the source field is photoWidh.
            body.put("photoWidth", info.photoWidh);
            body.put("remoteUrl", info.remoteUrl);
            body.put("thumbnailRemoteUrl", info.thumbnailRemoteUrl);
            body.put("size", info.size);
            body.put("ForwarderName", info.ForwarderName);
            body.put("ForwarderHeaderUrl", info.ForwarderHeaderUrl);
            body.put("GroupName", info.groupName);
            // put at index 0 makes a one-element array, so the service always receives a list
            // holding a single item.
            ja.put(0, body);
            js.put("body", ja);
        } catch (JSONException e) {
        }
        // Serialization goes through NBSJSONObjectInstrumentation.toString. If a put threw, the
        // partly filled object is what gets sent, for example without a body key.
        return js instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(js) : js.toString();
    }

    /**
     * 获取收藏视频列表item
     *
     * @param nubeNumber
     * @param info
     * @return
     */
    private String getVideoData(String nubeNumber, DataBodyInfo info) {
        // Same shape as the image item, but with type 3 and no photo dimensions; duration, sizes
        // and URLs come straight from info.
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        JSONObject body = new JSONObject();

        try {
            js.put("operatorNube", nubeNumber);
            js.put("type", 3);
            js.put("extinfo", "");

            body.put("localUrl", info.localUrl);
            body.put("duration", info.duration);
            body.put("compressPath", info.compressPath);
            body.put("remoteUrl", info.remoteUrl);
            body.put("thumbnailRemoteUrl", info.thumbnailRemoteUrl);
            body.put("size", info.size);
            body.put("ForwarderName", info.ForwarderName);
            body.put("ForwarderHeaderUrl", info.ForwarderHeaderUrl);
            body.put("GroupName", info.groupName);
            ja.put(0, body);
            js.put("body", ja);
        } catch (JSONException e) {
        }
        return js instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(js) : js.toString();
    }

    /**
     * 获取收藏语音列表item
     *
     * @param nubeNumber
     * @param info
     * @return
     */
    private String getVoiceData(String nubeNumber, DataBodyInfo info) {
        // Sends exactly the same keys as the video item; only the type, 7, differs.
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        JSONObject body = new JSONObject();

        try {
            js.put("operatorNube", nubeNumber);
            js.put("type", 7);
            js.put("extinfo", "");

            body.put("localUrl", info.localUrl);
            body.put("duration", info.duration);
            body.put("compressPath", info.compressPath);
            body.put("remoteUrl", info.remoteUrl);
            body.put("thumbnailRemoteUrl", info.thumbnailRemoteUrl);
            body.put("size", info.size);
            body.put("ForwarderName", info.ForwarderName);
            body.put("ForwarderHeaderUrl", info.ForwarderHeaderUrl);
            body.put("GroupName", info.groupName);
            ja.put(0, body);
            js.put("body", ja);
        } catch (JSONException e) {
        }
        return js instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(js) : js.toString();
    }

    /**
     * 获取收藏文件列表item
     *
     * @param nubeNumber
     * @param info
     * @return
     */
    private String getFileData(String nubeNumber, DataBodyInfo info) {
        // Type 21 adds fileType and fileName and, unlike the image, video, voice and text items,
        // leaves out GroupName.
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        JSONObject body = new JSONObject();

        try {
            js.put("operatorNube", nubeNumber);
            js.put("type", 21);
            js.put("extinfo", "");

            body.put("localUrl", info.localUrl);
            body.put("fileType", info.fileType);
            body.put("fileName", info.fileName);
            body.put("duration", info.duration);
            body.put("compressPath", info.compressPath);
            body.put("remoteUrl", info.remoteUrl);
            body.put("thumbnailRemoteUrl", info.thumbnailRemoteUrl);
            body.put("size", info.size);
            body.put("ForwarderName", info.ForwarderName);
            body.put("ForwarderHeaderUrl", info.ForwarderHeaderUrl);
            ja.put(0, body);
            js.put("body", ja);
        } catch (JSONException e) {
        }
        return js instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(js) : js.toString();
    }

    /**
     * 获取收藏文本列表item
     *
     * @param nubeNumber
     * @param info
     * @return
     */
    private String getStringData(String nubeNumber, DataBodyInfo info) {
        // A text item carries only txt plus ForwarderName, ForwarderHeaderUrl and GroupName.
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        JSONObject body = new JSONObject();

        try {
            js.put("operatorNube", nubeNumber);
            js.put("type", 8);
            js.put("extinfo", "");

            body.put("txt", info.txt);
            body.put("ForwarderName", info.ForwarderName);
            body.put("ForwarderHeaderUrl", info.ForwarderHeaderUrl);
            body.put("GroupName", info.groupName);
            ja.put(0, body);
            js.put("body", ja);
        } catch (JSONException e) {
        }
        return js instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(js) : js.toString();
    }

    /**
     * 获取收藏网址列表item
     *
     * @param nubeNumber
     * @param txt
     * @param webDataInfo
     * @return
     */
    private String getWebData(String nubeNumber, String txt, WebDataInfo webDataInfo) {
        // Nests two arrays. The outer body list holds one object with txt and webData, and webData
        // is itself a one-element list of the page fields. imageUrl from WebDataInfo is sent as
        // imgUrl.
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        JSONObject body = new JSONObject();
        JSONObject webBody = new JSONObject();
        JSONArray webJsAy = new JSONArray();

        try {
            js.put("operatorNube", nubeNumber);
            js.put("type", 20);
            js.put("extinfo", "");

            body.put("txt", txt);

            // webDataInfo must be non-null; a null txt is allowed, and put then leaves the txt key
            // out.
            webBody.put("footStr", webDataInfo.footStr);
            webBody.put("imgUrl", webDataInfo.imageUrl);
            webBody.put("htmlStr", webDataInfo.htmlStr);
            webBody.put("headStr", webDataInfo.headStr);
            webBody.put("titleStr", webDataInfo.titleStr);
            webJsAy.put(0, webBody);
            body.put("webData", webJsAy);
            ja.put(0, body);
            js.put("body", ja);
        } catch (JSONException e) {
        }

        return js instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(js) : js.toString();
    }

    /**
     * 文章列表Item
     *
     * @param nubeNumber
     * @param info
     * @return
     */
    private String getArticleData(String nubeNumber, DataBodyInfo info) {
        // Article items (type 30) carry officialAccountId, ArticleId, title, introduction and
        // related keys with the forwarder fields, but no media URLs or GroupName.
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        JSONObject body = new JSONObject();

        try {
            js.put("operatorNube", nubeNumber);
            js.put("type", 30);
            js.put("extinfo", "");

            body.put("officialAccountId", info.officialAccountId);
            body.put("name", info.name);
            body.put("ArticleId", info.ArticleId);
            body.put("title", info.title);
            body.put("previewUrl", info.previewUrl);
            body.put("offAccLogoUrl", info.offAccLogoUrl);
            body.put("createTime", info.createTime);
            body.put("introduction", info.introduction);
            body.put("articleType", info.articleType);
            body.put("isforwarded", info.isforwarded);
            body.put("ForwarderNube", info.ForwarderNube);
            body.put("ForwarderName", info.ForwarderName);
            body.put("ForwarderHeaderUrl", info.ForwarderHeaderUrl);
            ja.put(0, body);
            js.put("body", ja);
        } catch (JSONException e) {
        }
        return js instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(js) : js.toString();
    }

    /**
     * 合并转发
     * @param nubeNumber
     * @param info
     * @return
     */
    private String getCombineData(String nubeNumber, DataBodyInfo info) {
        // Builds one combined-forward item (type 31) whose combineInfoList holds one JSON object
        // per entry of info.combineInfoList, in list order.
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        JSONObject body = new JSONObject();

        try {
            js.put("operatorNube", nubeNumber);
            js.put("type", 31);
            js.put("extinfo", "");

            body.put("combineHeadUrl", info.combineHeadUrl);
            body.put("combineName", info.combineName);
            // combineInfoList must be non-null; when it is empty, the combineInfoList key is left
            // out entirely rather than sent as [].
            if (info.combineInfoList.size() > 0) {
                List<JSONObject> jsonObjects = new ArrayList<>();
                for (int i = 0; i < info.combineInfoList.size(); i++) {
                    DataBodyInfo dataBodyInfo = new DataBodyInfo();
                    dataBodyInfo = info.combineInfoList.get(i);
                    // Each entry gets only the keys of its own type. A type outside 2, 3, 7, 8 and
                    // 30, such as 21, leaves msg empty, and an {} is still added to the list.
                    JSONObject msg = new JSONObject();
                    //图片
                    if (dataBodyInfo.type == 2) {
                        // Each nested message records its own type, separate from the outer item's
                        // 31.
                        msg.put("type", dataBodyInfo.type);
                        msg.put("localUrl", dataBodyInfo.localUrl);
                        msg.put("remoteUrl", dataBodyInfo.remoteUrl);
                        msg.put("thumbnailRemoteUrl", dataBodyInfo.thumbnailRemoteUrl);
                        msg.put("photoHeight", dataBodyInfo.photoHeight);
                        msg.put("photoWidth", dataBodyInfo.photoWidh);
                        msg.put("size", dataBodyInfo.size);
                        msg.put("ForwarderHeaderUrl", dataBodyInfo.ForwarderHeaderUrl);
                        msg.put("ForwarderName", dataBodyInfo.ForwarderName);
                        // Unlike the single-item builders, nested messages carry messageTime and
                        // leave out compressPath and GroupName.
                        msg.put("messageTime", dataBodyInfo.messageTime);
                    }
                    //视频
                    if (dataBodyInfo.type == 3) {
                        msg.put("type", dataBodyInfo.type);
                        msg.put("localUrl", dataBodyInfo.localUrl);
                        msg.put("remoteUrl", dataBodyInfo.remoteUrl);
                        msg.put("thumbnailRemoteUrl", dataBodyInfo.thumbnailRemoteUrl);
                        // Video entries add duration but, unlike image entries, no photo
                        // dimensions.
                        msg.put("duration", dataBodyInfo.duration);
                        msg.put("size", dataBodyInfo.size);
                        msg.put("ForwarderHeaderUrl", dataBodyInfo.ForwarderHeaderUrl);
                        msg.put("ForwarderName", dataBodyInfo.ForwarderName);
                        msg.put("messageTime", dataBodyInfo.messageTime);

                    }
                    //语音
                    if (dataBodyInfo.type == 7) {
                        msg.put("type", dataBodyInfo.type);
                        msg.put("localUrl", dataBodyInfo.localUrl);
                        msg.put("remoteUrl", dataBodyInfo.remoteUrl);
                        // Voice entries have no thumbnailRemoteUrl, unlike image and video
                        // entries.
                        msg.put("duration", dataBodyInfo.duration);
                        msg.put("size", dataBodyInfo.size);
                        msg.put("ForwarderHeaderUrl", dataBodyInfo.ForwarderHeaderUrl);
                        msg.put("ForwarderName", dataBodyInfo.ForwarderName);
                        msg.put("messageTime", dataBodyInfo.messageTime);
                    }
                    //文本
                    if (dataBodyInfo.type == 8) {
                        msg.put("type", dataBodyInfo.type);
                        // Text entries send only txt with the forwarder fields and messageTime.
                        msg.put("txt", dataBodyInfo.txt);
                        msg.put("ForwarderHeaderUrl", dataBodyInfo.ForwarderHeaderUrl);
                        msg.put("ForwarderName", dataBodyInfo.ForwarderName);
                        msg.put("messageTime", dataBodyInfo.messageTime);
                    }
                    //文章
                    if (dataBodyInfo.type == 30) {
                        // Article entries use getArticleData's keys except introduction, and add
                        // messageTime.
                        msg.put("type", dataBodyInfo.type);
                        msg.put("officialAccountId", dataBodyInfo.officialAccountId);
                        msg.put("name", dataBodyInfo.name);
                        msg.put("ArticleId", dataBodyInfo.ArticleId);
                        msg.put("title", dataBodyInfo.title);
                        msg.put("previewUrl", dataBodyInfo.previewUrl);
                        msg.put("articleType", dataBodyInfo.articleType);
                        msg.put("offAccLogoUrl", dataBodyInfo.offAccLogoUrl);
                        msg.put("createTime", dataBodyInfo.createTime);
                        msg.put("isforwarded", dataBodyInfo.isforwarded);
                        msg.put("ForwarderNube", dataBodyInfo.ForwarderNube);
                        msg.put("ForwarderHeaderUrl", dataBodyInfo.ForwarderHeaderUrl);
                        msg.put("ForwarderName", dataBodyInfo.ForwarderName);
                        msg.put("messageTime", dataBodyInfo.messageTime);
                    }
                    jsonObjects.add(msg);
                }
                // The list is wrapped in a JSONArray only after every entry is built. A
                // JSONException mid-loop jumps to the catch, so the item is then sent with no body
                // key at all.
                body.put("combineInfoList", new JSONArray(jsonObjects));
            }
            ja.put(0, body);
            js.put("body", ja);
        } catch (JSONException e) {
        }
        return js instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(js) : js.toString();
    }

}
