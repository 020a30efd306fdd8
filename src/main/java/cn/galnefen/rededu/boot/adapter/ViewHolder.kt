/*
 * Holds the check box and the two text views of one server row, looked up once in the constructor,
 * and fills them from an NpsAddressData entry each time bindData is called.
 */
package cn.galnefen.rededu.boot.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.galnefen.rededu.R
import cn.galnefen.rededu.boot.activity.NpsAddressData

class ViewHolder : RecyclerView.ViewHolder{
    private var checkedServerCB: CheckBox
    private var npsNameTV: TextView
    private var npsAddrTV: TextView

    constructor(itemView: View) : super(itemView){
        checkedServerCB = itemView.findViewById(R.id.first_nps_cb) as CheckBox
        npsNameTV = itemView.findViewById(R.id.nps_name_tv) as TextView
        npsAddrTV = itemView.findViewById(R.id.nps_server_addr_tv) as TextView

    }

    fun bindData(npsData: NpsAddressData, pos: Int, listener: OnCheckedChangedListener) {
        // Drops the previous listener first, so setting the stored checked state on the next line
        // does not fire onChecked for this row.
        checkedServerCB.setOnCheckedChangeListener(null)
        checkedServerCB.setChecked(npsData.isChecked)
        // The lambda captures pos at bind time, so a toggle reports the position this holder was
        // last bound to.
        checkedServerCB.setOnCheckedChangeListener { checkBox, isChecked ->
            listener.onChecked(pos,isChecked)
        }

        npsNameTV.setText(npsData.name)
        npsAddrTV.setText(npsData.masterNpsUrl)
    }
}
