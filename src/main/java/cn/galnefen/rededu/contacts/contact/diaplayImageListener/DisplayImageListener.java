/*
 * Fades in a loaded image only the first time its URI is seen, and shows the default head image
 * when loading yields no bitmap. A shared synchronized list of already-shown URIs decides whether
 * the fade runs, so later loads of the same URI appear without animation. The view passed in must
 * be an ImageView, since both branches cast it.
 */
package cn.galnefen.rededu.contacts.contact.diaplayImageListener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.galnefen.rededu.R;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DisplayImageListener extends SimpleImageLoadingListener {
    public static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null){
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }else{
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(R.drawable.default_head_image);
        }
    }


}
