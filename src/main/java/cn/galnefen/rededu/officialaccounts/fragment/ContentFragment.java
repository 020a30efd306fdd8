/*
 * Lists the titles of an official account's articles. createView inflates the list and back button
 * and wires the button to the registered TitleBackListener. It then requests the first page of
 * articles, and the reply replaces the list's contents. A failure either goes to the account
 * manager or shows a toast. The host must call addTitleBackListener and set arguments holding
 * officialAccountId before the view is created.
 */
package cn.galnefen.rededu.officialaccounts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseFragment;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.offaccscenter.MDSAppGetArticlesByOffAcc;
import cn.obvolor.datacenter.offaccscenter.data.MDSFocusPageInfo;
import cn.obvolor.datacenter.offaccscenter.data.MDSfocusOffAccArtcleInfo;
import cn.obvolor.log.CustomLog;

/**
 * The content of an official account (argument officialAccountId): the titles of its articles,
 * under a title bar whose back button goes to the TitleBackListener.
 */
public class ContentFragment extends BaseFragment {
    private static final String TAG = "ContentFragment";
    /**
     * Only one page of this size is requested, and no further pages are loaded.
     */
    private static final int PAGE_SIZE = 20;

    public interface TitleBackListener {
        void onTitleBackPress();
    }

    private TitleBackListener mTitleBackListener;
    private View backBtn;
    private ArrayAdapter<String> adapter;

    /**
     * index is ignored: each call returns a new fragment without arguments, which the caller must
     * set.
     */
    public static Fragment createInstance(int index) {
        return new ContentFragment();
    }

    public void addTitleBackListener(TitleBackListener listener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        mTitleBackListener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        backBtn = view.findViewById(R.id.content_back_btn);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.content_list)).setAdapter(adapter);
        // backBtn and adapter are assigned first because setListener uses backBtn and the success
        // callback of initData fills adapter.
        setListener();
        initData();
        return view;
    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleBackListener.onTitleBackPress();
            }
        });
    }

    @Override
    protected void initData() {
        String officialAccountId = getArguments().getString("officialAccountId");
        new MDSAppGetArticlesByOffAcc() {
            @Override
            protected void onSuccess(MDSFocusPageInfo result) {
                super.onSuccess(result);
                // Clearing first makes a reload replace the list instead of appending to it.
                adapter.clear();
                for (MDSfocusOffAccArtcleInfo article : result.focusList) {
                    adapter.add(article.articleTitle);
                }
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                CustomLog.e(TAG, "onFail statusCode:" + statusCode + " statusInfo:" + statusInfo);
                // Status -907 is handed to AccountManager.tokenAuthFail, and every other failure
                // shows statusInfo in a toast.
                if (statusCode == -907) {
                    AccountManager.getInstance(getActivity()).tokenAuthFail(statusCode);
                } else {
                    CustomToast.show(getActivity(), statusInfo, 1);
                }
            }
        }.appGetArticlesByOffAcc(AccountManager.getInstance(getActivity()).getMdsToken(),
                officialAccountId, 1, PAGE_SIZE);
    }
}
