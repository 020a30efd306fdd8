/*
 * Binds a name/value QOS row. The basic name and value are shown unless detailsKey is non-empty,
 * and then the details pair replaces them. The text is white or the highlight color, and one of
 * two dividers is shown depending on isLastDetailsItem. Every view property is set on each bind,
 * so a recycled holder keeps nothing from its previous row.
 */
package cn.obvolor.menuview.adapter

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.obvolor.jmeetingsdk.R
import cn.obvolor.menuview.vo.QosData

class QosBasicViewHolder(itemView: View, mContext: Context) : QosViewHolder(itemView) {
    private val nameTv: TextView = itemView.findViewById(R.id.qos_basic_item_name_tv)
    private val valueTv: TextView = itemView.findViewById(R.id.qos_basic_item_value_tv)
    private val divider: View = itemView.findViewById(R.id.qos_basic_divider)
    private val dividerLast: View = itemView.findViewById(R.id.qos_title_divider_last)
    private val mContext: Context = mContext


    override fun bindViewData(qos: QosData, pos: Int) {

        nameTv.setText(qos.basicItemName)
        valueTv.setText(qos.basicItemValue)

        // Details take priority; for example, basic name "x" with detailsKey "y" shows "y".
        if (qos.detailsKey.isNotEmpty()){

            nameTv.setText(qos.detailsKey)
            valueTv.setText(qos.detailsValue)

        }

        // The color starts at white on every bind, so a recycled holder that was highlighted goes
        // back to white.
        var textColorId = R.color.white
        if (qos.needHighlight){
            textColorId = R.color.jmeetingsdk_text_color
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nameTv.setTextColor(ContextCompat.getColor(mContext, textColorId))
            valueTv.setTextColor(ContextCompat.getColor(mContext, textColorId))
        }else{
            // SDK版本低于23时，不同时指定主题参数
            nameTv.setTextColor(mContext.resources.getColor(textColorId))
            valueTv.setTextColor(mContext.resources.getColor(textColorId))
        }
        // Both dividers are set in each branch, so exactly one of them is visible and the other
        // keeps its space as INVISIBLE.
        if (qos.isLastDetailsItem){
            divider.visibility = View.INVISIBLE
            dividerLast.visibility = View.VISIBLE
        }else{

            divider.visibility = View.VISIBLE
            dividerLast.visibility = View.INVISIBLE

        }
    }
}
