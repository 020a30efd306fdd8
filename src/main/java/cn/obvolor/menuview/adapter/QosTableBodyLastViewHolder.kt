/*
 * Binds the last row of a QOS table, showing the bottom name and value in two text cells;
 * QosAdapter creates it for any view type other than 100, 200 or 300.
 */
package cn.obvolor.menuview.adapter

import android.view.View
import android.widget.TextView

import cn.obvolor.jmeetingsdk.R
import cn.obvolor.menuview.vo.QosData

class QosTableBodyLastViewHolder(itemView: View) : QosViewHolder(itemView) {
    private val content1 : TextView = itemView.findViewById(R.id.qos_item_table_last_section_1)
    private val content2 : TextView = itemView.findViewById(R.id.qos_item_table_last_section_2)

    override fun bindViewData(qos: QosData, pos: Int) {
        content1.setText(qos.tableItemBottomName)
        content2.setText(qos.tableItemBottomValue)

    }
}
