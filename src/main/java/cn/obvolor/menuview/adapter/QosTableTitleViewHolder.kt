/*
 * Binds the title row of a QOS table, showing the title name, the rate text, an up or down arrow,
 * and a divider that appears only for detail titles; QosAdapter creates it for view type 200.
 */
package cn.obvolor.menuview.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obvolor.jmeetingsdk.R
import cn.obvolor.menuview.vo.QosData

class QosTableTitleViewHolder(itemView: View) : QosViewHolder(itemView) {
    private val titleTv: TextView = itemView.findViewById(R.id.qos_basic_title_name_tv)
    private val speedTv: TextView = itemView.findViewById(R.id.qos_basic_title_speed_tv)
    private val arrowIv: ImageView = itemView.findViewById(R.id.speed_arrow_iv)
    private val divider: View = itemView.findViewById(R.id.qos_title_divider)

    override fun bindViewData(qos: QosData, pos: Int) {

        titleTv.setText(qos.titleItemName)
        speedTv.setText(qos.titleItemRate)

        // Only this exact string gives the up arrow; any other value, including an empty one,
        // gives the down arrow.
        if (qos.titleArrowType == "QOS_TABLE_ARROW_TYPE_UP"){
            arrowIv.setImageResource(R.drawable.ic_speed_arrow_up)
        }else{
            arrowIv.setImageResource(R.drawable.ic_speed_arrow_down)
        }

        if (qos.isDetailTitleItem){
            divider.visibility = View.VISIBLE
        }else{
            // GONE rather than INVISIBLE, so a non-detail title keeps no space for the divider.
            divider.visibility = View.GONE
        }
    }
}
