package cn.galnefen.rededu.eventbus

/**
 * 底部栏显示隐藏的事件
 */
data class  TabVisibilityEvent(val shown:Boolean)
