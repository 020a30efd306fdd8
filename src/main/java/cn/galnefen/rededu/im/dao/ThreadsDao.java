/*
 * Finds, creates, time-stamps and deletes conversation rows through the app's content provider
 * rather than the database itself. createThread looks a conversation up by its sorted recipient
 * ids and inserts one only when none matches, so repeated calls with the same people in any order
 * reuse one row. Group conversations are inserted under the group id, with that id as their
 * recipients. Every provider call is wrapped, so a failure is logged and reported as false, null
 * or an empty id instead of being thrown.
 */
package cn.galnefen.rededu.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.galnefen.rededu.im.bean.ThreadsBean;
import cn.galnefen.rededu.im.column.NoticesTable;
import cn.galnefen.rededu.im.column.ThreadsTable;
import cn.galnefen.rededu.im.provider.ProviderConstant;
import cn.galnefen.rededu.util.StringUtil;
import cn.obvolor.log.CustomLog;

/**
 * The conversations (threads) through the app's provider. A one-to-one or ad hoc conversation is
 * found by its sorted recipient ids; a group conversation's id is the group id.
 */
public class ThreadsDao {
    private static final String TAG = "ThreadsDao";

    /**
     * Every conversation made by createThread, ad hoc ones included, is stored with type 1; only
     * createThreadFromGroup stores type 2.
     */
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_GROUP = 2;

    private final Context mcontext;

    public ThreadsDao(Context context) {
        mcontext = context;
    }

    /**
     * The id of the conversation with these recipients, created when there is none; an existing
     * one gets lastTime when updateTime is set. "" on failure.
     */
    public String createThread(String recipientIds, long lastTime, boolean updateTime) {
        // The lookup sorts the ids itself, so the caller may pass them in any order.
        ThreadsBean thread = getThreadByRecipentIds(recipientIds);
        if (thread != null) {
            if (updateTime) {
                // Its result is ignored: the existing id is returned even when the time update
                // fails.
                updateLastTime(thread.getId(), lastTime);
            }
            return thread.getId();
        }
        String id = StringUtil.getUUID();
        // The same sorted form is stored as the recipients, which keeps later lookups matching
        // this row; a failed insert returns "" rather than the unused UUID.
        return insert(id, TYPE_SINGLE, StringUtil.sortRecipentIds(recipientIds, ';'), lastTime) ? id : "";
    }

    /** Creates the conversation of a group, under the group's id. */
    public boolean createThreadFromGroup(String groupId) {
        // No existence check is made here; isExistThread tells whether the group's row is already
        // there.
        return insert(groupId, TYPE_GROUP, groupId, System.currentTimeMillis());
    }

    public boolean isExistThread(String id) {
        return queryOne(ThreadsTable.THREADS_COLUMN_ID, id) != null;
    }

    public boolean updateLastTime(String id, long lastTime) {
        ContentValues values = new ContentValues();
        values.put(ThreadsTable.THREADS_COLUMN_LASTTIME, lastTime);
        try {
            return mcontext.getContentResolver().update(ProviderConstant.NETPHONE_THREADS_URI, values,
                    ThreadsTable.THREADS_COLUMN_ID + " = ?", new String[]{id}) > 0;
        } catch (Exception e) {
            CustomLog.e(TAG, "updateLastTime Exception " + e);
            return false;
        }
    }

    /** The conversation with these recipient ids, or null. */
    public ThreadsBean getThreadByRecipentIds(String recipientIds) {
        return queryOne(ThreadsTable.THREADS_COLUMN_RECIPIENTIDS, StringUtil.sortRecipentIds(recipientIds, ';'));
    }

    /** Deletes the conversation and its notices. */
    public boolean deleteThread(String id) {
        try {
            // Notices go first so that none is left pointing at a removed conversation; if this
            // call throws, the conversation row is kept and false is returned.
            mcontext.getContentResolver().delete(ProviderConstant.NETPHONE_NOTICE_URI,
                    NoticesTable.NOTICE_COLUMN_THREADSID + " = ?", new String[]{id});
            // The result counts only conversation rows, so an id with no conversation gives false
            // even after its notices were deleted.
            return mcontext.getContentResolver().delete(ProviderConstant.NETPHONE_THREADS_URI,
                    ThreadsTable.THREADS_COLUMN_ID + " = ?", new String[]{id}) > 0;
        } catch (Exception e) {
            CustomLog.e(TAG, "deleteThread Exception " + e);
            return false;
        }
    }

    private boolean insert(String id, int type, String recipientIds, long lastTime) {
        ContentValues values = new ContentValues();
        values.put(ThreadsTable.THREADS_COLUMN_ID, id);
        values.put(ThreadsTable.THREADS_COLUMN_TYPE, type);
        values.put(ThreadsTable.THREADS_COLUMN_RECIPIENTIDS, recipientIds);
        // The creation time is always the current time, while the last time is whatever the caller
        // passed.
        values.put(ThreadsTable.THREADS_COLUMN_CREATETIME, System.currentTimeMillis());
        values.put(ThreadsTable.THREADS_COLUMN_LASTTIME, lastTime);
        try {
            Uri uri = mcontext.getContentResolver().insert(ProviderConstant.NETPHONE_THREADS_URI, values);
            // The provider returns null when the database insert fails (row id below zero), which
            // becomes false here.
            return uri != null;
        } catch (Exception e) {
            CustomLog.e(TAG, "insert Exception " + e);
            return false;
        }
    }

    private ThreadsBean queryOne(String column, String value) {
        Cursor cursor = null;
        try {
            cursor = mcontext.getContentResolver().query(ProviderConstant.NETPHONE_THREADS_URI, null,
                    column + " = ?", new String[]{value}, null);
            // Only the first matching row is read, and the bean is built before the finally block
            // closes the cursor; a null cursor or no matching row gives null.
            return cursor != null && cursor.moveToFirst() ? ThreadsTable.pureCursor(cursor) : null;
        } catch (Exception e) {
            CustomLog.e(TAG, "query Exception " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
