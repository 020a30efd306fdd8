/*
 * Shows a list of ChatMessage in a RecyclerView, choosing each row's holder from the message's
 * direction value. getItemViewType returns that value, onCreateViewHolder turns it into a holder,
 * and onBindViewHolder passes the message, its position and the shared listener to the holder.
 */
package cn.obvolor.im

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.obvolor.jmeetingsdk.R

import java.util.ArrayList

/**
 * 功能：消息列表Adapter
 */
class MsgAdapter(
    private val mContext: Context,
    private val msgList: ArrayList<ChatMessage>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<MsgBasicViewHolder>() {

    private val inflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgBasicViewHolder {
        // Only direction 2 gets the incoming layout. Any other value, for example 1 or 0, falls
        // through to the outgoing layout.
        return if (viewType == 2) {
            val view = inflater.inflate(R.layout.meeting_im_item_in, parent, false)
            InMsgViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.meeting_im_item_out, parent, false)
            OutMsgViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: MsgBasicViewHolder, pos: Int) {
        holder.bindViewData(msgList[pos], pos, listener)
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Because direction is used directly as the view type, rows are recycled only among
        // messages with the same direction.
        return msgList[position].direction
    }
}
