/*
 * Defines the notices table's name, its sixteen column names and its CREATE statement, and
 * converts between a row and a NoticesBean. pureCursor reads the row a Cursor is on through the
 * string and number helpers, which look each column up by name. makeContentValue builds the
 * ContentValues for an insert or update. Both methods cover the same sixteen columns. A new column
 * therefore has to be added to CREATE_SQL, to both methods and to NoticesBean, or it is neither
 * saved nor read back.
 */
package cn.galnefen.rededu.im.column;

import android.content.ContentValues;
import android.database.Cursor;

import cn.galnefen.rededu.im.bean.NoticesBean;

/** The IM notices table: its columns, and a row to and from a NoticesBean. */
public class NoticesTable {
    public static final String TABLENAME = "t_notices";

    public static final String NOTICE_COLUMN_ID = "id";
    public static final String NOTICE_COLUMN_TYPE = "type";
    public static final String NOTICE_COLUMN_ISNEW = "isNew";
    public static final String NOTICE_COLUMN_ISREAD = "isRead";
    public static final String NOTICE_COLUMN_BODY = "body";
    public static final String NOTICE_COLUMN_SENDTIME = "sendTime";
    public static final String NOTICE_COLUMN_SENDER = "sender";
    public static final String NOTICE_COLUMN_RECIEVER = "reciever";
    public static final String NOTICE_COLUMN_STATUS = "status";
    public static final String NOTICE_COLUMN_RECEIVEDTIME = "receivedTime";
    public static final String NOTICE_COLUMN_TITLE = "title";
    public static final String NOTICE_COLUMN_MSGID = "msgId";
    public static final String NOTICE_COLUMN_EXTINFO = "extInfo";
    public static final String NOTICE_COLUMN_FAIL_REPLYID = "failReplyId";
    public static final String NOTICE_COLUMN_THREADSID = "threadsId";
    public static final String NOTICE_COLUMN_SEVERID = "serverId";

    /**
     * With IF NOT EXISTS the statement does nothing when a t_notices table already exists, even
     * one with other columns, so editing this list does not change tables already created. Because
     * id is the PRIMARY KEY, a second row with an existing id is rejected unless the insert
     * resolves the conflict.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
            + NOTICE_COLUMN_ID + " TEXT PRIMARY KEY, "
            + NOTICE_COLUMN_TYPE + " INTEGER, "
            + NOTICE_COLUMN_ISNEW + " INTEGER, "
            + NOTICE_COLUMN_ISREAD + " INTEGER, "
            + NOTICE_COLUMN_BODY + " TEXT, "
            + NOTICE_COLUMN_SENDTIME + " INTEGER, "
            + NOTICE_COLUMN_SENDER + " TEXT, "
            + NOTICE_COLUMN_RECIEVER + " TEXT, "
            + NOTICE_COLUMN_STATUS + " INTEGER, "
            + NOTICE_COLUMN_RECEIVEDTIME + " INTEGER, "
            + NOTICE_COLUMN_TITLE + " TEXT, "
            + NOTICE_COLUMN_MSGID + " TEXT, "
            + NOTICE_COLUMN_EXTINFO + " TEXT, "
            + NOTICE_COLUMN_FAIL_REPLYID + " TEXT, "
            + NOTICE_COLUMN_THREADSID + " TEXT, "
            + NOTICE_COLUMN_SEVERID + " TEXT)";

    /** The notice at the cursor's row; columns the cursor lacks stay unset. */
    public static NoticesBean pureCursor(Cursor cursor) {
        // The cursor must already be positioned on a row; this reads only the current row and
        // never moves the cursor.
        NoticesBean bean = new NoticesBean();
        bean.setId(string(cursor, NOTICE_COLUMN_ID));
        // INTEGER columns come back as long and are cast to int, so values beyond int range wrap;
        // for example, 4294967297 becomes 1.
        bean.setType((int) number(cursor, NOTICE_COLUMN_TYPE));
        bean.setIsNew((int) number(cursor, NOTICE_COLUMN_ISNEW));
        bean.setIsRead((int) number(cursor, NOTICE_COLUMN_ISREAD));
        bean.setBody(string(cursor, NOTICE_COLUMN_BODY));
        // Times are kept as long, with no narrowing cast.
        bean.setSendTime(number(cursor, NOTICE_COLUMN_SENDTIME));
        bean.setSender(string(cursor, NOTICE_COLUMN_SENDER));
        bean.setReciever(string(cursor, NOTICE_COLUMN_RECIEVER));
        bean.setStatus((int) number(cursor, NOTICE_COLUMN_STATUS));
        bean.setReceivedTime(number(cursor, NOTICE_COLUMN_RECEIVEDTIME));
        bean.setTitle(string(cursor, NOTICE_COLUMN_TITLE));
        bean.setMsgId(string(cursor, NOTICE_COLUMN_MSGID));
        bean.setExtInfo(string(cursor, NOTICE_COLUMN_EXTINFO));
        bean.setFailReplyId(string(cursor, NOTICE_COLUMN_FAIL_REPLYID));
        bean.setThreadsId(string(cursor, NOTICE_COLUMN_THREADSID));
        bean.setServerId(string(cursor, NOTICE_COLUMN_SEVERID));
        return bean;
    }

    /** The row of the notice; null for no notice. */
    public static ContentValues makeContentValue(NoticesBean bean) {
        // Null in gives null out, so a caller passing the result on to an insert has to check it
        // first.
        if (bean == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        // A null String from a getter is put as SQL NULL in its column.
        values.put(NOTICE_COLUMN_ID, bean.getId());
        // int and long getters are boxed to Integer and Long, so the numeric columns are always
        // written, as 0 when never set.
        values.put(NOTICE_COLUMN_TYPE, bean.getType());
        values.put(NOTICE_COLUMN_ISNEW, bean.getIsNew());
        values.put(NOTICE_COLUMN_ISREAD, bean.getIsRead());
        values.put(NOTICE_COLUMN_BODY, bean.getBody());
        values.put(NOTICE_COLUMN_SENDTIME, bean.getSendTime());
        values.put(NOTICE_COLUMN_SENDER, bean.getSender());
        values.put(NOTICE_COLUMN_RECIEVER, bean.getReciever());
        values.put(NOTICE_COLUMN_STATUS, bean.getStatus());
        values.put(NOTICE_COLUMN_RECEIVEDTIME, bean.getReceivedTime());
        values.put(NOTICE_COLUMN_TITLE, bean.getTitle());
        values.put(NOTICE_COLUMN_MSGID, bean.getMsgId());
        values.put(NOTICE_COLUMN_EXTINFO, bean.getExtInfo());
        values.put(NOTICE_COLUMN_FAIL_REPLYID, bean.getFailReplyId());
        values.put(NOTICE_COLUMN_THREADSID, bean.getThreadsId());
        values.put(NOTICE_COLUMN_SEVERID, bean.getServerId());
        return values;
    }

    /**
     * Cursor.getColumnIndex returns -1 for a column the cursor lacks, and this then gives null
     * instead of reading.
     */
    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * A missing column gives 0, so a missing number column and a stored 0 read the same.
     */
    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
