/*
 * Fills a row inflated from the incoming-message layout with one ChatMessage's content, title,
 * type and optional time. Tapping the type label reports the view id, row position and code 2 to
 * the shared listener.
 */
package cn.obvolor.im

import android.view.View
import android.widget.TextView

import cn.obvolor.jmeetingsdk.R

class InMsgViewHolder(itemView: View) : MsgBasicViewHolder(itemView) {

    private val msgTimeTv = itemView.findViewById<TextView>(R.id.msg_time_tv)
    private val titleTv = itemView.findViewById<TextView>(R.id.msg_title_tv)
    private val chatTypeTv = itemView.findViewById<TextView>(R.id.chat_type_tv)
    private val contentTv = itemView.findViewById<TextView>(R.id.msg_content_tv)

    override fun bindViewData(msg: ChatMessage, pos: Int, listener: ItemClickListener) {
        contentTv.text = msg.msgContent
        titleTv.text = msg.msgTitle
        chatTypeTv.text = msg.msgType
        // An empty time string hides the label with GONE so it takes no space. VISIBLE is set
        // again otherwise because a recycled holder may still carry GONE from an earlier row.
        if (msg.msgTime.isEmpty()) {
            msgTimeTv.visibility = View.GONE
        } else {
            msgTimeTv.visibility = View.VISIBLE
            msgTimeTv.text = msg.msgTime
        }
        // The click handler is replaced on every bind so it captures this row's current pos.
        chatTypeTv.setOnClickListener {
            listener.onItemClick(R.id.chat_type_tv, pos, 2)
        }
    }
}
