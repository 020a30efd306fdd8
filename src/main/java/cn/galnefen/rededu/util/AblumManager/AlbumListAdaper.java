package cn.galnefen.rededu.util.AblumManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * Rows show the album's cover thumbnail, its name, and its image count in parentheses. The
 * caller's list is stored as given, so later changes to it need a notify call to be shown.
 */
public class AlbumListAdaper extends RecyclerView.Adapter<AlbumListAdaper.ViewHolder>{

    //接口准备
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder. RecyclerView creates a holder before
     * binding it, so the value is set by the time any row is bound.
     */
    int screenWidth;
    private List<AlbumBean> mList;
    AlxImageLoader imageLoader;

    public AlbumListAdaper(Context context, List<AlbumBean> list) {
        mList = list;
        imageLoader = new AlxImageLoader(context);
        mContext = context;
    }

    Context mContext;

    //点击事件设置
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Called when RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ViewHolder, int)
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false picks up the parent's layout params while leaving the
        // attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_bucket_chooser_item, parent, false);

        WindowManager wm =(WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels. It is re-read every time a holder is created.
        screenWidth = wm.getDefaultDisplay().getWidth();

        return new ViewHolder(view);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike ListView, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use the holder's position accessors, which will
     * have the updated position.
     * <p>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AlbumBean albumBean = mList.get(position);

        // Caps the name at half the screen width; for example, 1080 px gives 540 px.
        holder.albumName.setMaxWidth(screenWidth*1/2);
        holder.albumName.setText(albumBean.folderName);
        holder.albumCount.setText("("+albumBean.imageCounts+")");



        // The thumbnail size is a quarter of the screen width; for example, 1080 px gives 270.
        imageLoader.setAsyncBitmapFromSD( albumBean.topImagePath,holder.imageView, screenWidth / 4,false,false,true);

        // setOnItemClickListener must be called before rows can be tapped, because the click calls
        // the listener directly. A new listener is attached on every bind.
        holder.albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reads the holder's current position at click time instead of the bound position,
                // so it stays correct if the row has moved since binding.
                int position = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(((ViewHolder)holder).itemView,position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // mList must not be null here, because its size is the row count.
        return mList.size();
    }

    /**
     * Listeners
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the row's views. albumView is the whole row and serves as the click target.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View albumView;
        ImageView imageView;
        TextView albumName;
        TextView albumCount;

        public ViewHolder(View itemView) {
            super(itemView);
            albumView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.image_target);
            albumName = (TextView) itemView.findViewById(R.id.bucket_name);
            albumCount = (TextView) itemView.findViewById(R.id.bucket_count);
        }

    }
}
