/*
 * Sends a batch of remote video records (account, hospital, department, room name) and a token to
 * the remotevedio/addone endpoint through exec. It turns the reply's data.accounts array into a
 * list of strings for onSuccess.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSRemoteVideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 远程视频记录
 */
public class MDSAddRemoteVideo extends MDSAbstractBusinessData<List<String>>{
    public MDSAddRemoteVideo(){
        super();
    }

    /**
     * 远程视频记录
     * @param token
     */
    public void addRemoteVideo(String token, List<MDSRemoteVideoInfo> remoteVideoInfos){
        JSONObject requestJson = new JSONObject();
        // Errors while building, such as a null list, are swallowed. The request is still sent
        // with whatever fields were added before the failure.
        try {
            requestJson.put("token", token);
            JSONArray videoArrayJb = new JSONArray();
            for(int i=0;i<remoteVideoInfos.size();i++){
                JSONObject videoJb = new JSONObject();
                videoJb.put("account", remoteVideoInfos.get(i).account);
                videoJb.put("hospital",remoteVideoInfos.get(i).hospital);
                videoJb.put("department", remoteVideoInfos.get(i).department);
                videoJb.put("roomName", remoteVideoInfos.get(i).roomName);
                videoArrayJb.put(videoJb);
            }
            requestJson.put("remotevedios", videoArrayJb);
        } catch (Exception e) {
        }
        String requestUrl = ConstConfig.getMedicalCenterUrl() + "remotevedio/addone";
        // exec's return value, -1 when a POST is already held, is discarded, so callers cannot
        // tell whether the request went out.
        exec(requestUrl , requestJson.toString());
    }

    @Override
    protected List<String> parseContentBody(JSONObject js){
        // A missing data object or accounts array gives an empty list; for example
        // {"data":{"accounts":["a","b"]}} gives [a, b].
        List<String> accountList = new ArrayList<String>() ;
        JSONObject data = js.optJSONObject("data");
        if(data!=null){
            JSONArray accounts = data.optJSONArray("accounts");
            if(accounts!=null){
                for(int i = 0;i < accounts.length();i++){
                    accountList.add(accounts.optString(i));
                }
            }
        }
        return accountList;
    }

    @Override
    protected Parser getParser(){
        // A new MedicalParser on every call, so no parse state carries over from one reply to the
        // next.
        return new MedicalParser();

    }
}
