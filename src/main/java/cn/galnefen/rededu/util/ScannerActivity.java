package cn.galnefen.rededu.util;

import android.app.Activity;
import android.os.Bundle;

import cn.obvolor.log.CustomLog;

/**
 * The QR code scan. There is no camera scanner in the app, so the scan ends at once without a
 * result (RESULT_CANCELED), which the caller takes as a failed scan.
 */
public class ScannerActivity extends Activity {
    private static final String TAG = "ScannerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomLog.d(TAG, "no scanner: cancelled");
        setResult(RESULT_CANCELED);
        finish();
    }
}
