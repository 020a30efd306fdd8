/*
 * Holds two shared string values as companion properties, read as Constant.NAME.
 */
package cn.obvolor.util

class Constant {
    companion object {
        val INVITE_WEB_INTERFACE_NAME = "InviteViewInterface"
        val IM_MSG_BIZ_TYPE_OUTSIDE_APPLY = "IM_MSG_BIZ_TYPE_OUTSIDE_APPLY"
    }
}
