/*
 * Decides where a staff user lands after login, either from cached login preferences or from a
 * fresh GetUserInfo response. startStaffBoot reads the cached staff type, face-auth result and
 * skip flag, then boots from cache or calls the API. An API success is written into AccountManager
 * and the login preferences, mapped to a numeric state and handed to runBootStrategy. That method
 * picks an internal or outside strategy and dispatches on the state. The singleton holds the
 * context, callback and last UserInfo, and initCallback must run before startStaffBoot because the
 * callback is dereferenced without a null check.
 */
package cn.galnefen.rededu.boot.staffboot;

import android.content.Context;
import android.content.SharedPreferences;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.JasCenter.GetUserInfo;
import cn.obvolor.datacenter.JasCenter.data.UserInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;

/**
 * 员工启动类
 */
public class StaffBootloader {

    /**
     * Created lazily by getInstance, so the context passed on the first call is kept for every
     * later call and later contexts are ignored.
     */
    private static StaffBootloader mInstance;

    private final String TAG = StaffBootloader.class.getSimpleName();

    private Context context;

    private BaseStaffBootStratrgy bootStrategy;

    // 回调接口
    private StaffBootCallback callback;

    // 存储从API拿到的用户信息，方便复用
    private UserInfo userInfo;

    /**
     * 200 marks "enter the app" and sits apart from the server states 1 to 5 and the fallback 0,
     * so the switch in runBootStrategy can tell them apart.
     */
    private final int STATE_START_HOME_ACTIVITY = 200;

    // 获取失败，回到登录页面
    private final int API_GET_FAILED = 404;

    // 本地Cache解析出错
    private final int READ_CACHE_FAILED = -1;

    public interface StaffBootCallback {
        void onStaffAuthSuccess();

        void onStaffAuthFailed(int errorCode);
    }

    private StaffBootloader(Context context) {
        this.context = context;
    }

    public static StaffBootloader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new StaffBootloader(context);
        }
        return mInstance;
    }

    /**
     * Must be called before startStaffBoot, onFaceAuthFinished or any failure path, since all of
     * them call the callback directly.
     */
    public void initCallback(StaffBootCallback callback) {
        this.callback = callback;
    }

    /**
     * 入口方法
     */
    public void startStaffBoot() {
        CustomLog.i(TAG, "startStaffBoot()");

        // 1. 从Cache中取出用户类型
        int cacheStaffType = readStaffTypeFromCache();

        // 2. 从Cache中取出人脸识别状态
        boolean isAuthedByFace = getFaceAuthStateFromCache();

        // 3. 是否跳过人脸识别
        boolean isSkipFaceAuth = getSkipFaceAuthStateFromCache();

        // Skipping counts as already authed for cached type 1. For cached type 2 it does not, so
        // unless the face auth cache says success the server decides the state.
        if (isSkipFaceAuth) { // 3a. 跳过人脸识别，直接进入
            // Worked cases: cached type 1 with skip passes true and enters with state 200. Cached
            // type 2 with skip and no "success" passes false and ends in getUserInfoAPI. An
            // unreadable type (-1) falls to the last branch of bootWithStaffTypeByCache and also
            // calls the API.
            bootWithStaffTypeByCache(cacheStaffType, cacheStaffType != 2 || isAuthedByFace);
        } else {
            if (isAuthedByFace) { // 3b. 不跳过人脸识别，已认证
                bootWithStaffTypeByCache(cacheStaffType, isAuthedByFace);
            } else { // 4b. 不跳过人脸识别，未认证，通过getUserinfoApi拿全部状态
                getUserInfoAPI();
            }
        }
    }

    /**
     * 从Cache中读取用户类型
     */
    private int readStaffTypeFromCache() {
        // A missing key reads as the empty string, which matches neither label and yields
        // READ_CACHE_FAILED.
        String staffType = AccountManager.getInstance(context).getLoginSharePre().getString("staffType", "");
        CustomLog.i(TAG, "getStaffUserTypeFromCache() | " + staffType);
        if (staffType.equals("inside")) { // 内部
            return 1;
        } else if (staffType.equals("outside")) { // 外部
            return 2;
        } else { // 解析出错
            return READ_CACHE_FAILED;
        }
    }

    /**
     * 根据Cache中的用户类型和人脸识别状态启动
     */
    private void bootWithStaffTypeByCache(int cacheStaffType, boolean isAuthedByFace) {
        // The cache path only ever reaches runBootStrategy with 200 or 4, so the cases there that
        // read userInfo are never hit from here.
        int state = STATE_START_HOME_ACTIVITY;

        // 1. 内部人员，已经人脸识别
        if (cacheStaffType == 1 && isAuthedByFace) {
            // 直接进入系统
            state = STATE_START_HOME_ACTIVITY;
            runBootStrategy(state, cacheStaffType);
        }
        // 2. 内部人员，没有人脸识别
        else if (cacheStaffType == 1 && !isAuthedByFace) {
            // Internal staff without face auth get state 4, which runs handlePassedExmainState on
            // the internal strategy.
            state = 4;
            runBootStrategy(state, cacheStaffType);
        }
        // 3. 外部人员，已经人脸识别
        else if (cacheStaffType == 2 && isAuthedByFace) {
            // 直接进入系统
            state = STATE_START_HOME_ACTIVITY;
            runBootStrategy(state, cacheStaffType);
        }
        // 4. 外部人员，没有人脸识别
        else if (cacheStaffType == 2 && !isAuthedByFace) {
            // 需要调用getUserinfoAPI来判断当前状态
            getUserInfoAPI();
            // 0 here only feeds the log line below; the real state comes later from
            // onGetUserInfoSucc or onGetUserInfoFailed.
            state = 0;
        }
        // 5. 其他情况，通过API获取实时状态信息
        else {
            getUserInfoAPI();
            state = 0;
        }
        CustomLog.i(TAG, "bootWithStaffTypeByCache() | state = " + state + " | cacheStaffType = " + cacheStaffType);
    }

    /**
     * 获取Cache中是否认证成功
     */
    private boolean getFaceAuthStateFromCache() {
        // Any stored value other than "success", including a missing key, counts as not
        // authenticated.
        String cacheResult = AccountManager.getInstance(context).getLoginSharePre().getString("faceAuthState", "");
        CustomLog.i(TAG, "getFaceAuthStateFromCache() | result = " + cacheResult);
        if (cacheResult.equals("success")) {
            return true;
        }
        return false;
    }

    /**
     * 获取Cache中是否跳过人脸识别
     */
    private boolean getSkipFaceAuthStateFromCache() {
        // Only "skipAuth" returns true; "notSkip", a missing key or any other text all return
        // false.
        String cacheResult = AccountManager.getInstance(context).getLoginSharePre().getString("skipFaceAuthState", "");
        CustomLog.i(TAG, "getSkipFaceAuthStateFromCache() | result = " + cacheResult);
        if (cacheResult.equals("skipAuth")) {
            return true;
        } else if (cacheResult.equals("notSkip")) {
            return false;
        }
        return false;
    }


    /**
     * API GetUserInfo，用于拿到角色信息，以及人脸识别信息
     */
    private void getUserInfoAPI() {
        CustomLog.i(TAG, "getUserInfoAPI()");

        // On success the response is cached before it is mapped, so the skip flag and staff type
        // saved by saveStaffCache are ready for the next startStaffBoot.
        new GetUserInfo() {
            @Override
            protected void onSuccess(UserInfo info) {
                super.onSuccess(info);
                writeUserInfoCache(info);
                onGetUserInfoSucc(info);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                onGetUserInfoFailed(statusCode, statusInfo);
            }
        }.getUserInfo(AccountManager.getInstance(context).getToken());
    }

    /**
     * 去getUserinfo拿到用户信息后，把数据写入到Cache中去
     */
    public void writeUserInfoCache(UserInfo info) {
        // Public so callers can refresh the stored profile; besides the AccountManager fields it
        // also rewrites the login preferences through saveStaffCache.
        AccountManager.getInstance(context).setCompany(info.getCompany());
        AccountManager.getInstance(context).setOutStaffAuthState(info.getState());
        AccountManager.getInstance(context).setStaffName(info.getName());
        AccountManager.getInstance(context).setStaffHeadUrl(info.getHeadThumUrl());

        AccountManager.getInstance(context).setGuarantorName(info.getGuarantorName());
        AccountManager.getInstance(context).setGuaranteeMode(info.getGuaranteeMode());
        AccountManager.getInstance(context).setGuarantorGroupId(info.getGuarantorGroupId());
        AccountManager.getInstance(context).setGuarantorCompany(info.getGuarantorCompany());
        AccountManager.getInstance(context).setMonitorSign(info.getMonitorSign());

        saveStaffCache(info);
    }

    /**
     * API获取successful
     */
    private void onGetUserInfoSucc(UserInfo userInfo) {
        CustomLog.i(TAG, "onGetUserInfoSucc()");
        // Stored before runBootStrategy because state 2 reads guarantor and mobile values from
        // this field.
        this.userInfo = userInfo;

        // The server type is a numeric string; a non-numeric value makes parseInt throw
        // NumberFormatException out of the success callback.
        int staffType = Integer.parseInt(userInfo.getType());
        int staffState = getStateByStaffType(staffType, userInfo);
        runBootStrategy(staffState, staffType);
    }

    /**
     * 根据是否为项目模式，选择不同的状态判断
     */
    private int getStateByStaffType(int staffType, UserInfo info) {
        // Project mode is chosen only when guaranteeMode equals the string "1".
        return projectMode(info) ? getStateByStaffTypeProjectMode(staffType, info) : getStateByStaffTypePartMode(staffType, info);
    }

    /**
     * 项目模式：梳理用户类型，外部人员与内部人员，并映射当前的状态state
     */
    private int getStateByStaffTypeProjectMode(int staffType, UserInfo info) {

        int finalState = STATE_START_HOME_ACTIVITY;

        if (staffType == 2) {
            int state = Integer.parseInt(info.getState());

            // Project mode folds server state 1 into 2, so an uninvited outside staff is handled
            // as unsubmitted. Example: state 1 gives 2 and runs handleUnsubmitState; state 4 with
            // authSign "2" gives 200, with authSign "1" it stays 4.
            state = state == 1 ? 2 : state;

            // 跳过人脸识别且State为4时，直接进入系统
            finalState = parseAuthSign(info.getAuthSign()).equals("skipAuth")
                    && state == 4 ? STATE_START_HOME_ACTIVITY : state;

        } else if (staffType == 1) {
            // 跳过人脸识别则直接进入系统，否则状态为4
            finalState = parseAuthSign(info.getAuthSign()).equals("skipAuth")
                    ? STATE_START_HOME_ACTIVITY : 4;
        } else { // 当前为非内部非外部人员
            finalState = 0;
        }

        CustomLog.i(TAG, "getStateByStaffTypePartMode() | state = " + finalState);
        return finalState;
    }

    /**
     * 部分模式：梳理用户类型，外部人员与内部人员，并映射当前的状态state
     */
    private int getStateByStaffTypePartMode(int staffType, UserInfo info) {
        int finalState;

        if (staffType == 2) { // 当前为外部人员 | Part Mode
            int state = Integer.parseInt(info.getState());
            // Unlike project mode, state 1 is kept as is here and reaches handleUninviteState.
            finalState = parseAuthSign(info.getAuthSign())
                    .equals("skipAuth") && state == 4 ? STATE_START_HOME_ACTIVITY : state;
        } else if (staffType == 1) { // 内部人员 | Part Mode
            // Internal staff are never told a review state: they either enter (sign "2") or go to
            // face auth as state 4.
            finalState = parseAuthSign(info.getAuthSign()).equals("skipAuth") ? STATE_START_HOME_ACTIVITY : 4;
        } else { // 非内部人员、外部人员 | Part Mode
            finalState = 0;
        }

        CustomLog.i(TAG, "getStateByStaffTypePartMode() | state = " + finalState);
        return finalState;
    }

    /**
     * 判断是否为项目模式
     */
    private boolean projectMode(UserInfo userInfo) {
        boolean isProjectGuaranteeMode = userInfo.getGuaranteeMode().equals(String.valueOf(1));
        CustomLog.i(TAG, "当前是否为项目模式 = " + isProjectGuaranteeMode);
        return isProjectGuaranteeMode;
    }

    /**
     * 根据用户类型选择启动策略，并按状态进行处理
     */
    private void runBootStrategy(int state, int staffType) {
        CustomLog.i(TAG, "runBootStrategy() | state = " + state + " | staffType = " + staffType);

        // Any type other than 1, including 2, 0 and -1, gets the outside strategy.
        if (staffType == 1) {
            bootStrategy = new InternalStaffBootStrategy(context);
        } else {
            bootStrategy = new OutsideStaffBootStrategy(context);
        }

        // A state with no case here, such as 0 for a staff type that is neither 1 nor 2, does
        // nothing and notifies no callback.
        switch (state) {
            case STATE_START_HOME_ACTIVITY: // = 200
                // Success is reported before the strategy prepares entry, so the caller hears of
                // success even if preparation then acts further.
                callback.onStaffAuthSuccess();

                bootStrategy.prepareEnterApp();
                break;
            case 1:
                bootStrategy.handleUninviteState();
                break;
            case 2:
                bootStrategy.handleUnsubmitState(userInfo.getGuarantorName(),
                        userInfo.getGuarantorMobile(), userInfo.getMobile());
                break;
            case 3:
                bootStrategy.handleHadSubmitState();
                break;
            case 4:
                bootStrategy.handlePassedExmainState();
                break;
            case 5:
                bootStrategy.handleBeRefusedState();
                break;
            // The same code as the one sent to onStaffAuthFailed, so a server state equal to 404
            // also logs the user out.
            case API_GET_FAILED:
                backToLoginActivity();
                break;
        }
    }

    private void onGetUserInfoFailed(int statusCode, String statusInfo) {
        CustomLog.i(TAG, "onGetUserInfoFailed() statusCode = " + statusCode + " | statusInfo = " + statusInfo);

        // The three branches differ only in feedback: a network toast, the -907 token failure
        // handled by AccountManager through the application context, or the server message. Every
        // branch then logs out.
        if (HttpErrorCode.checkNetworkError(statusCode)) {
            CustomToast.show(context, context.getString(R.string.login_checkNetworkError), 1);
        } else if (statusCode == -907) {
            AccountManager.getInstance(MedicalApplication.getContext()).tokenAuthFail(-907);
        } else {
            CustomToast.show(context, statusInfo, 1);
        }
        backToLoginActivity();
    }

    /**
     * 回到登录页面
     */
    private void backToLoginActivity() {
        // Login state is cleared before the caller is told, so a login screen opened from the
        // callback starts signed out.
        AccountManager.getInstance(context).exitLoginState();
        callback.onStaffAuthFailed(API_GET_FAILED);
    }

    /**
     * 人脸识别成功后的回调
     */
    public void onFaceAuthFinished() {
        CustomLog.i(TAG, "onFaceAuthFinished()");
        // Only reports success; this method writes no faceAuthState value, so the cached face
        // result does not change here.
        callback.onStaffAuthSuccess();
    }

    /**
     * 人脸识别失败后的回调 | 暂未处理
     */
    public void onFaceAuthFailed() {
        CustomLog.e(TAG, "onFaceAuthFailed()");
    }

    private void saveStaffCache(UserInfo info) {

        // Every type other than 1 is stored as "outside". Example: type "3" is saved as "outside"
        // and read back by readStaffTypeFromCache as 2 on the next launch.
        String roleType = Integer.parseInt(info.getType()) == 1 ?
                "inside" :
                "outside";

        SharedPreferences.Editor editor = AccountManager.getInstance(context).getLoginSharePre().edit();
        editor.putString("staffType", roleType);
        editor.putString("nickname", info.getName());
        editor.putString("headUrl", info.getHeadThumUrl());
        // Stores the parsed tag rather than the raw sign, matching the two values
        // getSkipFaceAuthStateFromCache compares against.
        editor.putString("skipFaceAuthState", parseAuthSign(info.getAuthSign()));
        editor.putString("monitorSign", info.getMonitorSign());

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees the new values.
        editor.apply();
    }

    /**
     * 解析接口返回的authSign
     *
     * @return 字符串 "2"时返回'skipAuth'，跳过人脸识别；其他情况返回'notSkip'
     */
    private String parseAuthSign(String authSign) {
        String skipTag = "notSkip";
        // The "1" branch gives the same result as the default; only "2" changes the outcome.
        if (authSign.equalsIgnoreCase("1")) {
            skipTag = "notSkip";
        } else if (authSign.equalsIgnoreCase("2")) {
            skipTag = "skipAuth";
        }
        return skipTag;
    }

}
