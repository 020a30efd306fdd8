/*
 * Shows the introduction page of one official account and lets the user subscribe to it or cancel
 * the subscription. When the view is built, initData reads the account id from the arguments, and
 * findDate fetches the account details: name, fan count, HTML introduction in a WebView, logo,
 * background and the isSubscribe state. Taps on the subscribe button or on the bottom sheet built
 * in createView set optType and call IsSubscribe. IsSubscribe either asks a tourist to log in or
 * sends the request, then on success updates isSubscribe and notifies the listener set through
 * setOnDingYueListener. Both requests share the one loading dialog held in the dialog field, and a
 * failure of either request finishes the host activity.
 */
package cn.galnefen.rededu.officialaccounts.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.base.BaseFragment;
import cn.galnefen.rededu.im.view.CustomDialog;
import cn.galnefen.rededu.im.view.CustomDialog1;
import cn.galnefen.rededu.officialaccounts.DingYueActivity;
import cn.galnefen.rededu.officialaccounts.activity.OfficialMainActivity;
import cn.galnefen.rededu.officialaccounts.listener.DingyueDisplayImageListener;
import cn.obvolor.datacenter.offaccscenter.MDSAppFocusoffacc;
import cn.obvolor.datacenter.offaccscenter.MDSAppGetOffAccInfo;
import cn.obvolor.datacenter.offaccscenter.data.OffAccdetailInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;

@NBSInstrumented
public class IntroFragment1 extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "IntroFragment";
	public NBSTraceUnit _nbs_trace;
	ImageLoader imageLoader = ImageLoader.getInstance();	
	private RelativeLayout back;
	private Button subscribe_btn;
	private ImageView official_Imag, bg_imag;
	private TextView subscribe_fanscount, official_name;
	private WebView webView;
	private String webviewUrl;
	private String officialAccountId;
	private OfficialMainActivity officialMainActivity;
	private Dialog dialog;
	private Button btn_back;
	private NestedScrollView scrollView;

	/**
	 * 底部弹出的dialog
	 */
	private Dialog officialDialog;
	private TextView subscrbe_text;
	/** 取消订阅 **/
	private RelativeLayout subscribe_rl;
	/** 进入公众号按钮 **/
	private RelativeLayout officialcard_rl;
	/*** 取消公众号按钮  **/
	private RelativeLayout cancel_rl;
	private View Inflate;
	/**
	 * Subscription state from the server, set by findDate and by a successful IsSubscribe: 1 shows
	 * the subscribe label and the subscribe button, 2 shows the cancel label and hides the button.
	 */
	private int isSubscribe;
	/**
	 * Operation passed to the subscribe request: 2 subscribes and on success sets isSubscribe to
	 * 2, while 1 cancels and sets isSubscribe to 1. It keeps its previous value when the sheet row
	 * is tapped while isSubscribe is neither 1 nor 2.
	 */
	private int optType;
	private DingyueDisplayImageListener mDisplayImageListener=null;
	/**
	 * Called with dingYue or cancelDingYue after a successful subscribe request, so it must be set
	 * through setOnDingYueListener before any such request completes.
	 */
	private IntroFragment.OnDingYueListener mOnDingYueListener;
	/**
	 * Captured in onAttach; used to build the bottom sheet and to start DingYueActivity.
	 */
	private Context context;

/**
 * view加载在activvity之前
 * */
@Override
public void onAttach(Context activity) {
	this.context = activity;
	super.onAttach(activity);
}
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The details request starts here, before the layout is inflated; its callbacks write to
		// the views that are assigned below.
		initData();
		final LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.fragment_intro_view1, container, false);
		scrollView = view.findViewById(R.id.scrollView);
		btn_back = view.findViewById(R.id.btn_back);
		back = view.findViewById(R.id.back);
		subscribe_btn = (Button) view.findViewById(R.id.subscribe_btn);
		official_Imag = (ImageView) view.findViewById(R.id.official_Imag);
		bg_imag = (ImageView) view.findViewById(R.id.bg_imag);
		
		official_name = view.findViewById(R.id.official_name);
		subscribe_fanscount = view.findViewById(R.id.subscribe_fanscount);
		webView = (WebView) view.findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);
		// Pins text zoom at 100 percent, so the introduction HTML does not scale with the system
		// font size setting.
		webView.getSettings().setTextZoom(100);

		/**
		 * 加载公众号选择的dialog
		 */
		officialDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		Inflate = LayoutInflater.from(context).inflate(
				R.layout.officialdialog, null);
		subscrbe_text = Inflate.findViewById(R.id.subscrbe_text);
		subscribe_rl = (RelativeLayout) Inflate.findViewById(R.id.subscribe_rl);
		officialcard_rl = (RelativeLayout) Inflate
				.findViewById(R.id.officialcard_rl);
		cancel_rl = (RelativeLayout) Inflate.findViewById(R.id.cancel_rl);
		subscribe_rl.setOnClickListener(this);
		officialcard_rl.setOnClickListener(this);
		cancel_rl.setOnClickListener(this);
		officialDialog.setContentView(Inflate);

		// The host must be an OfficialMainActivity; it is finished when either request fails.
		officialMainActivity = (OfficialMainActivity) getActivity();

		setListener();
		return view;
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			officialAccountId = bundle.getString("officialAccountId");
		}
		findDate();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		subscribe_btn.setOnClickListener(this);
		official_Imag.setOnClickListener(this);
	}

	/**
	 * 底部弹出式dialog展示
	 */
	public void showDialog() {
		// The sheet is anchored to the bottom of the screen and closes on a tap outside it.
		officialDialog.getWindow().setGravity(Gravity.BOTTOM);
		officialDialog.setCanceledOnTouchOutside(true);
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = officialDialog.getWindow()
				.getAttributes();
		// The width is the full display width, taken from the attributes object of the sheet
		// window.
		p.width = d.getWidth();
		// The height is 30 percent of the display height, truncated: a 1920-pixel display gives
		// 576.
		p.height = (int) (d.getHeight() * 0.3);
		officialDialog.show();

	}

	public static IntroFragment1 createInstance(int index) {
		IntroFragment1 f = new IntroFragment1();

		Bundle bundle = new Bundle();
		return f;
	}

	@Override
	public void onClick(View v) {
		// The instrumentation enter and exit calls bracket the switch; no case returns early, so
		// the exit call runs after every tap.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.btn_back:
			getActivity().finish();
			break;
		// The button is hidden at once for non-tourists and comes back on a successful request
		// only if optType turns out to be 1; a tourist keeps it visible while the login prompt
		// shows.
		case R.id.subscribe_btn:
			// 非游客时先隐藏订阅按钮
			AccountManager.TouristState state = AccountManager.getInstance(getActivity())
					.getTouristState();
			if (state != AccountManager.TouristState.TOURIST_STATE) {
				subscribe_btn.setVisibility(View.INVISIBLE);
			}
			// This button always requests a subscribe, whatever the value of isSubscribe.
			optType = 2;
			IsSubscribe();
			break;
		case R.id.official_Imag:
			Intent intent = new Intent(MedicalApplication.getContext(),
					DingYueActivity.class);
			intent.putExtra("officialAccountId", officialAccountId);
			context.startActivity(intent);
			break;
		/*** 取消公众号  **/
		case R.id.cancel_rl:
			officialDialog.dismiss();
			break;
		/*** 取消已经关注的公众号  **/
		case R.id.subscribe_rl:
			// Picks the opposite of the current state: isSubscribe 1 gives optType 2, and
			// isSubscribe 2 gives optType 1.
			if (isSubscribe == 1) {
				optType = 2;
			} else if (isSubscribe == 2) {
				optType = 1;
			}
			IsSubscribe();
			// The sheet closes right after the request starts; the outcome arrives later in the
			// request callbacks.
			officialDialog.dismiss();
			break;
		case R.id.officialcard_rl:
			Intent intent1 = new Intent(MedicalApplication.getContext(),
					DingYueActivity.class);
			intent1.putExtra("officialAccountId", officialAccountId);
			context.startActivity(intent1);
			officialDialog.dismiss();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Sends the subscribe or cancel request named by optType. A tourist instead gets a prompt
	 * offering login, and the subscribe button is restored whenever that prompt closes.
	 */
	private void IsSubscribe() {
		/**
		 * 是游客登录状态，弹出登录界面
		 */
		AccountManager.TouristState state = AccountManager.getInstance(getActivity())
				.getTouristState();
		if (state == AccountManager.TouristState.TOURIST_STATE) {

			// The prompt's positive button is labelled cancel and only closes the prompt, while
			// the negative button leads to login.
			CustomDialog1.Builder builder = new CustomDialog1.Builder(
					getActivity());
			builder.setMessage(getString(R.string.only_register_can_user_login_again));

			builder.setPositiveButton(R.string.btn_cancle,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							// Restores the button that the subscribe tap may have hidden.
							subscribe_btn.setVisibility(View.VISIBLE);
						}
					});

			builder.setNegativeButton(R.string.login_or_register,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// Clears the task stack before opening LoginActivity.
							MedicalApplication.shareInstance()
									.clearTaskStack();
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									LoginActivity.class);
							startActivity(intent);
						}
					});

			CustomDialog dialog = builder.create();
			// Also restores the button when the prompt closes by any other path, so the button
			// comes back after any way the prompt is closed.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					subscribe_btn.setVisibility(View.VISIBLE);
				}
			});
			dialog.show();

		} else {
			// The loading dialog is cancelable; cancelling it only removes the dialog and logs,
			// and the request callbacks below still run.
			this.showLoadingView(
					getString(R.string.loading_collection),
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							removeLoadingView();
							CustomLog.d(TAG,"取消加载");
						}
					}, true);
			new MDSAppFocusoffacc() {
				@Override
				protected void onSuccess(JSONObject result) {
					super.onSuccess(result);
					removeLoadingView();
					// Mode 0 is the private mode; an empty string is stored under the key returned
					// by getNube in this preferences file.
					SharedPreferences preferences = getActivity().getSharedPreferences( "my_sharedpreferences", 0);
					SharedPreferences.Editor editor = preferences.edit();
					String string = AccountManager.getInstance(getActivity()).getNube();
					editor.putString(string, "");
					editor.commit();

					// After a cancel, the sheet label and the visible button switch to the
					// subscribe state and the listener is told through cancelDingYue.
					if (optType == 1) {
						subscrbe_text.setText(R.string.subscribe_button);
						subscribe_btn.setVisibility(View.VISIBLE);
						isSubscribe = 1;
						mOnDingYueListener.cancelDingYue();
						CustomToast.show(MedicalApplication.context, getString(R.string.subscribe_have_cancled), 0);
					} else if (optType == 2) {
						subscrbe_text.setText(R.string.cancle__subscribe);
						subscribe_btn.setVisibility(View.INVISIBLE);
						isSubscribe = 2;
						mOnDingYueListener.dingYue();
						CustomToast.show(MedicalApplication.context, getString(R.string.subscribe_success), 0);
					}
				}

				@Override
				protected void onFail(int statusCode, String statusInfo) {
					super.onFail(statusCode, statusInfo);

					CustomLog.e(TAG,"onFailstatusCode:" + statusCode
							+ " statusInfo:" + statusInfo);
					// Status -907 is handed to tokenAuthFail; any other failure shows the server
					// message in a toast.
					if (statusCode == -907) {
						AccountManager.getInstance(getActivity()).tokenAuthFail(
								statusCode);
					} else {
						CustomToast.show(MedicalApplication.context, statusInfo, 1);
					}

					removeLoadingView();
					// Any failure closes the whole host activity, not just this page.
					officialMainActivity.finish();
				}
			}.appFocusoffacc(AccountManager.getInstance(
					MedicalApplication.context).getMdsToken(),
					officialAccountId, optType);
		}
	}

	/**
	 * 请求公众号简介接口
	 */
	private void findDate() {
		// The cancel listener only removes the dialog and logs; the details request keeps going.
		this.showLoadingView(getString(R.string.loading_collection), new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				removeLoadingView();
				CustomLog.d(TAG,"正在加载公众号简介页面");
			}
		}, true);
		new MDSAppGetOffAccInfo() {
			@Override
			protected void onSuccess(OffAccdetailInfo result) {
				super.onSuccess(result);
				removeLoadingView();
				// The id from the server replaces the id read from the arguments, so later
				// subscribe requests and DingYueActivity use it.
				officialAccountId = result.getId();
				official_name.setText(result.getName());
				String functionIntroduction = result.getFunctionIntroduction();
				subscribe_fanscount.setText(result.getSubscribeNumber());
				webviewUrl = result.getIntroduction();
				Long tsLong = System.currentTimeMillis();
				webView.loadDataWithBaseURL(
						"file:///android_asset/editor.css",
						"<head><link rel=\"stylesheet\" href=\"editor.css\"></head>"
						+ "<body> " + webviewUrl + " </body>"
								+ "<html>", "text/html", "utf-8", null);
				CustomLog.d(TAG,"webviewUrl" + webviewUrl);
				mDisplayImageListener = new DingyueDisplayImageListener();				
				// The logo shows dingyue_mainhead while loading, for an empty URL and on failure.
				// It is cached in memory and on disk, and is decoded as RGB_565 at 2 bytes per
				// pixel instead of 4. A corner radius of 0 leaves corners square, and loading
				// waits 100 ms.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.dingyue_mainhead)
				.showImageForEmptyUri(R.drawable.dingyue_mainhead)
				.showImageOnFail(R.drawable.dingyue_mainhead)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)//下载前的延迟时间
				.build();
				imageLoader.displayImage(result.getLogoUrl(), official_Imag,
						options, mDisplayImageListener);
				
				DisplayImageOptions options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.official_main)
				.showImageForEmptyUri(R.drawable.official_main)
				.showImageOnFail(R.drawable.official_main)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)//下载前的延迟时间
				.build();
				// The background is loaded only for a non-null URL; otherwise bg_imag keeps
				// whatever image the layout gives it.
				if(result.getThemeBackgroundUrl()!=null){
					imageLoader.displayImage(result.getThemeBackgroundUrl(), bg_imag, options2, mDisplayImageListener);
				}

				// Values other than 1 and 2 leave the label and the button as they were.
				isSubscribe = result.getIsSubscribe();
				if (isSubscribe == 1) {
					subscrbe_text.setText(R.string.subscribe_button);
					subscribe_btn.setVisibility(View.VISIBLE);
				} else if (isSubscribe == 2) {
					subscrbe_text.setText(R.string.cancle__subscribe);
					subscribe_btn.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				CustomLog.e(TAG,"onFailstatusCode:" + statusCode
						+ " statusInfo:" + statusInfo);
				if (statusCode == -907) {
					AccountManager.getInstance(getActivity()).tokenAuthFail(
							statusCode);
				} else {
					// Unlike the subscribe failure path, this toast uses the activity as its
					// context.
					CustomToast.show(getActivity(), statusInfo, 1);
				}

				removeLoadingView();
				officialMainActivity.finish();
			}
		}.appGetOffAccInfo(AccountManager.getInstance(MedicalApplication.context).getMdsToken(), officialAccountId);
	}

	@Override
	public void showLoadingView(String msg,
			final DialogInterface.OnCancelListener listener, boolean cance) {
		CustomLog.i(TAG,"MeetingActivity::showLoadingDialog() msg: " + msg);
		try {
			// A previous loading dialog is closed first, so only one dialog is ever held; an error
			// while closing it is only logged.
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			CustomLog.d(TAG,"BaseActivity::showLoadingView()" + e.toString());
		}
		dialog = CommonUtil.createLoadingDialog(getActivity(), msg, listener);
		dialog.setCancelable(cance);
		// The back key calls the caller's cancel listener. Returning false leaves the key
		// unconsumed, so the dialog's own back handling still runs.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					listener.onCancel(dialog);
				}
				return false;
			}
		});
		// show can throw when the activity's window is no longer valid; the error is only logged.
		try {
			dialog.show();
		} catch (Exception e) {
			CustomLog.d(TAG,"BaseActivity::showLoadingView()" + e.toString());
		}
	}

	@Override
	protected void removeLoadingView() {
		CustomLog.i(TAG,"MeetingActivity::removeLoadingView()");
		// Clearing the field turns repeated calls into no-ops, since both the success and the
		// failure callbacks remove the dialog.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void setOnDingYueListener(IntroFragment.OnDingYueListener out){
		this.mOnDingYueListener=out;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The instrumentation calls wrap each lifecycle super call, with the begin hook before it
		// and the end hook after it.
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass()
	        .getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "cn.galnefen.rededu.officialaccounts.fragment.IntroFragment1");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd("cn.galnefen.rededu.officialaccounts.fragment.IntroFragment1");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass()
	        .getName(), "cn.galnefen.rededu.officialaccounts.fragment.IntroFragment1");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.galnefen.rededu.officialaccounts.fragment.IntroFragment1");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "cn.galnefen.rededu.officialaccounts.fragment.IntroFragment1", container);
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "cn.galnefen.rededu.officialaccounts.fragment.IntroFragment1");
		return view;

	}
}
