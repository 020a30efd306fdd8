/*
 * Fetches NPS configuration through AcquireParameter and keeps it in two places: the raw JSON text
 * in a private SharedPreferences file and the parsed form in SettingData. One shared instance
 * holds the request parameters; init must be called before any fetch, or the fetch reports
 * LACK_REQUEST_PARAM_FAILED. A fetch can first parse the disk copy, report success at once and
 * then refresh from the server, or it can wait for the server. A Timer refreshes both copies in
 * the background until release cancels it.
 */
package cn.galnefen.rededu.boot;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.galnefen.rededu.config.SettingData;
import cn.obvolor.datacenter.meetingmanage.AcquireParameter;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *
 * NPS 解析
 *
 */
public class OKNps {
    /**
     * Result codes: 300 and 302 to 304 come from parsing, and 301 to 303 reach Callback.onFailed.
     */
    public final int PARSE_NPS_SUCC = 300;
    private final String TAG = OKNps.class.getSimpleName();
    public final int INVOKE_NPS_API_FAILED = 301;
    public final int PARSE_NPS_JSON_FAILED = 302;
    public final int LACK_REQUEST_PARAM_FAILED = 303;
    public final int READ_CACHE_FAILED = 304;
    private static OKNps mInstance = null;
    private Callback callback;

    private List<String> requestParamList;
    private String npsDeviceType;
    private String virtualNum;
    private final Context context;
    private Timer timer;

    private OKNps(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance, and later calls return it and ignore their context
     * argument.
     */
    public static OKNps getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OKNps(context);
        }
        return mInstance;
    }

    /**
     * @param requestParamList: 请求 NPS 的参数 List
     * @param npsDeviceType: 设备类型
     * @param virtualNum: 虚拟号码
     */
    public void init(List<String> requestParamList, String npsDeviceType, String virtualNum) {
        CustomLog.i(TAG, "init() | npsDeviceType = " + npsDeviceType + " | virtualNum = " + virtualNum);
        this.requestParamList = requestParamList;
        this.npsDeviceType = npsDeviceType;
        this.virtualNum = virtualNum;
    }

    /**
     * 每隔两个小时更新一下 NPS 数据，首次在 60 秒后执行
     */
    public void updateNpsDataPerHour() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                CustomLog.i(TAG, "updateNpsDataPerHour");
                fetchAndParseNpsDataBackground();
            }
        };
        // The first run comes after 60 * 1000 = 60,000 ms, then one every 1000 * 60 * 60 * 2 =
        // 7,200,000 ms, which is two hours.
        timer.schedule(timerTask, 60 * 1000, 1000 * 60 * 60 * 2);
    }

    /**
     * @param callback：请求结果的回调
     * @param canUseOldData：是否可以使用旧数据，true 表示可以使用旧数据进行
     * 第一次 NPS 数据解析，主要是为了加速获取 NPS 的地址；false 所有请求过程中
     * 只使用真正请求的数据。
     */
    public void fetchAndParseNpsData(final Callback callback, final boolean canUseOldData) {
        CustomLog.i(TAG, "fetchAndParseNpsData() | canUseOldData = " + canUseOldData);
        // Kept in a field because parseNpsFromServer reports through it, and the background
        // refresh uses the last stored callback when parameters are missing.
        this.callback = callback;
        AcquireParameter acquireParameter = new AcquireParameter(){
            @Override
            protected void onFail(int reason, String msg) {
                super.onFail(reason, msg);
                if (!canUseOldData) {
                    callback.onFailed(INVOKE_NPS_API_FAILED);
                }
            }

            @Override
            protected void onSuccess(JSONObject object) {
                super.onSuccess(object);
                String result = null;
                if (object != null) {
                    // The object is non-null here, so the instrumented toString branch is the one
                    // taken.
                    result = object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(object) : object.toString();
                    // An empty body is rejected before caching, so an empty string never
                    // overwrites the disk copy.
                    if (result.isEmpty()) {
                        if (!canUseOldData) {
                            callback.onFailed(PARSE_NPS_JSON_FAILED);
                        }
                        return;
                    }
                    parseNpsFromServer(canUseOldData, result);
                } else if (!canUseOldData) {
                    callback.onFailed(PARSE_NPS_JSON_FAILED);
                }
            }
        };
        // Checked after the listener is built but before any request or cache read.
        if (requestParamList == null || requestParamList.isEmpty() ||
                TextUtils.isEmpty(npsDeviceType) || TextUtils.isEmpty(virtualNum)) {
            callback.onFailed(LACK_REQUEST_PARAM_FAILED);
            return;
        }
        // When the cache parses, onSuccess fires at once and the request below only refreshes the
        // caches. A later network failure is not reported to the callback, so each caller
        // receives only one callback.
        if (canUseOldData) {
            int result = parseNpsFromCache();
            if (result == PARSE_NPS_SUCC) {
                callback.onSuccess();
                acquireParameter.acquire(requestParamList, npsDeviceType, virtualNum);
            } else {
                // Runs when the cache is empty or does not parse. The false branch never recurses,
                // so this goes only one level deep, and network failures are then reported.
                fetchAndParseNpsData(callback, false);
            }
        } else {
            acquireParameter.acquire(requestParamList, npsDeviceType, virtualNum);
        }
    }

    /**
     * 定时获取 NPS 数据，并更新到内存和文件中
     */
    private void fetchAndParseNpsDataBackground() {
        AcquireParameter acquireParameter = new AcquireParameter() {
            @Override
            protected void onSuccess(JSONObject object) {
                super.onSuccess(object);
                String result = null;
                if (object != null) {
                    result = object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(object) : object.toString();
                    if (result.isEmpty()) {
                        CustomLog.e(TAG, "NPS 数据返回异常");
                        return;
                    }
                    // Disk is written first and memory second, the same order parseNpsFromServer
                    // uses.
                    updateDiskNpsCache(result);
                    updateMemNpsCache(result);
                } else {
                    CustomLog.e(TAG, "NPS 数据返回异常");
                }
            }

            @Override
            protected void onFail(int reason, String msg) {
                super.onFail(reason, msg);
                CustomLog.e(TAG, "NPS 接口请求失败");
            }
        };
        // Unlike the foreground fetch, this check reports through whichever callback was stored
        // last.
        if (requestParamList == null || requestParamList.isEmpty() ||
                TextUtils.isEmpty(npsDeviceType) || TextUtils.isEmpty(virtualNum)) {
            callback.onFailed(LACK_REQUEST_PARAM_FAILED);
            return;
        }
        acquireParameter.acquire(requestParamList, npsDeviceType, virtualNum);
    }

    private boolean updateMemNpsCache(String result) {
        boolean updateResult = SettingData.getInstance().disposeNpsData(result);
        CustomLog.i(TAG, "更新内存 NPS 结果，false 为失败 | updateResult = " + updateResult);
        return updateResult;
    }

    private void parseNpsFromServer(boolean canUseOldData, String result) {
        CustomLog.i(TAG, "canUseOldData = " + canUseOldData);
        // The raw text is stored whatever disposeNpsData returns, so the next cache read parses
        // this same text again.
        updateDiskNpsCache(result);
        boolean updateNpsCacheResult = updateMemNpsCache(result);
        // When canUseOldData is true, the callback already had onSuccess from the cache, so
        // nothing is reported here.
        if (!canUseOldData && updateNpsCacheResult) {
            callback.onSuccess();
        } else if (!canUseOldData && !updateNpsCacheResult) {
            callback.onFailed(PARSE_NPS_JSON_FAILED);
        }
    }

    private int parseNpsFromCache() {
        String result = readNpsCache();
        int resultCode;
        // An empty or missing cache returns before the log line below.
        if (TextUtils.isEmpty(result)) {
            return READ_CACHE_FAILED;
        } else {
            boolean parseResult = SettingData.getInstance().disposeNpsData(result);
            if (!parseResult) {
                resultCode = PARSE_NPS_JSON_FAILED;
            } else {
                resultCode = PARSE_NPS_SUCC;
            }
        }
        CustomLog.i(TAG, "parseNpsFromCache() | resultCode = " + resultCode);

        return resultCode;
    }

    private String readNpsCache() {
        SharedPreferences sp = context.getSharedPreferences(
                Constant.NPS_REQUEST_REQUEST_CACHE, Context.MODE_PRIVATE);
        // Returns "" when nothing has been stored, which parseNpsFromCache treats as
        // READ_CACHE_FAILED.
        String npsCache = sp.getString(Constant.NPS_REQUEST_REQUEST_CACHE, "");
        CustomLog.i(TAG, "上一次缓存的 NPS 数据，NPS Cache = " + npsCache);

        return npsCache;
    }

    private void updateDiskNpsCache(String result) {
        CustomLog.i(TAG, "updateDiskNpsCache()");
        SharedPreferences sp = context.getSharedPreferences(Constant.NPS_REQUEST_REQUEST_CACHE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(Constant.NPS_REQUEST_REQUEST_CACHE, result);
        // apply commits to memory at once and writes to disk asynchronously, with no result
        // reported.
        editor.apply();
    }

    public void release() {
        if (timer != null) {
            // Cancel stops further scheduled runs; a request already sent still delivers its
            // result.
            timer.cancel();
        }
    }

    public interface Callback {
        void onSuccess();
        /**
         * failedReason is one of INVOKE_NPS_API_FAILED, PARSE_NPS_JSON_FAILED or
         * LACK_REQUEST_PARAM_FAILED.
         */
        void onFailed(int failedReason);
    }
}
