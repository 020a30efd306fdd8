/*
 * Shows the photos of one album folder in a four-column grid and lets the user pick one. The album
 * arrives as a Serializable AlbumBean extra; its folder name becomes the title, and AlbumBean's
 * loader hands back the photo paths that fill the grid. Tapping a photo opens ShowPhotoActivity
 * for it. When that screen returns RESULT_OK with data, the same Intent is passed up as this
 * screen's result and this screen closes too, so the decoded text reaches whoever opened the
 * album.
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

@NBSInstrumented
public class SubAlbumActivity extends BaseActivity {
    /**
     * Extra key for the AlbumBean; onCreate requires it, since a missing extra leaves albumBean
     * null and reading its folderName throws.
     */
    public static String ALBUM_LIST ="bundleList";
    public NBSTraceUnit _nbs_trace;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    /**
     * Paths of the album's photos, set only when the loader succeeds; grid positions index
     * straight into it.
     */
    private List<String> mPhotoList;
    private List<AlbumBean> mAlbumBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass( ).getName( ));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_select_list);
        recyclerView  =(RecyclerView) findViewById(R.id.album_list);
        Intent i = getIntent();
        AlbumBean albumBean =(AlbumBean) i.getSerializableExtra(ALBUM_LIST);
        ininTitleBar(albumBean.folderName);
        initShowPartData(albumBean);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Sets the title text, enables the title bar's back control, and adds a right button labelled
     * 取消 that finishes without setResult, so the caller gets RESULT_CANCELED.
     */
    public void  ininTitleBar(String titleStr){
        titleBar=getTitleBar();
        titleBar.setTitle(titleStr);
        titleBar.enableBack();
        titleBar.enableRightBtn("取消", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SubAlbumActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void initShowPartData(AlbumBean albumBean){
        AlbumBean.getAlbumPhotosFromLocalStorage(this,albumBean,new AlbumBean.AlbumPhotosCallback() {
            @Override
            public void onSuccess(ArrayList<String> photoLists) {
                mPhotoList = photoLists;
                // The layout manager and adapter are attached only here, so the RecyclerView shows
                // nothing until the loader calls onSuccess; 4 is the column count, with columns
                // scrolling vertically.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4,
                        StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                PictureAdapter adapter = new PictureAdapter(SubAlbumActivity.this, mPhotoList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(SubAlbumActivity.this, ShowPhotoActivity.class);
                        // position comes from the adapter built over mPhotoList, so it selects the
                        // tapped photo's path.
                        intent.putExtra(ShowPhotoActivity.IMAGE_PATH,mPhotoList.get(position));
                        // Request code 3 is the one onActivityResult checks for.
                        startActivityForResult(intent,3);
                    }
                });
            }
        });

    }
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only a confirmed result that has data; a viewer closed by back or cancel leaves
        // this screen open for another pick.
        if (requestCode==3&&resultCode== RESULT_OK&&data!=null){
            setResult(RESULT_OK,data);
            SubAlbumActivity.this.finish();
        }
    }

	@Override
	public boolean onKeyDown( int  keyCode, KeyEvent   event) {
		NBSActionInstrumentation.onKeyDownAction( keyCode,getClass( ).getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart()  {
		NBSAppInstrumentation.activityRestartBeginIns(getClass( ).getName( ));
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume()  {
		NBSAppInstrumentation.activityResumeBeginIns(getClass( ).getName( ));
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart()  {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass( ).getName( ));
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop()  {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass( ).getName( ));
		super.onStop();
	}
}
