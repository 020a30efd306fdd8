/*
 * Fetches NPS parameters through AcquireParameter, caches the returned JSON string in the
 * MEETING_NPS_PREFS preferences and applies it in memory with SettingData.disposeNpsData. init
 * must come first: with an empty request list, device type or virtual number, every fetch ends
 * with LACK_REQUEST_PARAM_FAILED. fetchAndParseNpsData may answer its Callback from the cache and
 * then refresh the cache from the server. The Timer started by updateNpsDataPerHour refreshes both
 * copies in the background until release. One shared instance holds the request values and the
 * latest callback for all callers.
 */
package cn.obvolor.jmeetingsdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.obvolor.datacenter.meetingmanage.AcquireParameter;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 拉取 NPS 相关参数
 */
public class OKNps {

    private final String TAG = OKNps.class.getSimpleName();

    private final Context context;
    private static OKNps mInstance;

    // 缓存数据应用时使用的值
    public final int PARSE_NPS_SUCC = 300;
    // 接口调用失败
    public final int INVOKE_NPS_API_FAILED = 301;
    // 解析 NPS 数据失败
    public final int PARSE_NPS_JSON_FAILED = 302;
    // 缺少请求 NPS 接口的必要参数
    public final int LACK_REQUEST_PARAM_FAILED = 303;
    // 读取 NPS 缓存失败，可能是第一次进入没有缓存
    public final int READ_CACHE_FAILED = 304;

    private List<String> requestParamList;
    private String npsDeviceType, virtualNum;
    /**
     * Set by each fetchAndParseNpsData call; parseNpsFromServer and the background parameter check
     * report through this field, so the most recent caller receives those results.
     */
    private Callback callback;
    private Timer timer;

    /**
     * Only the Context from the first call is kept; later Context arguments are ignored.
     */
    public static OKNps getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OKNps(context);
        }
        return mInstance;
    }

    private OKNps(Context context) {
        this.context = context;
    }

    /**
     * 初始化 NPS 参数
     */
    public void init(List<String> requestParamList, String npsDeviceType, String virtualNum) {
        CustomLog.i(TAG, "init() | npsDeviceType = " + npsDeviceType + " | virtualNum = " + virtualNum);
        this.requestParamList = requestParamList;
        this.npsDeviceType = npsDeviceType;
        this.virtualNum = virtualNum;
    }

    /**
     * 定时在后台更新 NPS 参数
     */
    public void updateNpsDataPerHour() {
        // A fresh Timer is made on each call, because a cancelled Timer cannot be scheduled again;
        // release cancels only the one held here.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                CustomLog.i(TAG, "updateNpsDataPerHour");
                fetchAndParseNpsDataBackground();
            }
        };
        // The first run comes after 60,000 ms (one minute), then runs repeat with fixed delay
        // every 7,200,000 ms (two hours) on the Timer's own thread.
        timer.schedule(task, 1000 * 60, 1000 * 60 * 60 * 2);
    }

    /**
     * 拉取并解析 NPS 参数
     *
     * @param canUseOldData true：可以使用上一次的缓存数据
     */
    public void fetchAndParseNpsData(final Callback callback, final boolean canUseOldData) {
        CustomLog.i(TAG, "fetchAndParseNpsData() | canUseOldData = " + canUseOldData);
        this.callback = callback;
        AcquireParameter acquireParameter = new AcquireParameter() {
            @Override
            protected void onSuccess(JSONObject jSONObject) {
                super.onSuccess(jSONObject);
                // A null reply or an empty string form counts as a parse failure, and it is
                // reported even when the caller was already given onSuccess from the cache.
                if (jSONObject == null || (!(jSONObject instanceof JSONObject) ? jSONObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jSONObject)).isEmpty()) {
                    callback.onFailed(PARSE_NPS_JSON_FAILED);
                } else {
                    parseNpsFromServer(canUseOldData, !(jSONObject instanceof JSONObject) ? jSONObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jSONObject));
                }
            }

            @Override
            protected void onFail(int i, String str) {
                super.onFail(i, str);
                // This also fires for the refresh that follows a cache hit, so one call can yield
                // onSuccess and then onFailed(INVOKE_NPS_API_FAILED).
                callback.onFailed(INVOKE_NPS_API_FAILED);
            }
        };

        if (requestParamList == null || requestParamList.isEmpty() || TextUtils.isEmpty(npsDeviceType) || TextUtils.isEmpty(virtualNum)) {
            callback.onFailed(LACK_REQUEST_PARAM_FAILED);
            return;
        }

        if (canUseOldData) {
            // 先去读取缓存，如果没有读到再去请求服务器
            int resultCode = parseNpsFromCache();
            // Example: a cached string that disposeNpsData accepts gives 300, so the caller
            // succeeds at once. An empty cache gives 304 and a rejected one gives 302, and both
            // retry below with canUseOldData false, which goes straight to the server.
            if (resultCode == PARSE_NPS_SUCC) {
                callback.onSuccess();
                // 再发起一次请求，用于更新缓存
                acquireParameter.acquire(requestParamList, npsDeviceType, virtualNum);
            } else {
                fetchAndParseNpsData(callback, false);
            }
            return;
        }
        acquireParameter.acquire(requestParamList, npsDeviceType, virtualNum);
    }

    /**
     * 拉取并解析 NPS 参数，此接口会在定时任务中被调用，用于在后台刷新 NPS 缓存
     */
    private void fetchAndParseNpsDataBackground() {
        AcquireParameter acquireParameter = new AcquireParameter() {
            @Override
            protected void onSuccess(JSONObject jSONObject) {
                super.onSuccess(jSONObject);
                if (jSONObject == null || (!(jSONObject instanceof JSONObject) ? jSONObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jSONObject)).isEmpty()) {
                    CustomLog.e(TAG, "NPS 数据返回异常");
                } else {
                    updateDiskNpsCache(!(jSONObject instanceof JSONObject) ? jSONObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jSONObject));
                    updateMemNpsCache(!(jSONObject instanceof JSONObject) ? jSONObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jSONObject));
                }
            }

            @Override
            protected void onFail(int i, String str) {
                super.onFail(i, str);
                CustomLog.e(TAG, "NPS 接口请求失败");
            }
        };

        // Reports through the callback saved by the most recent fetchAndParseNpsData call, if any.
        if (requestParamList == null || requestParamList.isEmpty() || TextUtils.isEmpty(npsDeviceType) || TextUtils.isEmpty(virtualNum)) {
            Callback savedCallback = callback;
            if (savedCallback != null) {
                savedCallback.onFailed(LACK_REQUEST_PARAM_FAILED);
            } else {
                CustomLog.e(TAG, "fetchAndParseNpsDataBackground() | LACK_REQUEST_PARAM_FAILED");
            }
            return;
        }

        acquireParameter.acquire(requestParamList, npsDeviceType, virtualNum);
    }

    private boolean updateMemNpsCache(String jsonStr) {
        boolean updateResult = SettingData.getInstance().disposeNpsData(jsonStr);
        CustomLog.i(TAG, "更新内存 NPS 结果，false 为失败 | updateResult = " + updateResult);
        return updateResult;
    }

    /**
     * 解析 NPS 数据
     *
     * @param canUseOldData true：可以使用上一次的缓存数据
     */
    private void parseNpsFromServer(boolean canUseOldData, String json) {
        CustomLog.i(TAG, "canUseOldData = " + canUseOldData);
        // The disk copy is replaced before parsing, whatever the result. A payload that
        // disposeNpsData rejects stays cached, and reading it later gives PARSE_NPS_JSON_FAILED,
        // which sends fetchAndParseNpsData to the server.
        updateDiskNpsCache(json);
        boolean updateResult = updateMemNpsCache(json);
        // With canUseOldData true the caller was already answered from the cache, so neither
        // branch fires and only the caches change.
        if (!canUseOldData && updateResult) {
            callback.onSuccess();
        } else if (!canUseOldData && !updateResult) {
            callback.onFailed(PARSE_NPS_JSON_FAILED);
        }
    }

    /**
     * Returns 304 for an empty or missing cache; otherwise it applies the cached string in memory
     * and returns 300 or 302 according to disposeNpsData's result.
     */
    private int parseNpsFromCache() {
        String npsCache = readNpsCache();
        if (TextUtils.isEmpty(npsCache)) {
            return READ_CACHE_FAILED;
        }

        boolean updateResult = SettingData.getInstance().disposeNpsData(npsCache);
        int resultCode = updateResult ? PARSE_NPS_SUCC : PARSE_NPS_JSON_FAILED;
        CustomLog.i(TAG, "parseNpsFromCache() | resultCode = " + resultCode);
        return resultCode;
    }

    private String readNpsCache() {
        MultiProcessSharedPreferences multiProcessSharedPreferences = new MultiProcessSharedPreferences(context, "MEETING_NPS_PREFS");
        String npsCache = multiProcessSharedPreferences.getString("NPS_DATA", "");
        CustomLog.i(TAG, "上一次缓存的 NPS 数据，NPS Cache = " + npsCache);
        return npsCache;
    }

    private void updateDiskNpsCache(String jsonStr) {
        CustomLog.i(TAG, "updateDiskNpsCache()");
        MultiProcessSharedPreferences multiProcessSharedPreferences = new MultiProcessSharedPreferences(context, "MEETING_NPS_PREFS");
        SharedPreferences.Editor edit = multiProcessSharedPreferences.edit();
        edit.putString("NPS_DATA", jsonStr);
        edit.apply();
    }

    /**
     * Stops later background runs; Timer.cancel lets a run already in progress finish, and nothing
     * happens if no timer was started.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * onFailed receives only 301, 302 or 303; 300 and 304 stay inside the cache path of
     * fetchAndParseNpsData.
     */
    public interface Callback {
        void onSuccess();

        void onFailed(int errorCode);
    }
}
