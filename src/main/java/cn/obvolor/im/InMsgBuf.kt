package cn.obvolor.im

/**
 * 接收到的消息
 */
data class InMsgBuf(
    var sessionType: Int = 5,
    var recvNube: String = "",
    var recvName: String = "",
    var senderNube: String = "",
    var senderName: String = ""
)
