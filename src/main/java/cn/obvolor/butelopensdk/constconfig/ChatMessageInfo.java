/*
 * Plain message record with public fields. getSenderNube, its only accessor, returns senderNube
 * unchanged, so the two always agree.
 */
package cn.obvolor.butelopensdk.constconfig;

import java.util.List;

/**
 * 会议中的文字聊天消息
 */
public class ChatMessageInfo {
    public int messageOperation;
    /** 5 公聊，16 私聊 */
    public int chatType;
    public int IMMsgType;
    public String messageID;
    public String senderNube;
    public String senderName;
    public String receive;
    public String msgContent;
    public long timestamp;
    /** 被@的帐号，没有时为 null */
    public List<String> atNubes;

    public String getSenderNube() {
        return senderNube;
    }
}
