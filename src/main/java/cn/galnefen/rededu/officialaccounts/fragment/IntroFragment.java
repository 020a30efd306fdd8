/*
 * Shows an official account's profile and handles subscribing to it. createView finds the views,
 * builds a bottom sheet dialog once and wires clicks, then initData fetches the account info with
 * the stored MDS token. When the info arrives, showInfo fills the name, fan count, intro HTML and
 * images and stores the subscription state in isSubscribe. showSubscribeState turns that state
 * into the button's visibility and the sheet's text. Clicks on the button or sheet call subscribe,
 * which updates isSubscribe only after the server confirms and then notifies the host's
 * OnDingYueListener, and failures of both requests go through showFail.
 */
package cn.galnefen.rededu.officialaccounts.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.base.BaseFragment;
import cn.galnefen.rededu.im.view.CustomDialog1;
import cn.galnefen.rededu.officialaccounts.DingYueActivity;
import cn.galnefen.rededu.officialaccounts.listener.DingyueDisplayImageListener;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.offaccscenter.MDSAppFocusoffacc;
import cn.obvolor.datacenter.offaccscenter.MDSAppGetOffAccInfo;
import cn.obvolor.datacenter.offaccscenter.data.OffAccdetailInfo;
import cn.obvolor.log.CustomLog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * The intro of an official account (argument officialAccountId) on the official-accounts tab:
 * name, fans, logo, background and the intro text, a subscribe button, and a sheet from the
 * bottom, opened by the logo, that subscribes or unsubscribes and enters the account. The host
 * hears of each change through OnDingYueListener. Tourists are asked to log in instead. The same
 * page on its own screen (OfficialMainActivity) is IntroFragment1.
 */
public class IntroFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "IntroFragment";

    /** Told when a subscribe (dingYue) or an unsubscribe (cancelDingYue) went through. */
    public interface OnDingYueListener {
        void dingYue();

        void cancelDingYue();
    }

    private String officialAccountId;
    /** 1: not subscribed, 2: subscribed. */
    private int isSubscribe;
    private Button subscribe_btn;
    private ImageView official_Imag, bg_imag;
    private TextView official_name, subscribe_fanscount, subscrbe_text;
    private WebView webView;
    /**
     * Built once per created view and reused, so showing and dismissing it only toggles the same
     * dialog.
     */
    private Dialog officialDialog;
    /**
     * The sheet's content view; its rows and subscrbe_text are looked up here, not in the
     * fragment's layout.
     */
    private View officialDialogView;
    private OnDingYueListener mOnDingYueListener;

    /**
     * index is ignored, and the caller must set the arguments.
     */
    public static IntroFragment createInstance(int index) {
        return new IntroFragment();
    }

    public void setOnDingYueListener(OnDingYueListener listener) {
        // One listener is kept, and a later call replaces it.
        mOnDingYueListener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_view1, container, false);
        // the tab has no screen of its own to close
        view.findViewById(R.id.back).setVisibility(View.GONE);
        subscribe_btn = (Button) view.findViewById(R.id.subscribe_btn);
        official_Imag = (ImageView) view.findViewById(R.id.official_Imag);
        bg_imag = (ImageView) view.findViewById(R.id.bg_imag);
        official_name = (TextView) view.findViewById(R.id.official_name);
        subscribe_fanscount = (TextView) view.findViewById(R.id.subscribe_fanscount);
        webView = (WebView) view.findViewById(R.id.webview);
        // Fixing the zoom at 100 keeps the intro text from scaling with the system font-size
        // setting.
        webView.getSettings().setTextZoom(100);

        officialDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        // Inflated with a null parent because the dialog, not the fragment's view, holds it.
        officialDialogView = inflater.inflate(R.layout.officialdialog, null);
        subscrbe_text = (TextView) officialDialogView.findViewById(R.id.subscrbe_text);
        officialDialog.setContentView(officialDialogView);
        // Gravity BOTTOM places the sheet at the screen's bottom edge, and a touch outside it
        // dismisses it.
        officialDialog.getWindow().setGravity(Gravity.BOTTOM);
        officialDialog.setCanceledOnTouchOutside(true);

        // All views and the dialog must exist before setListener and initData, since both use
        // them.
        setListener();
        initData();
        return view;
    }

    @Override
    protected void setListener() {
        subscribe_btn.setOnClickListener(this);
        official_Imag.setOnClickListener(this);
        officialDialogView.findViewById(R.id.subscribe_rl).setOnClickListener(this);
        officialDialogView.findViewById(R.id.officialcard_rl).setOnClickListener(this);
        officialDialogView.findViewById(R.id.cancel_rl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        officialAccountId = getArguments().getString("officialAccountId");
        // The loading view stays until either callback removes it.
        showLoadingView(getString(R.string.loading_collection), null, true);
        new MDSAppGetOffAccInfo() {
            @Override
            protected void onSuccess(OffAccdetailInfo result) {
                super.onSuccess(result);
                removeLoadingView();
                showInfo(result);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                removeLoadingView();
                showFail(statusCode, statusInfo);
            }
        }.appGetOffAccInfo(AccountManager.getInstance(getActivity()).getMdsToken(), officialAccountId);
    }

    private void showInfo(OffAccdetailInfo result) {
        official_name.setText(result.getName());
        subscribe_fanscount.setText(result.getSubscribeNumber());
        // the base URL lets the page's "editor.css" come from the assets
        webView.loadDataWithBaseURL("file:///android_asset/editor.css",
                "<head><link rel=\"stylesheet\" href=\"editor.css\"></head><body>"
                        + result.getIntroduction() + "</body>", "text/html", "utf-8", null);
        ImageLoader.getInstance().displayImage(result.getLogoUrl(), official_Imag,
                imageOptions(R.drawable.dingyue_mainhead), new DingyueDisplayImageListener());
        ImageLoader.getInstance().displayImage(result.getThemeBackgroundUrl(), bg_imag,
                imageOptions(R.drawable.official_main), new DingyueDisplayImageListener());
        // The value is stored as received: 2 counts as subscribed, and anything else is shown as
        // not subscribed.
        isSubscribe = result.getIsSubscribe();
        showSubscribeState();
    }

    /**
     * One placeholder serves while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk and decoded as RGB_565, two bytes per pixel without alpha.
     */
    private static DisplayImageOptions imageOptions(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showStubImage(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Subscribed: the button hides and the sheet offers to unsubscribe; otherwise the other way round. */
    private void showSubscribeState() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        subscribe_btn.setVisibility(isSubscribe == 2 ? View.INVISIBLE : View.VISIBLE);
        subscrbe_text.setText(isSubscribe == 2 ? R.string.cancle__subscribe : R.string.subscribe_button);
    }

    private void showFail(int statusCode, String statusInfo) {
        CustomLog.e(TAG, "onFail statusCode:" + statusCode + " statusInfo:" + statusInfo);
        // Status -907 goes to AccountManager.tokenAuthFail, and any other status shows statusInfo
        // in a toast.
        if (statusCode == -907) {
            AccountManager.getInstance(getActivity()).tokenAuthFail(statusCode);
        } else {
            CustomToast.show(getActivity(), statusInfo, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscribe_btn:
                // The button is visible only while not subscribed, so this case asks to subscribe.
                subscribe(2);
                break;
            case R.id.official_Imag:
                // The logo opens the sheet, and its rows are handled in the cases below.
                officialDialog.show();
                break;
            case R.id.subscribe_rl:
                officialDialog.dismiss();
                // Toggles: subscribed (2) asks for 1, and anything else asks for 2, including 0
                // before the info has loaded.
                subscribe(isSubscribe == 2 ? 1 : 2);
                break;
            case R.id.officialcard_rl:
                officialDialog.dismiss();
                // Enters the account's content screen with the same id.
                Intent intent = new Intent(getActivity(), DingYueActivity.class);
                intent.putExtra("officialAccountId", officialAccountId);
                startActivity(intent);
                break;
            case R.id.cancel_rl:
                officialDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /** optType 2 subscribes, 1 unsubscribes; a tourist is asked to log in or register instead. */
    private void subscribe(final int optType) {
        // A tourist never reaches the request. Instead a dialog opens: its cancel button only
        // closes it, and its login-or-register button calls clearTaskStack and opens
        // LoginActivity.
        if (AccountManager.getInstance(getActivity()).getTouristState() == AccountManager.TouristState.TOURIST_STATE) {
            CustomDialog1.Builder builder = new CustomDialog1.Builder(getActivity());
            builder.setMessage(getString(R.string.only_register_can_user_login_again));
            builder.setPositiveButton(R.string.btn_cancle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.login_or_register, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MedicalApplication.shareInstance().clearTaskStack();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
            builder.create().show();
            return;
        }
        showLoadingView(getString(R.string.loading_collection), null, true);
        new MDSAppFocusoffacc() {
            @Override
            protected void onSuccess(JSONObject result) {
                super.onSuccess(result);
                removeLoadingView();
                // The local state changes only here, after the server accepted the request, so a
                // failed request leaves the button and sheet as they were.
                isSubscribe = optType;
                showSubscribeState();
                // optType 2 reports dingYue to the host and 1 reports cancelDingYue, so the
                // listener must have been set by then.
                if (optType == 2) {
                    CustomToast.show(getActivity(), getString(R.string.subscribe_success), 0);
                    mOnDingYueListener.dingYue();
                } else {
                    CustomToast.show(getActivity(), getString(R.string.subscribe_have_cancled), 0);
                    mOnDingYueListener.cancelDingYue();
                }
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                removeLoadingView();
                showFail(statusCode, statusInfo);
            }
        }.appFocusoffacc(AccountManager.getInstance(getActivity()).getMdsToken(), officialAccountId, optType);
    }
}
