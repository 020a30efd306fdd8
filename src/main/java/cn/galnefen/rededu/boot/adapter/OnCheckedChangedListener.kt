package cn.galnefen.rededu.boot.adapter

/**
 * Called from a row's checkbox; pos is the adapter position captured when that row was bound.
 */
interface OnCheckedChangedListener {
    /**
     *
     * @param pos 当前item的位置
     * @param isChecked current checkBox isChecked or not.
     */
    fun onChecked(pos: Int, isChecked: Boolean)
}
