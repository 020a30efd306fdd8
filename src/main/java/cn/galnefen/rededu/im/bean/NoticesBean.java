/*
 * Holds one notice in the shape NoticesTable reads and writes. NoticesTable.pureCursor fills a
 * bean from a cursor row, and NoticesTable.makeContentValue turns it back into column values,
 * mapping each field to the column of the same name. The bean adds no defaults beyond Java's own:
 * null for Strings and 0 for numbers. A field whose column the cursor lacks therefore keeps that
 * default.
 */
package cn.galnefen.rededu.im.bean;

/** One IM notice (a row of NoticesTable): a sent or received message of a conversation. */
public class NoticesBean {
    /**
     * Written to the table's TEXT PRIMARY KEY column, so two beans with the same id target the
     * same row.
     */
    private String id;
    private String threadsId;
    /**
     * type, status, isNew and isRead are ints kept in INTEGER columns; NoticesTable casts the
     * cursor's long to int when reading them back.
     */
    private int type;
    private String title;
    private String sender;
    /**
     * The spelling matches the accessors and the column name "reciever"; rows already stored are
     * read back only while that column name stays as it is.
     */
    private String reciever;
    private String body;
    /**
     * sendTime and receivedTime are longs kept whole in INTEGER columns, so they go through the
     * round trip without a cast.
     */
    private long sendTime;
    private long receivedTime;
    private String msgId;
    private String failReplyId;
    private String extInfo;
    private int status;
    private int isNew;
    private int isRead;
    /**
     * Stored in the "serverId" column, whose constant in NoticesTable is NOTICE_COLUMN_SEVERID.
     */
    private String serverId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThreadsId() {
        return threadsId;
    }

    public void setThreadsId(String threadsId) {
        this.threadsId = threadsId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReciever() {
        return reciever;
    }

    public void setReciever(String reciever) {
        this.reciever = reciever;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFailReplyId() {
        return failReplyId;
    }

    public void setFailReplyId(String failReplyId) {
        this.failReplyId = failReplyId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
