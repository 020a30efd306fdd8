/*
 * Binds a list of official-account entries to RecyclerView rows, inflating pop_list_item for each
 * row and showing the entry's name. Tapping a row passes the row view and that entry to the
 * listener given to setOnItemClickListener. setData keeps the list it is given by reference.
 */
package cn.galnefen.rededu.head.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.R;
import cn.obvolor.datacenter.offaccscenter.data.OffAccdetailInfo;

import java.util.ArrayList;
import java.util.List;

/** The rows of the official-accounts popup list: one name a row; a tap hands the row's account to the listener. */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, OffAccdetailInfo data);
    }

    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called.
     */
    private List<OffAccdetailInfo> mDatas = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setData(List<OffAccdetailInfo> datas) {
        mDatas = datas;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener set here refers to the entry bound now; rebinding the holder
        // replaces the listener with one for the new entry.
        final OffAccdetailInfo data = mDatas.get(position);
        holder.name.setText(data.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.pop_item_name);
        }
    }
}
