/*
 * Shows a four-column grid of local photo paths: either a general set fetched by PictureAdapter,
 * or the photos of one AlbumBean passed in the intent, chosen by the integer extra under
 * ALBUM_TYPE. onCreate reads that mode, sets up the title bar, then starts the matching
 * asynchronous lookup, whose callback installs the layout manager, adapter and click handler.
 * Tapping a photo opens ShowPhotoActivity; in the full mode the back button opens
 * AlbumListActivity instead. onActivityResult passes any successful result that carries data back
 * to this activity's caller and closes, so a chosen image travels up the chain of screens.
 */
package cn.galnefen.rededu.util.AblumManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import java.util.List;

/**
 * desc: 相册详情（分两种情况，一种为查看全部图片，二是查看某个相册的图片）
 */

@NBSInstrumented
public class AlbumActivity extends BaseActivity {
    /**
     * Mode values for the ALBUM_TYPE extra; any other value, including the default 0, leaves the
     * title unset and the grid empty.
     */
    public static int SHOW_ALL_TAG = 1;
    public static int SHOW_PART_TAG = 2;
    /**
     * ALBUM_TYPE holds the mode; ALBUM_LIST holds a serialized AlbumBean, which the SHOW_PART_TAG
     * mode requires.
     */
    public static String ALBUM_TYPE = "albumType";
    public static String ALBUM_LIST = "bundleList";
    public NBSTraceUnit _nbs_trace;

    /**
     * Must be set in onCreate before ininTitleBar runs, because the title bar's back action
     * branches on it.
     */
    private int type = 0;
    private TitleBar titleBar;

    private RecyclerView recyclerView;
    private List<AlbumBean> mAlbumBeanList;
    /**
     * Paths shown in the grid; each lookup callback replaces it and the click handlers index it by
     * position, so it must be the same list the adapter was given.
     */
    private List<String> mPhotoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns closes it at the end, so
        // the measured span covers all of creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_select_list);

        recyclerView = (RecyclerView) findViewById(R.id.album_list);
        Intent intent = getIntent();
        type = intent.getIntExtra(ALBUM_TYPE, 0);
        if (type == SHOW_ALL_TAG) {
            ininTitleBar("相册胶卷");
            initShowAllData();
        }else if (type == SHOW_PART_TAG){
            // In part mode the AlbumBean extra must be present; its folderName becomes the title
            // and the bean selects which photos load.
            AlbumBean albumBean = (AlbumBean) intent.getSerializableExtra(ALBUM_LIST);
            ininTitleBar(albumBean.folderName);
            initShowPartData(albumBean);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Sets the title and, only in full mode, replaces the back action with a jump to the album
     * list, so the user can switch albums; in part mode back just returns. The 取消 button finishes
     * without setting a result.
     */
    public void ininTitleBar(String title) {
        titleBar = getTitleBar();
        titleBar.setTitle(title);
        if (type == SHOW_ALL_TAG) {
            titleBar.setBack(null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = new Intent(AlbumActivity.this, AlbumListActivity.class);
                    // Request code 3 ties this to onActivityResult: if the album list ends with
                    // RESULT_OK and data, this activity passes that data up and closes too.
                    startActivityForResult(intent, 3);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (type == SHOW_PART_TAG){
            titleBar.enableBack();
        }
        titleBar.enableRightBtn("取消", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void initShowAllData() {
        // The lookup reports through a callback, and the layout manager and adapter are attached
        // only once the paths arrive, so the grid stays empty until then.
        PictureAdapter.get500PhotoFromLocalStorage(this, new PictureAdapter.LookUpPhotosCallback() {
            @Override
            public void onSuccess(ArrayList<String> pathList) {
                mPhotoList = pathList;
                    StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(mLayoutManager);
                final PictureAdapter pictureAdapter = new PictureAdapter(AlbumActivity.this, mPhotoList);
                recyclerView.setAdapter(pictureAdapter);

                pictureAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(AlbumActivity.this, ShowPhotoActivity.class);
                        intent.putExtra(ShowPhotoActivity.IMAGE_PATH, mPhotoList.get(position));
                        // Request code 2 marks a pick from the full grid; the tapped path travels
                        // to ShowPhotoActivity as IMAGE_PATH.
                        startActivityForResult(intent, 2);
                    }
                });
            }
        });
    }

    public void initShowPartData(AlbumBean albumBean) {
        AlbumBean.getAlbumPhotosFromLocalStorage(this, albumBean, new AlbumBean.AlbumPhotosCallback() {
            @Override
            public void onSuccess(ArrayList<String> photoList) {
                mPhotoList = photoList;
                StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(mLayoutManager);
                final PictureAdapter pictureAdapter = new PictureAdapter(AlbumActivity.this, mPhotoList);
                recyclerView.setAdapter(pictureAdapter);

                pictureAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(AlbumActivity.this, ShowPhotoActivity.class);
                        intent.putExtra(ShowPhotoActivity.IMAGE_PATH, mPhotoList.get(position));
                        // Request 3 here shares its result branch with the album list, so a pick
                        // from either screen ends the same way.
                        startActivityForResult(intent, 3);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 & resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
        if (requestCode == 3 & resultCode == RESULT_OK & data != null) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }

        if (resultCode == 5) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only bracket the superclass call with agent begin and end markers,
     * so each measured span covers the framework work.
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
