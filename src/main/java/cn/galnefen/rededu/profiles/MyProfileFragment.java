package cn.galnefen.rededu.profiles;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseFragment;
import cn.galnefen.rededu.im.activity.ModifyMeetingInfoActivity;
import cn.galnefen.rededu.im.view.RoundImageView;
import cn.galnefen.rededu.profiles.activity.AboutActivity;
import cn.galnefen.rededu.profiles.activity.ChangePwdActivity;
import cn.galnefen.rededu.profiles.activity.SettingActivity;
import cn.galnefen.rededu.contacts.contact.diaplayImageListener.DisplayImageListener;
import cn.galnefen.rededu.util.CustomDialog;
import cn.galnefen.rededu.util.CustomToast;
import cn.galnefen.rededu.util.NotificationUtil;
import cn.obvolor.log.CustomLog;
import cn.obvolor.permission.rom.RomUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 我的
 */
@NBSInstrumented
public class MyProfileFragment extends BaseFragment {
    public static final String TAG = "MyProfileFragment";
    public NBSTraceUnit _nbs_trace;
    /**
     * Views found in initWidget and reused for the whole life of the cached rootView.
     */
    private TextView account_id;
    /**
     * Cached account values, refreshed by initDatas. nickName is also sent to the rename screen,
     * so it holds whatever was last shown rather than a live value.
     */
    private String nubeNumber = "";
    private String nickName = "";
    private String firstGroup = "";
    private RelativeLayout rl_modify_name;
    private TextView participate_name;
    private Button logout;
    private View rootView;
    private RelativeLayout modifyPasswordRl;
    private RelativeLayout cameraSettingRl;
    private RelativeLayout aboutRl;
    /**
     * Created in initWidget; no other method in this class reads it.
     */
    private DisplayImageListener mDisplayImageListener = null;
    /**
     * Avatar URL passed to Glide. It is read again on every resume, so a changed avatar appears
     * after returning to this tab.
     */
    private String headUrl;
    private RoundImageView headImage;
    private TextView companyTv;
    private RelativeLayout identityRl;
    private TextView identityTv;
    private TextView notifyState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tracing session calls wrap the whole method, begin before the work and end just
        // before the return, so the measured time covers inflation and data binding.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"cn.galnefen.rededu.profiles.MyProfileFragment",container);
        CustomLog.d(TAG, "onCreateView()");
        // The inflated view is kept in rootView, so a second onCreateView (for example after the
        // view is destroyed and rebuilt) returns the same tree without finding views or adding
        // listeners again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
            initWidget(rootView);
            initDatas();
        }
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"cn.galnefen.rededu.profiles.MyProfileFragment");
        return view;
    }

    /**
     * The view is built in onCreateView, so this base-class hook returns null and initData below
     * is empty.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initData() {

    }

    private void initWidget(View view) {
        CustomLog.i(TAG, "initWidget()");
        account_id = (TextView) view.findViewById(R.id.tv_account_id);
        rl_modify_name = (RelativeLayout) view.findViewById(R.id.rl_modify_name);
        participate_name = (TextView) view.findViewById(R.id.tv_participate_name);
        logout = (Button) view.findViewById(R.id.btn_logout);

        rl_modify_name.setOnClickListener(mbtnHandleEventListener);
        logout.setOnClickListener(mbtnHandleEventListener);
        modifyPasswordRl = (RelativeLayout) view.findViewById(R.id.modify_password_rl);
        modifyPasswordRl.setOnClickListener(mbtnHandleEventListener);
        cameraSettingRl = (RelativeLayout) view.findViewById(R.id.rl_camera_setting);
        cameraSettingRl.setOnClickListener(mbtnHandleEventListener);
        aboutRl = (RelativeLayout) view.findViewById(R.id.rl_about);
        aboutRl.setOnClickListener(mbtnHandleEventListener);
        mDisplayImageListener = new DisplayImageListener();

        headImage = (RoundImageView) view.findViewById(R.id.head_image);
        companyTv = (TextView) view.findViewById(R.id.tv_company);
        identityRl = (RelativeLayout) view.findViewById(R.id.rl_identity);
        identityTv = (TextView) view.findViewById(R.id.tv_identity);

        // Decided only once, when the view is first built. A change to isInsideStaff later is not
        // picked up by onResume.
        if (AccountManager.getInstance(MedicalApplication.shareInstance()).isInsideStaff){//内部员工
            identityRl.setVisibility(View.GONE);
        }else {
            identityRl.setVisibility(View.VISIBLE);
        }

        notifyState = (TextView) view.findViewById(R.id.tv_notify_state);
        notifyState.setOnClickListener(mbtnHandleEventListener);
    }

    /**
     * Runs from onCreateView and again from every onResume. Each label is overwritten on each
     * pass, so a value that became empty is cleared rather than left stale.
     */
    private void initDatas() {
        nubeNumber = AccountManager.getInstance(getActivity()).getAccountInfo().getNube();
        nickName = getNickNameStrategy();
        headUrl = AccountManager.getInstance(MedicalApplication.shareInstance()).getStaffHeadUrl();
        CustomLog.i(TAG, "nubeNumber = " + nubeNumber + " | nickName = " + nickName + " | " + headUrl);
        account_id.setText(nubeNumber);
        participate_name.setText(nickName);
        // Loads the avatar into the round image, showing the default doctor picture until it
        // arrives. DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so repeated
        // resumes do not download it again.
        Glide.with(getActivity())
                .load(headUrl)
                .placeholder(R.drawable.doctor_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(headImage);

        String company = AccountManager.getInstance(MedicalApplication.shareInstance()).getCompany();
        // An empty or null company is written as "" on purpose. Because the same view is reused,
        // skipping the write would leave the previous account's text in place.
        if (!TextUtils.isEmpty(company)){
            companyTv.setText(company);
        }else {
            companyTv.setText("");
        }

        String guarantorName = AccountManager.getInstance(MedicalApplication.shareInstance()).getGuarantorName();
        if (!TextUtils.isEmpty(guarantorName)){
            identityTv.setText(guarantorName);
        }else {
            identityTv.setText("");
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * Prefers the nickname held in the account info and falls back to the "nickname" entry of the
     * private "authinfo" preferences. For example, an empty account nickname with a stored "Li"
     * gives "Li"; if both are missing the result is "".
     */
    private String getNickNameStrategy() {
        String nickName = AccountManager.getInstance(MedicalApplication.shareInstance()).getAccountInfo().nickName;
        if (TextUtils.isEmpty(nickName)) {
            SharedPreferences preferences = MedicalApplication.shareInstance().getSharedPreferences("authinfo", Context.MODE_PRIVATE);
            nickName = preferences.getString("nickname", "");
            CustomLog.i(TAG, "read name from prefs | result = " + nickName);
        }
        return nickName;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"cn.galnefen.rededu.profiles.MyProfileFragment");
        super.onResume();
        CustomLog.d(TAG, "onResume()");
        // Rechecked on each resume, so after the user enables notifications in system settings
        // (the tv_notify_state case) the label turns green when they come back.
        checkNotifySetting();
        initDatas();
        NBSFragmentSession.fragmentSessionResumeEnd("cn.galnefen.rededu.profiles.MyProfileFragment");
    }

    /**
     * Calls the base handling first, then routes by view id. Ids not listed fall through to
     * default and do nothing.
     */
    @Override
    public void todoClick(int id) {
        super.todoClick(id);
        switch (id) {
            case R.id.btn_logout:
                CustomLog.d(TAG, "注销");
                showExitAppDialog();
                break;
            case R.id.rl_modify_name:
                // Passes the nickname currently shown as the PARTICIPATE_NAME extra. The new name
                // reaches this screen through initDatas on the next resume.
                startActivity(new Intent(getActivity(), ModifyMeetingInfoActivity.class).putExtra("PARTICIPATE_NAME", nickName));
                break;
            case R.id.modify_password_rl://修改密码
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_camera_setting://摄像头设置
                Intent cameraIntent = new Intent();
                cameraIntent.setClass(getActivity(), SettingActivity.class);
                startActivity(cameraIntent);
                break;
            case R.id.rl_about://关于
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(getActivity(), AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.tv_notify_state:
                Intent notifySettingsIntent = new Intent();
                // Opens the system details page for this package. NO_HISTORY drops it from the
                // back stack once the user leaves it, and EXCLUDE_FROM_RECENTS keeps it out of the
                // recent apps list.
                notifySettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                notifySettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                notifySettingsIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                notifySettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notifySettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                notifySettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(notifySettingsIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation for the "reset app" choice in the exit sheet. Only OK goes on to
     * exitAppAndClear; cancel just closes the dialog.
     */
    private void showResetAppDialog() {
        CustomDialog resetDialog = new CustomDialog(getActivity());
        resetDialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                resetDialog.cancel();
                exitAppAndClear();
            }
        });

        resetDialog.setCancelBtnOnClickListener(new CustomDialog.CancelBtnOnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                resetDialog.cancel();
            }
        });
        resetDialog.setTip("重置后，将清除所有数据并退出应用");
        resetDialog.setOkBtnText("重置应用");
        resetDialog.setCancelBtnText(getString(R.string.cancel));
        resetDialog.show();
    }


    /**
     * Confirmation for plain logout. On OK, the organization info is cleared before logout is
     * called. Unlike reset, no preference files are wiped and the process is not ended here.
     */
    private void startLogoutApp() {
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
            @Override
            public void onClick(CustomDialog customDialog) {
                dialog.cancel();
                AccountManager.getInstance(getActivity()).clearOrganizationInfo();
                AccountManager.getInstance(getActivity()).logout();
            }
        });

        dialog.setCancelBtnOnClickListener(new CustomDialog.CancelBtnOnClickListener() {
            @Override
            public void onClick(CustomDialog customDialog) {
                dialog.cancel();
            }
        });
        dialog.setTip(getString(R.string.are_you_sure));
        dialog.setOkBtnText(getString(R.string.quit));
        dialog.setCancelBtnText(getString(R.string.cancel));
        dialog.show();
    }

    /**
     * Static helper that tries to open the vendor startup-permission screen for ROMs matched by
     * RomUtils. Below Android M it shows a toast asking the user to enable the permission by hand,
     * and returns.
     */
    public static void openStart(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            CustomToast.show(context, "系统版本过低，请手动打开应用自启动权限", 1);
            return;
        }

        // For any other ROM the intent keeps no component and no action.
        Intent intent = new Intent();
        if (RomUtils.checkIsHuaweiRom()) {
            ComponentName compat = new ComponentName("com.huawei.systemmanager"
                    , "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            intent.setComponent(compat);
        } else if (RomUtils.checkIsMiuiRom()) {
            ComponentName compat = new ComponentName("com.miui.securitycenter"
                    , "com.miui.permcenter.autostart.AutoStartManagementActivity");
            intent.setComponent(compat);
        }
        // When the intent cannot be started (no target set, or the vendor activity missing or not
        // exported), the exception is caught and the general system Settings screen opens instead.
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Only changes the label; nothing is requested. Enabled shows "已开启" in green (#008000);
     * otherwise a grey (#8d8d8d) hint that is clickable through the listener set in initWidget.
     */
    private void checkNotifySetting(){
        CustomLog.i(TAG, "checkNotifySetting()，检查APP的通知权限");
        boolean isOpened = NotificationUtil.isNotificationEnabled(MedicalApplication.shareInstance());
        CustomLog.i(TAG, "isOpened =" + isOpened);
        if (isOpened){
            notifyState.setText("已开启");
            notifyState.setTextColor(Color.parseColor("#008000"));
        }else {
            notifyState.setText("未开启，点击去开启");
            notifyState.setTextColor(Color.parseColor("#8d8d8d"));
        }

    }
    /**
     * commit() writes each clear synchronously, so the four preference files are empty before
     * logout runs.
     */
    private void exitAppAndClear() {
            MedicalApplication.shareInstance().getSharedPreferences("CACHE_NPS_CONFIG", Context.MODE_PRIVATE).edit().clear().commit();
            MedicalApplication.shareInstance().getSharedPreferences("MEETING_NPS_PREFS", Context.MODE_PRIVATE).edit().clear().commit();
            MedicalApplication.shareInstance().getSharedPreferences("CdnToken", Context.MODE_PRIVATE).edit().clear().commit();
            MedicalApplication.shareInstance().getSharedPreferences("LOGIN_ACCOUNT_INFO", Context.MODE_PRIVATE).edit().clear().commit();
            AccountManager.getInstance(MedicalApplication.shareInstance()).logout();

        // The Handler binds to the calling thread's looper, which here is the UI thread that
        // delivered the dialog click. The process exits 1000 ms later, after logout has returned.
        new Handler().postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                MedicalApplication.shareInstance().exit();
            }
        }, 1000);
    }

    /**
     * 退出弹出框
     */
    private void showExitAppDialog() {
        // Bottom action sheet with three choices. The ids do not match what the rows do: cancle_tv
        // leads to "close app", dy_tv to logout, and reset_app_tv to reset.
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(MedicalApplication.shareInstance()).inflate(R.layout.exit_app_dialog, null);

        TextView dyTv = (TextView) view.findViewById(R.id.dy_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancle_tv);
        TextView resetAppTv = (TextView) view.findViewById(R.id.reset_app_tv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            // Each row first dismisses the sheet and then opens its own confirmation dialog, so
            // only one dialog is on screen at a time.
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                dialog.dismiss();
                final CustomDialog confirmDialog = new CustomDialog(getActivity());
                confirmDialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
                    @Override
                    public void onClick(CustomDialog customDialog) {
                        confirmDialog.cancel();
                        // Exits the app without clearing data or logging out, which is why the tip
                        // warns that meeting invitations may stop arriving in real time.
                        MedicalApplication.shareInstance().exit();
                    }
                });

                confirmDialog.setCancelBtnOnClickListener(new CustomDialog.CancelBtnOnClickListener() {
                    @Override
                    public void onClick(CustomDialog customDialog) {
                        confirmDialog.cancel();
                    }
                });
                confirmDialog.setTip("关闭后，您可能无法实时收到会议邀请");
                confirmDialog.setOkBtnText("关闭应用");
                confirmDialog.setCancelBtnText(getString(R.string.cancel));
                confirmDialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                dialog.dismiss();
                startLogoutApp();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        resetAppTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                dialog.dismiss();
                showResetAppDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The content must be set before the window is adjusted. Zero decor padding, MATCH_PARENT
        // width and BOTTOM gravity make the sheet span the full width at the bottom of the screen.
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialog.show();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the session end is marked after it, so the
        // recorded span covers the base class's creation work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override//Fragment的onPause方法中插入的代码
    public void onPause() {
        // Reports the pause along with isVisible() before the base onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override//Fragment的onStart方法中插入的代码
    public void onStart() {
        // Marks the session start before super.onStart and its end after it, matching the
        // bracketing used in onCreate and onResume.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"cn.galnefen.rededu.profiles.MyProfileFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"cn.galnefen.rededu.profiles.MyProfileFragment");
    }
}
