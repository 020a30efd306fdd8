/*
 * Binds an ordinary QOS table row, writing the five table item fields in order into five text
 * cells; QosAdapter creates it for view type 300.
 */
package cn.obvolor.menuview.adapter

import android.view.View
import android.widget.TextView

import cn.obvolor.jmeetingsdk.R
import cn.obvolor.menuview.vo.QosData

class QosTableBodyNormalViewHolder(itemView: View) : QosViewHolder(itemView) {

    private val content1 : TextView = itemView.findViewById(R.id.qos_item_table_section_1)
    private val content2 : TextView = itemView.findViewById(R.id.qos_item_table_section_2)
    private val content3 : TextView = itemView.findViewById(R.id.qos_item_table_section_3)
    private val content4 : TextView = itemView.findViewById(R.id.qos_item_table_section_4)
    private val content5 : TextView = itemView.findViewById(R.id.qos_item_table_section_5)


    override fun bindViewData(qos: QosData, pos: Int) {
        // Every cell is overwritten on each bind, so a recycled row never shows values from its
        // previous item.
        content1.setText(qos.tableItemFirst)
        content2.setText(qos.tableItemSecond)
        content3.setText(qos.tableItemThird)
        content4.setText(qos.tableItemFourth)
        content5.setText(qos.tableItemFifth)

    }


}
