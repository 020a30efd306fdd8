/*
 * Base row holder. The adapter calls bindViewData on each subclass to refill recycled views.
 */
package cn.obvolor.im

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class MsgBasicViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindViewData(msg: ChatMessage, pos: Int, listener: ItemClickListener)

}
