package cn.galnefen.rededu.profiles.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.util.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture for an avatar: the centred square of image_path_original is written as a JPEG
 * to image_path_after_crop, and the screen returns RESULT_OK.
 */
public class ClipPictureActivity extends BaseActivity {
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_picture);
        getTitleBar().setTitle(getString(R.string.clip_picture));
        getTitleBar().enableBack();
        // decodeFile returns null for a missing or undecodable file, which the check below
        // handles.
        picture = BitmapFactory.decodeFile(getIntent().getStringExtra("image_path_original"));
        if (picture == null) {
            CustomToast.show(this, getString(R.string.load_pic_fail), 0);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(picture);
        findViewById(R.id.clip_ok_btn).setOnClickListener(mbtnHandleEventListener);
    }

    @Override
    public void todoClick(int viewId) {
        // For a 400x300 picture, side is 300, the x offset is (400-300)/2 = 50 and the y offset is
        // 0.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        File crop = new File(getIntent().getStringExtra("image_path_after_crop"));
        // Creates any missing parent folders so the output stream can open the file.
        crop.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(crop)) {
            // Quality 90 of 100; the try-with-resources closes the stream on both paths.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            CustomToast.show(this, getString(R.string.load_pic_fail), 0);
        }
        // Finishes on both paths. After an IOException no result is set, so the caller gets the
        // default RESULT_CANCELED.
        finish();
    }
}
