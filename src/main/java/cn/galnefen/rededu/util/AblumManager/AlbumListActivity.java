/*
 * Lists the device's photo albums in a vertical list with dividers and lets the user open one in
 * SubAlbumActivity. onCreate sets up the title bar, then asks AlbumBean for all albums; the
 * callback builds the adapter and its click handler. A successful result with data from the
 * sub-album screen is handed to this activity's caller before closing. The cancel button ends with
 * result code 5, which AlbumActivity treats as a signal to close too.
 */
package cn.galnefen.rededu.util.AblumManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.util.TitleBar;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * desc: 相册列表
 */
@NBSInstrumented
public class AlbumListActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    /**
     * Filled by the album lookup callback; until it arrives the RecyclerView has no adapter and
     * shows nothing.
     */
    private ArrayList<AlbumBean> mAlbumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_select_list);

        recyclerView = (RecyclerView) findViewById(R.id.album_list);

        // The title bar is built before the lookup starts, so it shows while albums are still
        // loading.
        ininTitleBar();

        AlbumBean.getAllAlbumFromLocalStorage(this, new AlbumBean.AlbumListCallback() {
            @Override
            public void onSuccess(final ArrayList<AlbumBean> albumList) {
                mAlbumList = albumList;

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(AlbumListActivity.this);
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(mLayoutManager);
                AlbumListAdaper adaper = new AlbumListAdaper(AlbumListActivity.this, mAlbumList);
                recyclerView.setAdapter(adaper);
                recyclerView.addItemDecoration(new DividerItemDecoration(AlbumListActivity.this, DividerItemDecoration.VERTICAL));
                adaper.setOnItemClickListener(new AlbumListAdaper.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int positon) {
                        // Reads from the callback's albumList, the same list the adapter displays,
                        // so the tapped position maps to the album shown in that row.
                        AlbumBean albumBean = albumList.get(positon);

                        Intent intent = new Intent(AlbumListActivity.this, SubAlbumActivity.class);
                        intent.putExtra(SubAlbumActivity.ALBUM_LIST, albumBean);
                        // The whole AlbumBean goes to the sub-album screen as an extra; request
                        // code 3 is the one onActivityResult checks.
                        startActivityForResult(intent, 3);
                    }
                });
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Besides the title, adds a 取消 button that finishes with result code 5 and no data intent.
     * AlbumActivity reacts to code 5 by finishing as well, so cancelling here leaves both screens.
     */
    public void ininTitleBar() {
        TitleBar titleBar = getTitleBar();
        titleBar.setTitle("相册");

        titleBar.enableRightBtn("取消", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setResult(5);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 3 with RESULT_OK and non-null data is forwarded. The data intent is passed
        // up untouched, so AlbumActivity can pass it on in turn; any other result keeps this list
        // open.
        if (requestCode == 3 & resultCode == RESULT_OK & data !=null) {

            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lifecycle overrides only wrap the superclass call in agent begin and end markers.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
