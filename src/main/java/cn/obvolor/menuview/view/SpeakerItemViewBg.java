/*
 * Sizes one participant tile of a meeting view and switches it between a camera image and a
 * voice-level display with a default head. The constructor stores each picture and text dimension
 * as a fraction of the full window, and setParentSize later multiplies those fractions by the
 * tile's actual size. needShowVoiceView, show and dismiss start or stop a repeating timer on the
 * handler. While the voice display is active, the timer drops the level to 1 whenever
 * setVoiceVolume has not been called for more than five seconds.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.MResource;
import cn.obvolor.voiceview.VoiceLineView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SpeakerItemViewBg extends BaseView {

    private static final String TAG = "SpeakerItemViewBg";

    private ImageView mImageView;//关闭视频画面显示的图片
    private TextView mInfoText;  //名称：昵称或者是只有hx号
    private Context mContext;
    private int mWindowWidth;
    private int mWindowHeight;
    private int mParentWidth;
    private int mParentHeight;
    /**
     * Posts to the looper of the thread that constructs the view, so the timer and the view
     * updates share one thread.
     */
    private Handler mHandler = new Handler();
    private VoiceLineView voiceLine;
    private ImageView mDefaultHead;
    /**
     * Remembers the last voice-display state, so repeated calls with the same value do nothing and
     * do not post a second timer chain.
     */
    private boolean mLastVoiceViewFlag = false;
    /**
     * Wall-clock millisecond time of the last setVoiceVolume call, which the timer compares
     * against.
     */
    private long lastSetVolumeTime = 0;
    private String mAccountId;


    /**
     * Design size divided by window size; for example 450 px over a 1920 px window gives 0.234375,
     * and a 960 px tile then gets a 225 px picture. Window width and height must be nonzero, or
     * these fractions become infinite.
     */
    private float mPicWidthRate;
    private float mPicHeightRate;
    private float mTxtRate;
    private float mPicMarginTopRate;
    private float mTxtMarginTopRate;

    //5秒内都没有收到音量设置时，强行设为没声音，之后每5秒检查一次
    private Runnable voiceRunnable = new Runnable() {

        @Override
        public void run() {
            if (System.currentTimeMillis() - lastSetVolumeTime > 5000) {
                voiceLine.setVolume(1);
            }
            if (mHandler != null) {
                mHandler.postDelayed(voiceRunnable, 5000);
            }
        }
    };

    public SpeakerItemViewBg(Context context, int windowWidth, int windowHeight, String additionalDesc) {
        super(context, MResource.getIdByName(context, "layout",
                "meeting_room_speakeritemview_bg"));
        this.mContext = context;
        mWindowWidth = windowWidth;
        mWindowHeight = windowHeight;
        mAccountId = additionalDesc;

        float picWidth = getResources().getDimension(R.dimen.x450);
        float picHeight = getResources().getDimension(R.dimen.y450);
        float txtWidth = getResources().getDimension(R.dimen.x36);
        float picMarginTop = getResources().getDimension(R.dimen.y210);
        float txtMarginTop = getResources().getDimension(R.dimen.y511);

        mPicWidthRate = picWidth / mWindowWidth;
        mPicHeightRate = picHeight / mWindowHeight;
        mTxtRate = txtWidth / mWindowWidth;
        mPicMarginTopRate = picMarginTop / mWindowHeight;
        mTxtMarginTopRate = txtMarginTop / mWindowHeight;

        initView();
    }

    private void initView() {

        voiceLine = (VoiceLineView) findViewById(R.id.voiceLine);
        mDefaultHead = (ImageView) findViewById(R.id.iv_head);
        mInfoText = (TextView) findViewById(R.id.info_text);
        mImageView = (ImageView) findViewById(R.id.image_view);
    }

    public void setParentSize(int parentWidth, int parentHeight) {
        CustomLog.i(TAG, "setParentSize(), width =" + parentWidth + ", height =" + parentHeight);
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;

        // Both casts assume the views sit in a RelativeLayout and throw otherwise.
        RelativeLayout.LayoutParams picParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        RelativeLayout.LayoutParams txtParams = (RelativeLayout.LayoutParams) mInfoText.getLayoutParams();


        picParams.width = (int) (mParentWidth * mPicWidthRate);
        picParams.height = (int) (mParentHeight * mPicHeightRate);

        // Only exact width matches select the full or small layout, so any other width falls
        // through to the medium layout. The full-window case leaves the voice display as it was.
        if (mParentWidth == mWindowWidth) {
            CustomLog.d(TAG, "大窗");
            mInfoText.setVisibility(View.VISIBLE);
            mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x12));
        } else if (mParentWidth == (int) getResources().getDimension(R.dimen.x240)) {
            CustomLog.d(TAG, "小窗");
            mInfoText.setVisibility(View.INVISIBLE);
            mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x4));
            needShowVoiceView(false);
        } else {
            mInfoText.setVisibility(View.VISIBLE);
            mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x8));
            needShowVoiceView(false);
        }
        // Only the text gets a scaled top margin; the picture keeps its layout-defined position.
        txtParams.topMargin = (int) (mParentHeight * mTxtMarginTopRate);

        mImageView.setLayoutParams(picParams);
        mInfoText.setLayoutParams(txtParams);
    }


    public void setInfoText(String content) {

        CustomLog.d(TAG, "setInfoText mAccountId=" + mAccountId + " content=" + content);

        if (mInfoText != null) {
            mInfoText.setText(content);

        }
    }

    public void setBackGroundImage(boolean bCameraClose) {
        CustomLog.i(TAG, "setBackGroundImage(), closeCamera =" + bCameraClose);

        if (mImageView != null) {
            if (bCameraClose) {
                mImageView.setBackgroundResource(R.drawable.ic_close_video);
            } else {
                mImageView.setBackgroundResource(R.drawable.ic_loading_video);
            }
        }
    }

    //音量限定在0-100
    public void setVoiceVolume(int volume) {
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 100) {
            volume = 100;
        }
        voiceLine.setVolume(volume);
        lastSetVolumeTime = System.currentTimeMillis();
    }


    public void needShowVoiceView(boolean showVoiceView) {

        if (mLastVoiceViewFlag == showVoiceView) {
            return;
        }
        mLastVoiceViewFlag = showVoiceView;
        CustomLog.i(TAG, "needShowVoiceView(), needFlag =" + showVoiceView + " mAccountId=" + mAccountId);


        // The timer's first run is 500 ms after activation, and it then reschedules itself every
        // five seconds.
        if (showVoiceView) {
            voiceLine.setVisibility(View.VISIBLE);
            mDefaultHead.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.INVISIBLE);

            if (mHandler != null) {
                mHandler.postDelayed(voiceRunnable, 500);
            }
        } else {
            voiceLine.setVisibility(View.INVISIBLE);
            mDefaultHead.setVisibility(View.INVISIBLE);
            mImageView.setVisibility(View.VISIBLE);

            if (mHandler != null) {
                // Removing the callback ends the self-rescheduling chain; otherwise it would keep
                // running while the camera image is shown.
                mHandler.removeCallbacks(voiceRunnable);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only reports the click to the instrumentation agent, with nothing else handled.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onNotify(int what, Object vars) {
    }

    @Override
    public void show() {
        super.show();
        CustomLog.d(TAG, mAccountId + " show");
        // Removing before posting keeps a single timer chain when show is called while one is
        // already pending.
        if (mLastVoiceViewFlag && mHandler != null) {
            mHandler.removeCallbacks(voiceRunnable);
            mHandler.postDelayed(voiceRunnable, 500);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CustomLog.d(TAG, mAccountId + " dismiss");
        // Stops the timer whatever the voice flag is, but leaves the flag set, so a later show
        // restarts the timer.
        if (mHandler != null) {
            mHandler.removeCallbacks(voiceRunnable);
        }
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void release() {
        super.release();
    }
}
