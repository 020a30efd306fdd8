package cn.galnefen.rededu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures: whether a file is one, and its thumbnail. */
public class BitmapUtils {

    /** Whether the file decodes as a picture. */
    public static boolean isImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Writes the picture scaled down to at most size pixels on its longer side as a JPEG beside it
     * ("thum_" + its name) and returns that path; the original path when it can't be read or written.
     */
    public static String getThumPath(String path, int size) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        float scale = Math.min(1f, (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File file = new File(path);
        File thumbFile = new File(file.getParentFile(), "thum_" + file.getName());
        try (FileOutputStream out = new FileOutputStream(thumbFile)) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return thumbFile.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
