/*
 * RecyclerView adapter that shows a list of QosData rows, and each row picks one of four layouts
 * from its itemViewType. getItemViewType reads that type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder passes the item and its position to the holder's
 * bindViewData. The list passed in is stored as it is, without a copy, so the caller and the
 * adapter share it.
 */
package cn.obvolor.menuview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.obvolor.jmeetingsdk.R
import cn.obvolor.menuview.vo.QosData

import java.util.ArrayList

class QosAdapter(mContext: Context, qosList: ArrayList<QosData>) :
    RecyclerView.Adapter<QosViewHolder>() {
    private val inflater: LayoutInflater
    private val qosList: ArrayList<QosData> = qosList
    private val mContext: Context = mContext

    init {
        inflater = LayoutInflater.from(mContext)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): QosViewHolder {
        val holder: QosViewHolder

        // 100: basic item, 200: title line, 300: normal table line, others: last table line
        when(viewType){
            100 ->{
                // attachToRoot is false because RecyclerView attaches the row itself, while the
                // layout params still come from viewGroup.
                val viewItem = inflater.inflate(R.layout.qos_list_basic_item,viewGroup,false)
                holder = QosBasicViewHolder(viewItem,mContext)
            }

            200 ->{
                val viewItem2 = inflater.inflate(R.layout.qos_list_title_item,viewGroup,false)
                holder = QosTableTitleViewHolder(viewItem2)
            }
            300 ->{
                val viewItem3 = inflater.inflate(R.layout.qos_item_table_line_normal,viewGroup,false)
                holder = QosTableBodyNormalViewHolder(viewItem3)
            }
            else ->{
                // Any type other than 100, 200 or 300, including 0 or an unknown value, gets the
                // last-table-line layout.
                val viewItem4 = inflater.inflate(R.layout.qos_item_table_line_last,viewGroup,false)
                holder = QosTableBodyLastViewHolder(viewItem4)
            }

        }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return qosList[position].itemViewType
    }

    override fun getItemCount(): Int {
        return qosList.size
    }

    override fun onBindViewHolder(holder: QosViewHolder, pos: Int) {

        val o = qosList[pos]
        holder.bindViewData(o,pos)

    }


}
