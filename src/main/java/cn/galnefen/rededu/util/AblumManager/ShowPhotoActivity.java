/*
 * Full-screen viewer for one local image, whose path arrives as an Intent extra and is loaded into
 * a PhotoView through the shared ImageLoader. The confirm button runs the picture through ZXing's
 * QR reader, hands the decoded text back to the launching activity as the result Intent's data,
 * and closes. The back button and the system back key close the screen with no transition
 * animation. Each lifecycle override wraps the superclass call in NBS tracing hooks; tracing
 * starts in onCreate before anything else and closes once setup is done.
 */
package cn.galnefen.rededu.util.AblumManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.im.activity.ViewImages.PhotoView;
import cn.obvolor.log.CustomLog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图展示页
 */
@NBSInstrumented
public class ShowPhotoActivity extends BaseActivity {
    private static final String TAG = "ShowPhotoActivity";

    private PhotoView imageView;

    /**
     * Extra key under which callers pass the image's file path; both the display and the QR decode
     * read that one path.
     */
    public  static String IMAGE_PATH="imagepath";
    private int screenWidth;
    public Button compeleteBtn,backBtn;
    /**
     * Decoded QR text, starting empty; a failed decode leaves it unchanged, so the result then
     * carries whatever it already held.
     */
    public String resultStr="";
    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        NBSTraceEngine.startTracing(getClass( ).getName( ));
        super.onCreate(savedInstanceState);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels, used only as the image view's maximum width.
        screenWidth=wm.getDefaultDisplay().getWidth();
        setContentView(R.layout.activity_show_image);

        imageView=(PhotoView) findViewById(R.id.show_image);

        imageView.setMaxWidth(screenWidth);

    	compeleteBtn =  (Button) findViewById(R.id.show_image_compelte);
    	backBtn =  (Button) findViewById(R.id.show_image_back);
        Intent i  =  getIntent( );
        // Final so the anonymous click listener below can capture the same path that is displayed.
        final String imagePath=i.getStringExtra(IMAGE_PATH);

        // The file scheme is prepended so ImageLoader reads the path from local storage rather
        // than treating it as a network URL.
        ImageLoader.getInstance().displayImage("file:///"+imagePath,imageView);

    	compeleteBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v ) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Decoding runs inside the click callback and ends by finishing this activity, so
				// the screen closes whether or not a code was found.
				anlyzQRCodeFromImage(imagePath);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
    	backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				ShowPhotoActivity.this.finish();
				// Passing 0,0 drops the exit animation; it has to come right after finish() to
				// take effect.
				overridePendingTransition(0,0);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
		// Closes without setResult, so the caller receives RESULT_CANCELED and no data.
		ShowPhotoActivity.this.finish();
		overridePendingTransition(0,0);
    }


    /**
     * Reads the QR code in the picture into resultStr (empty without one) and returns it as this
     * screen's result, the text as the Intent's data.
     */
    public void anlyzQRCodeFromImage(final String imagePath){
        try {
            // decodeFile yields null for a missing or undecodable file; the getWidth call then
            // throws, and the catch below absorbs that like a failed decode.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // One ARGB int per pixel, row-major with stride equal to the width; a 640x480 picture
            // needs 307200 entries.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // RGB pixels become luminance, HybridBinarizer thresholds them into black and white,
            // and QRCodeReader throws when it cannot locate or decode a code.
            resultStr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            CustomLog.w(TAG, "no QR code in " + imagePath + ": " + e);
        }
        // The result is RESULT_OK even after a failed decode, so callers can tell success only
        // from the data's text.
        setResult(RESULT_OK, new Intent().setData(Uri.parse(resultStr)));
        finish();
    }

	@Override
	public boolean onKeyDown( int  keyCode, KeyEvent   event) {
		// Reports the key code to the NBS agent before normal key handling.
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
