package cn.obvolor.im

/**
 * 发送出去的消息
 */
data class OutMsgBuf(
    var sessionType: Int = 5,
    var recvNube: String = "",
    var recvName: String = "",
    var senderNube: String = "",
    var senderName: String = ""
)
