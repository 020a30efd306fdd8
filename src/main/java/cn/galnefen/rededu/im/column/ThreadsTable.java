/*
 * Defines the conversations table's name, its five columns and its CREATE statement. pureCursor
 * turns the row a Cursor is on into a ThreadsBean.
 */
package cn.galnefen.rededu.im.column;

import android.database.Cursor;

import cn.galnefen.rededu.im.bean.ThreadsBean;

/** The conversations table: one row per conversation, keyed by its sorted recipient ids. */
public class ThreadsTable {
    public static final String TABLENAME = "t_threads";

    public static final String THREADS_COLUMN_ID = "id";
    /** 1: one person, 2: a group. */
    public static final String THREADS_COLUMN_TYPE = "type";
    public static final String THREADS_COLUMN_RECIPIENTIDS = "recipientIds";
    public static final String THREADS_COLUMN_CREATETIME = "createTime";
    public static final String THREADS_COLUMN_LASTTIME = "lastTime";

    /**
     * IF NOT EXISTS leaves an already created t_threads untouched, so column changes here do not
     * reach existing databases.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
            + THREADS_COLUMN_ID + " TEXT PRIMARY KEY, "
            + THREADS_COLUMN_TYPE + " INTEGER, "
            + THREADS_COLUMN_RECIPIENTIDS + " TEXT, "
            + THREADS_COLUMN_CREATETIME + " INTEGER, "
            + THREADS_COLUMN_LASTTIME + " INTEGER)";

    /**
     * Uses getColumnIndexOrThrow, so a cursor lacking id, type, recipientIds or lastTime throws
     * IllegalArgumentException, unlike NoticesTable.pureCursor, which leaves such fields unset.
     * createTime is not read, so a projection without it still works. The cursor must already be
     * on a row.
     */
    public static ThreadsBean pureCursor(Cursor cursor) {
        ThreadsBean bean = new ThreadsBean();
        bean.setId(cursor.getString(cursor.getColumnIndexOrThrow(THREADS_COLUMN_ID)));
        bean.setType(cursor.getInt(cursor.getColumnIndexOrThrow(THREADS_COLUMN_TYPE)));
        bean.setRecipientIds(cursor.getString(cursor.getColumnIndexOrThrow(THREADS_COLUMN_RECIPIENTIDS)));
        bean.setLastTime(cursor.getLong(cursor.getColumnIndexOrThrow(THREADS_COLUMN_LASTTIME)));
        return bean;
    }
}
