package cn.galnefen.rededu.eventbus

/**
 * 退出应用事件,全局通知
 */
class ExitAppEvent
