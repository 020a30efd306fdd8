/*
 * Holds one conversation as ThreadsTable.pureCursor reads it: id, type, recipientIds and lastTime,
 * each stored as given through its getter and setter.
 */
package cn.galnefen.rededu.im.bean;

/** One conversation (a row of ThreadsTable). */
public class ThreadsBean {
    private String id;
    private int type;
    private String recipientIds;
    /**
     * No field mirrors the table's createTime column, so pureCursor never reads it.
     */
    private long lastTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRecipientIds() {
        return recipientIds;
    }

    public void setRecipientIds(String recipientIds) {
        this.recipientIds = recipientIds;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
