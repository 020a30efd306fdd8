/*
 * Shows the signed-in user's subscribed official accounts: an intro fragment in the main
 * container, a content fragment in a sliding-up panel, and a popup list opened from bttn for
 * switching accounts. initData fetches the subscriptions with the MDS token and picks the account
 * to show: the one saved for this user in shared preferences if it is still subscribed, otherwise
 * the first. It then fills both containers through switchFragment and sizes the popup, or shows
 * the empty-state views when there are none. The popup's first row is a scan entry which, like the
 * scan button, opens ScannerActivity; a scanned id opens OfficialMainActivity, and returning from
 * either reloads. show_btn toggles the panel between hidden and expanded, while isShow and a
 * rotation animation are kept in step by the panel listener.
 */
package cn.galnefen.rededu.head.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseFragment;
import cn.galnefen.rededu.head.adapter.MyAdapter;
import cn.galnefen.rededu.officialaccounts.activity.OfficialMainActivity;
import cn.galnefen.rededu.officialaccounts.fragment.ContentFragment;
import cn.galnefen.rededu.officialaccounts.fragment.IntroFragment;
import cn.galnefen.rededu.officialaccounts.widget.SlidingUpPanelLayout;
import cn.galnefen.rededu.officialaccounts.widget.SlidingUpPanelLayout.PanelState;
import cn.galnefen.rededu.util.CustomToast;
import cn.galnefen.rededu.util.ScannerActivity;
import cn.obvolor.datacenter.offaccscenter.MDSAppGetSubscribeOffAccs;
import cn.obvolor.datacenter.offaccscenter.data.OffAccdetailInfo;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HeadFragment extends BaseFragment implements View.OnClickListener {
    FrameLayout main;
    private RelativeLayout no_rl;
    private TextView qiye;
    private View divide_line;
    View contentView;
    private Button scan;
    FrameLayout sliding;
    Button bttn;

    SlidingUpPanelLayout mSlidingLayout;
    ContentFragment contentFragment;
    IntroFragment introFragment;

    Button show_btn;
    private View pop_list_contentView;
    private CustomPopWindow mListPopWindow;
    RecyclerView recyclerView;
    /**
     * True while the panel has been opened through show_btn; onClick flips it, and the panel
     * listener resets it to false whenever the panel reaches HIDDEN.
     */
    boolean isShow;
    /**
     * Child fragment manager set in createView; switchFragment uses it for every container swap,
     * so it must be assigned before any swap runs.
     */
    protected FragmentManager mFragmentManager;

    private RotateAnimation animation;
    private boolean flag=true;
    private float fromDegrees=0;
    private float toDegrees=0;
    private String officialName;
    private MyAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The popup view and its list are built before the main layout's views, so the item-click
        // listener and initData can resize and refill the list later.
        contentView = inflater.inflate(R.layout.activity_officialmain, container, false);
        pop_list_contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_list, null);
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(pop_list_contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        recyclerView = (RecyclerView) pop_list_contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // An alpha of 200 out of 255 leaves the list background about 78% opaque.
        recyclerView.getBackground().setAlpha(200);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, OffAccdetailInfo data) {
                // The scan row is recognised by its name because initData builds it locally with
                // only a name set.
                if (data.getName().equals("扫一扫")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ScannerActivity.class);
                    startActivityForResult(intent, SCAN_CODE);
                } else {
                    // The chosen id is saved under the user's nube key, so the next initData
                    // reselects it if it is still among the subscriptions.
                    officialAccountId = data.getId();
                    String nube = AccountManager.getInstance(getActivity())
                            .getNube();
                    SharedPreferences preferences = getActivity().getSharedPreferences("my_sharedpreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(nube, officialAccountId);
                    editor.commit();
                    Bundle arg = new Bundle();
                    arg.putString("officialAccountId", officialAccountId);
                    // New fragments are made on each pick, and both receive the same argument
                    // bundle carrying the chosen id.
                    IntroFragment introFragment = IntroFragment
                            .createInstance(20);
                    ContentFragment contentFragment = (ContentFragment) ContentFragment
                            .createInstance(20);
                    contentFragment.addTitleBackListener(new ContentFragment.TitleBackListener() {
                        @Override
                        public void onTitleBackPress() {
                            // A back press inside the content fragment closes an expanded or
                            // anchored panel and brings back the popup button.
                            if (mSlidingLayout != null
                                    && (mSlidingLayout.getPanelState() == PanelState.EXPANDED
                                    || mSlidingLayout.getPanelState() == PanelState.ANCHORED)) {
                                mSlidingLayout.setPanelState(PanelState.HIDDEN);
                                bttn.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    introFragment.setArguments(arg);
                    introFragment
                            .setOnDingYueListener(onDingYueListener);
                    contentFragment.setArguments(arg);
                    // The intro goes into the main container and the content into the sliding
                    // panel, each replacing what was there.
                    switchFragment(R.id.main,
                            introFragment);
                    switchFragment(R.id.sliding,
                            contentFragment);
                }
                // The popup is dismissed after either branch, including after the scanner is
                // launched.
                if (mListPopWindow != null) {
                    mListPopWindow.dissmiss();
                }
            }

        });

        main = (FrameLayout) contentView.findViewById(R.id.main);
        qiye = (TextView) contentView.findViewById(R.id.qiye);
        divide_line = contentView.findViewById(R.id.divide_line);
        no_rl = (RelativeLayout) contentView.findViewById(R.id.no_rl);
        scan = (Button) contentView.findViewById(R.id.scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ScannerActivity.class);
                startActivityForResult(intent, SCAN_CODE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        sliding = (FrameLayout) contentView.findViewById(R.id.sliding);
        bttn = (Button) contentView.findViewById(R.id.bttn);
        bttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The popup opens below bttn, shifted 20 pixels down.
                mListPopWindow.showAsDropDown(bttn,0,20);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mSlidingLayout = (SlidingUpPanelLayout) contentView
                .findViewById(R.id.activity_mainofficial);
        show_btn = (Button) contentView.findViewById(R.id.show_btn);
        show_btn.setOnClickListener(this);

        // Each run moves the button 30 pixels up over 200 ms, and the repeat count of 7 gives 8
        // runs in all, 1600 ms. Because the runs alternate direction, the eighth run ends back at
        // the start.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
        animation.setDuration(200);//设置动画持续时间
        animation.setRepeatCount(7);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        show_btn.setAnimation(animation);
        animation.start();

        mFragmentManager = getChildFragmentManager();

        // initTitleBar and setListener both use mSlidingLayout, which must already be found above.
        initTitleBar();
        setListener();

        return contentView;
    }


    /**
     * Subscribing and unsubscribing both reload the list, so the popup and the shown account
     * follow the change.
     */
    IntroFragment.OnDingYueListener onDingYueListener=new IntroFragment.OnDingYueListener() {
        @Override
        public void dingYue() {
            initData();
        }

        @Override
        public void cancelDingYue() {
            initData();
        }
    };

    /**
     * dip转为PX
     */
    public static int dip2px(Context context, float dipValue) {
        // The result is rounded to the nearest pixel: 10 dp at density 1.5 gives 15 + 0.5 = 15.5,
        // which truncates to 15, and 3 dp gives 4.5 + 0.5 = 5.
        float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * fontScale + 0.5f);
    }


    @Override
    protected void setListener() {
        mSlidingLayout
                .addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

                    @Override
                    public void onPanelStateChanged(View panel, PanelState previousState,
                                                    PanelState newState) {

                        // Any settled state re-enables the button that onPanelSlide disabled
                        // during the drag.
                        show_btn.setEnabled(true);
                        if (mSlidingLayout.getPanelState() == PanelState.EXPANDED) {

                            // This covers an expand the button did not start, such as a drag. It
                            // turns the arrow over without setting isShow.
                            if (!isShow) {
                                excuteAnimat(false);
                            }
                        } else if (mSlidingLayout.getPanelState() == PanelState.HIDDEN) {

                            // The arrow is turned back only if it was turned by the button, and
                            // isShow is then cleared so the next click expands again.
                            if (isShow) {
                                excuteAnimat(true);
                            }
                            isShow = false;
                        }

                    }

                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                        show_btn.setEnabled(false);
                    }

                });
        mSlidingLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap on the faded area collapses the panel rather than hiding it.
                mSlidingLayout.setPanelState(PanelState.COLLAPSED);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Rows of the popup list. After a load it references the list handed to onSuccess, with the
     * scan row inserted first.
     */
    private List<OffAccdetailInfo> mDatas = new ArrayList<OffAccdetailInfo>();

    /**
     * Id of the account currently shown, set by a popup pick or by initData's selection.
     */
    private String officialAccountId;
    @Override
    protected void initData() {
        // The scan row is created fresh on every call and carries only a name.
        OffAccdetailInfo offAccdetailInfo =new OffAccdetailInfo();
        offAccdetailInfo.setName("扫一扫");
        MDSAppGetSubscribeOffAccs request=new MDSAppGetSubscribeOffAccs(){
            @Override
            protected void onSuccess(List<OffAccdetailInfo> subscribes) {
                super.onSuccess(subscribes);
                // A null result and an empty list both take the empty-state branch below.
                if (null != subscribes && subscribes.size() > 0) {
                    mSlidingLayout.setVisibility(View.VISIBLE);
                    mDatas = subscribes;
                    // The list height comes from the subscription count: more than 3 uses y350, 3
                    // uses y290, 2 uses y230 and 1 uses y170. The scan row added afterwards makes
                    // one more visible row than the count.
                    if (mDatas.size()>3){
                        recyclerView.getLayoutParams().height= (int)getContext().getResources().getDimension(R.dimen.y350);
                    }else if (mDatas.size()==3){
                        recyclerView.getLayoutParams().height= (int)getContext().getResources().getDimension(R.dimen.y290);
                    }else if (mDatas.size()==2){
                        recyclerView.getLayoutParams().height= (int)getContext().getResources().getDimension(R.dimen.y230);
                    }else if(mDatas.size()==1){
                        recyclerView.getLayoutParams().height= (int)getContext().getResources().getDimension(R.dimen.y170);
                    }

                    officialAccountId = subscribes.get(0).getId();
                    String nube = AccountManager.getInstance(getActivity())
                            .getNube();
                    SharedPreferences preferences = getActivity().getSharedPreferences("my_sharedpreferences", Context.MODE_PRIVATE);
                    String get_id = preferences.getString(nube, "");
                    List<String> arr=new ArrayList<>();
                    for (int i=0;i<mDatas.size();i++){
                        arr.add(mDatas.get(i).getId());
                    }
                    // The first subscription is used when nothing is saved, when the saved id is
                    // already the first, or when it is no longer subscribed. With subscriptions
                    // [A, B], saved B selects B and saved C falls back to A.
                    if (get_id.equals("")||officialAccountId.equals(get_id)||!arr.contains(get_id)){
                        officialAccountId = mDatas.get(0).getId();
                    }else {
                        officialAccountId = get_id;
                    }
                    Bundle extras = new Bundle();
                    extras.putString("officialAccountId", officialAccountId);
                    extras.putString("officialName", officialName);
                    IntroFragment introFragment = IntroFragment.createInstance(20);
                    ContentFragment contentFragment = (ContentFragment) ContentFragment.createInstance(20);
                    contentFragment.addTitleBackListener(new ContentFragment.TitleBackListener() {
                        @Override
                        public void onTitleBackPress() {
                            if (mSlidingLayout != null && (mSlidingLayout.getPanelState() == PanelState.EXPANDED || mSlidingLayout.getPanelState() == PanelState.ANCHORED)) {
                                mSlidingLayout.setPanelState(PanelState.HIDDEN);
                                bttn.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                        introFragment.setArguments(extras);
                        introFragment.setOnDingYueListener(onDingYueListener);
                        contentFragment.setArguments(extras);
                        switchFragment(R.id.main, introFragment);
                        switchFragment(R.id.sliding, contentFragment);

                    // With subscriptions, show_btn and the panel are shown and the no-subscription
                    // views are hidden; the else branch reverses each of these.
                    show_btn.setVisibility(View.VISIBLE);
                    no_rl.setVisibility(View.GONE);
                    qiye.setVisibility(View.GONE);
                    divide_line.setVisibility(View.GONE);

                    mSlidingLayout.setVisibility(View.VISIBLE);
                    // bttn's background is swapped between two drawables according to whether any
                    // subscriptions came back.
                    bttn.setBackgroundDrawable(getResources().getDrawable(R.drawable.pull_refreshs1));
                    } else {
                    // The empty case uses the smallest height, y110, and clears the old rows, so
                    // the scan row ends up alone.
                    recyclerView.getLayoutParams().height=(int)getContext().getResources().getDimension(R.dimen.y110);
                    mDatas.clear();
                    qiye.setVisibility(View.VISIBLE);
                    divide_line.setVisibility(View.VISIBLE);
                    no_rl.setVisibility(View.VISIBLE);
                    show_btn.setVisibility(View.GONE);
                    mSlidingLayout.setVisibility(View.GONE);
                    bttn.setBackgroundDrawable(getResources().getDrawable(R.drawable.pull_refreshs));
                }
                // The success path inserts without checking. This is safe only because mDatas was
                // just replaced or cleared, and the insert changes the list object passed to
                // onSuccess.
                mDatas.add(0,offAccdetailInfo);

                adapter.setData(mDatas);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                // Error code -907 is passed to AccountManager.tokenAuthFail; any other code only
                // shows errorMsg in a toast.
                if (errorCode == -907) {
                    AccountManager.getInstance(getActivity())
                            .tokenAuthFail(errorCode);
                } else {
                    CustomToast.show(getActivity(), errorMsg, 1);
                }

                // On failure the scan entry is prepended unless already there, so the popup keeps one scan row.
                if (mDatas.isEmpty() || !"扫一扫".equals(mDatas.get(0).getName())) {
                    mDatas.add(0,offAccdetailInfo);
                }
                adapter.setData(mDatas);
                adapter.notifyDataSetChanged();
            }
        };
        // The fetch uses the MDS token from AccountManager, and its outcome arrives only through
        // onSuccess or onFail above.
        request.appGetSubscribeOffAccs(AccountManager.getInstance(getActivity()).getMdsToken());
    }

    protected void initTitleBar() {
        // The panel starts hidden until show_btn or a drag opens it.
        mSlidingLayout.setPanelState(PanelState.HIDDEN);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // When isShow is set, the panel is hidden, the arrow is rotated 180 to 360 and bttn is
        // shown; otherwise the panel is expanded, the arrow is rotated 0 to 180 and bttn is
        // hidden.
        if (isShow) {
            show_btn.setEnabled(true);
            mSlidingLayout.setPanelState(PanelState.HIDDEN);
            excuteAnimat(true);
            bttn.setVisibility(View.VISIBLE);
        } else {
            show_btn.setEnabled(true);
            mSlidingLayout.setPanelState(PanelState.EXPANDED);
            excuteAnimat(false);
            bttn.setVisibility(View.GONE);
        }

        // The flag is flipped after the panel state is set, so it records the state just
        // requested.
        isShow = !isShow;
        NBSActionInstrumentation.onClickEventExit();
    }
    protected void switchFragment(@IdRes int id, Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager
                .beginTransaction();
        // The entry count is read once, and that many pops are queued. Fragment manager pops are
        // asynchronous, so they take effect when the pending operations run.
        for (int i = mFragmentManager.getBackStackEntryCount(); i > 0; --i) {
            mFragmentManager.popBackStack();
        }
        fragmentTransaction.replace(id, fragment);
        // Allowing state loss lets swaps requested from network or activity-result callbacks
        // commit even after state was saved, at the risk of the swap being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }



    /**
     * Request code for the scanner; onActivityResult matches on it.
     */
    public static final int SCAN_CODE = 222;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // An expanded or anchored panel is hidden when the view is torn down.
        if (mSlidingLayout != null && (mSlidingLayout.getPanelState() == PanelState.EXPANDED
                || mSlidingLayout.getPanelState() == PanelState.ANCHORED)) {
            mSlidingLayout.setPanelState(PanelState.HIDDEN);
        }
    }

    private void excuteAnimat(boolean flag) {

        // The parameter shadows the field of the same name. True rotates 180 to 360 degrees
        // (closing), false rotates 0 to 180 (opening).
        if (flag){
            fromDegrees=180f;
            toDegrees=360f;
        }else {
            fromDegrees=0f;
            toDegrees=180f;
        }
        // The rotation pivots on the button's centre and lasts 300 ms.
        animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        show_btn.startAnimation(animation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_CODE) {
            String officialAccountId = parseBarCodeResult1(data);
            // A non-empty scan result opens that account's page; an empty one reloads the list and
            // shows a toast.
            if (!officialAccountId.equals("")) {
                Intent intent = new Intent(getActivity(),
                        OfficialMainActivity.class);
                intent.putExtra("officialAccountId",
                        officialAccountId);
                // Request code 200 makes the return from the account page reload the
                // subscriptions, which picks up any subscribe done there.
                startActivityForResult(intent, 200);
            } else {
                initData();
                CustomToast.show(getContext(),"扫描失败", 0);
            }
        } else if (requestCode == 200) {
            initData();
        }
    }

    // The scan's result carries the code's text, the official account's id, as its data.
    public String parseBarCodeResult1(Intent result) {
        // The result is "" unless the intent exists and carries no extras, in which case its data
        // string is used.
        String bcResult = "";
        if (result != null && result.getExtras() == null) {
            bcResult = result.getDataString();
        }
        return bcResult;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is fetched again each time the fragment becomes visible to the user.
        if (isVisibleToUser){
            initData();
        }
    }
}
