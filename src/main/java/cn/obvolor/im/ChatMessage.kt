/*
 * Holds one chat message's text, time, type, direction, and sender and receiver identities as
 * immutable values.
 */
package cn.obvolor.im

/**
 * Data class equality and hashing compare all ten fields, so equal messages must match in every
 * field.
 */
data class ChatMessage(
    val msgContent:String,
    val msgTime:String,
    val msgTimestamp:Long,
    val msgTitle:String,
    val msgType:String,
    val direction:Int,
    val recvNube:String,
    val recvName:String,
    val senderNube:String,
    val senderName:String
)
