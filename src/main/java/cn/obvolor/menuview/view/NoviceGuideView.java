/*
 * Shows a two-page first-use guide over the menu and records in SharedPreferences once the user
 * has gone through it, so later show calls keep the view hidden. Tapping the first page swaps to
 * the second page and sends notification 200; tapping the second page saves the flag and dismisses
 * the view. show calls the base show first and then reads the flag to decide visibility.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.menuview.MenuView;
import cn.obvolor.util.MResource;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class NoviceGuideView extends BaseView {

	private final String TAG = "NoviceGuideView";

	private Context mContext;
	private String mAccountId;
	private GalnefenOpenSDK mGalnefenOpenSDK;
	private MenuView mMenuView;

	private FrameLayout layout;
	private RelativeLayout firstPageLayout;
	private RelativeLayout secondPageLayout;
	private SharedPreferences sharedPreferences;
	/**
	 * Used as the name of the preferences file that holds the hasShown flag.
	 */
	public static final String HAS_SHOWN_NOVICE_GUIDE="hasShownNoviceGuide";

	/**
	 * Sent when the user moves from the first guide page to the second.
	 */
	public final int NOTIFY_EXPAND_FLOATING_SPEAKER_VIEW = 200;

	public NoviceGuideView(Context context, GalnefenOpenSDK galnefenOpenSDK,
			MenuView menuView, String accountId) {
		super(
				context,
				MResource.getIdByName(context, "layout",
						"meeting_room_menu_share_doc_reminder"));
		this.mContext = context;
		this.mGalnefenOpenSDK = galnefenOpenSDK;
		this.mMenuView = menuView;
		this.mAccountId = accountId;
		initWidget();
	}

	/**
	 * secondPageLayout is assigned after the first page's listener is set, but that listener only
	 * reads it when tapped, after initWidget has finished.
	 */
	private void initWidget() {
		layout = (FrameLayout) findViewById(MResource.getIdByName(mContext,
				"id", "guide_container_layout"));
		firstPageLayout = (RelativeLayout) findViewById(MResource.getIdByName(
				mContext, "id", "guide_first_page"));
		firstPageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				firstPageLayout.setVisibility(View.GONE);
				secondPageLayout.setVisibility(View.VISIBLE);
				onNotify(NOTIFY_EXPAND_FLOATING_SPEAKER_VIEW, null);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		secondPageLayout = (RelativeLayout) findViewById(MResource.getIdByName(
				mContext, "id", "guide_second_page"));
		secondPageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The flag is committed before dismiss, so every later show hides the guide.
				setNoviceGuidePrefs(true);
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		showNoviceGuideView();
	}

	private boolean getSharedPreferenceInfo(){
		if (sharedPreferences==null){
			sharedPreferences=mContext.getSharedPreferences("shareDocTip",Context.MODE_PRIVATE);
		}
		// Returns false when the key has never been written.
		return sharedPreferences.getBoolean("isNeedShow",false);
	}

	private void setSharedPreferenceInfo(boolean isNeedShow){
		if (sharedPreferences==null){
			sharedPreferences=mContext.getSharedPreferences("shareDocTip",Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean("isNeedShow",isNeedShow);
		// commit writes synchronously and returns whether it succeeded; that result is not checked
		// here.
		editor.commit();
	}

	private boolean hasShownNoviceGuidePrefs(){
		if (sharedPreferences==null){
			sharedPreferences=mContext.getSharedPreferences(HAS_SHOWN_NOVICE_GUIDE,Context.MODE_PRIVATE);
		}
		return sharedPreferences.getBoolean("hasShown",false);
	}

	private void setNoviceGuidePrefs(boolean hastShown){
		if (sharedPreferences==null){
			sharedPreferences=mContext.getSharedPreferences(HAS_SHOWN_NOVICE_GUIDE,Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean("hasShown",hastShown);
		editor.commit();
	}

	private void showNoviceGuideView() {
		// With no stored flag the default is false, so the first run shows the guide.
		if (hasShownNoviceGuidePrefs()){
			this.setVisibility(View.GONE);
		}else {
			this.setVisibility(View.VISIBLE);
		}
	}

}
