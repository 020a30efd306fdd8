package cn.galnefen.rededu.util.AblumManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of photo thumbnails (square cells). The caller's list is stored as given, so later changes
 * to it need a notify call to be shown.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.ViewHolder> {

    /** How many of the newest photos get500PhotoFromLocalStorage returns at most. */
    private static final int MAX_PHOTO_COUNT = 500;

    private OnItemClickListener mOnItemClickListener;
    private List<String> mList;
    AlxImageLoader imageLoader;
    /** Thumbnail width: a quarter of the screen, the width of one of the grid's four columns. */
    int thumbnailWidth;

    public PictureAdapter(Context context, List<String> list) {
        mList = list;
        imageLoader = new AlxImageLoader(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        thumbnailWidth = wm.getDefaultDisplay().getWidth() / 4;
    }

    //点击事件设置
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface LookUpPhotosCallback {
        void onSuccess(ArrayList<String> pathList);
    }

    /**
     * The newest photos of the device (at most 500, newest first), handed to the callback on the
     * main thread; an empty list when there are none or the storage permission is missing.
     */
    public static void get500PhotoFromLocalStorage(Context context, LookUpPhotosCallback callback) {
        AlbumBean.loadImagePaths(context, MAX_PHOTO_COUNT, callback);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_picture_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        imageLoader.setAsyncBitmapFromSD(mList.get(position), holder.imageView, thumbnailWidth, false, false, true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) {
                    return;
                }
                // The holder's current position, which stays right if the cell has moved.
                int position = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.picture_image);
        }
    }
}
