/*
 * Groups five relay fields, and every one of them, the port included, is stored as a String.
 */
package cn.obvolor.menuview.vo

data class RelayInfo(val relayIp:String,
                     val relayPort:String,
                     val relayName:String,
                     val relayId:String,
                     val relayIsp:String)
