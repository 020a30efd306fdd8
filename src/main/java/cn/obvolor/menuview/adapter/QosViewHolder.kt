/*
 * Base for every QOS row holder; QosAdapter calls bindViewData with the row's QosData and its
 * position.
 */
package cn.obvolor.menuview.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.obvolor.menuview.vo.QosData

abstract class QosViewHolder(val itemView: View) :  RecyclerView.ViewHolder(itemView){
    abstract fun bindViewData(qos : QosData,pos : Int )
}
