/*
 * Shows a list of NpsAddressData entries in a RecyclerView. It inflates one nps_server_list_item
 * row per entry and hands each row its entry, its position and the shared OnCheckedChangedListener
 * through ViewHolder.bindData. Each bind reads npsList by position, so changes to the list appear
 * only once the adapter is notified.
 */
package cn.galnefen.rededu.boot.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.galnefen.rededu.R
import cn.galnefen.rededu.boot.activity.NpsAddressData

class NpsRecyclerViewAdapter(private val mContext: Context, private val npsList: ArrayList<NpsAddressData>,private val listener: OnCheckedChangedListener) : RecyclerView.Adapter<ViewHolder>() {
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.nps_server_list_item,viewGroup,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        // Marks the holder as not recyclable, so RecyclerView does not reuse this row's views for
        // another position.
        holder.setIsRecyclable(false)

        val npsData = npsList.get(pos)
        holder.bindData(npsData, pos, listener)
    }

    override fun getItemCount(): Int {
        if (npsList.isEmpty()) {
            return 0
        } else {
            return npsList.size
        }
    }
}
