package cn.obvolor.im

/**
 * Taps on a message row: the view tapped, the row's position and the message's direction
 * (2 = incoming).
 */
interface ItemClickListener {
    fun onItemClick(viewId: Int, pos: Int, direction: Int)
}
