package cn.galnefen.rededu.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.galnefen.rededu.util.AblumManager.AlbumActivity;
import cn.obvolor.log.CustomLog;

/**
 * The QR code scan. The app holds no code that reads a camera's preview, so the scan reads the
 * code from a picture of the album: it opens AlbumActivity (all pictures) for a result, whose
 * ShowPhotoActivity reads the code, and hands an OK result's Intent (the code's text as its data)
 * on as its own result. A cancel stays RESULT_CANCELED, which the caller takes as a failed scan.
 */
public class ScannerActivity extends Activity {
    private static final String TAG = "ScannerActivity";
    private static final int PICK_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent album = new Intent(this, AlbumActivity.class);
            album.putExtra(AlbumActivity.ALBUM_TYPE, AlbumActivity.SHOW_ALL_TAG);
            startActivityForResult(album, PICK_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CustomLog.d(TAG, "picture read: " + resultCode);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
