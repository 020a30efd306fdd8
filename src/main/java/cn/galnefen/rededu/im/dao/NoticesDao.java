/*
 * Reads and writes chat messages in the notice table through the content resolver. Some calls
 * query NETPHONE_NOTICE_URI with explicit selections; others use named query paths under
 * MEDICAL_URI or a fixed provider base. Outgoing messages go through createSendFileNotice or
 * createSendPhoneNotice: each checks the input for its type, encodes a JSON array body, finds or
 * creates the conversation through the shared ThreadsDao, picks a send time after the
 * conversation's newest message and ends in insertNotice. Incoming messages take two steps: a
 * createRec…MsgBody method turns the server's extInfo or text into the same body shape, then
 * createReceiveMsgNotice stores it flagged as new. Methods that return a Cursor leave it open for
 * the caller to close, while the list and count methods close their own.
 */
package cn.galnefen.rededu.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.im.bean.BookMeetingExInfo;
import cn.galnefen.rededu.im.bean.GalnefenFileInfo;
import cn.galnefen.rededu.im.bean.GalnefenMeetingExInfo;
import cn.galnefen.rededu.im.bean.GalnefenPAVExInfo;
import cn.galnefen.rededu.im.bean.GalnefenVcardBean;
import cn.galnefen.rededu.im.bean.NoticesBean;
import cn.galnefen.rededu.im.column.NoticesTable;
import cn.galnefen.rededu.im.provider.ProviderConstant;
import cn.galnefen.rededu.util.StringUtil;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class NoticesDao {
    private static final String TAG = "NoticesDao";
    
    public final static int NO_DISTRUB_FLAG = -1;
    
    /**
     * Context whose content resolver carries every query, insert, update and delete in this class;
     * it is also handed to ThreadsDao and AccountManager.
     */
    private Context mcontext = null;
    /**
     * Shared ThreadsDao built in the constructor. The send, receive and update paths use it to
     * create conversations and move their last time, so it must exist before any of those calls.
     */
    private ThreadsDao threadsDao = null;
    /**
     * Projection for each direct query of NETPHONE_NOTICE_URI except getUnreadNotice.
     * getLastItemRecTime and the create methods read columns from it by name, so removing the send
     * or received time column here would break them.
     */
    private static String select_columns[] = {
        NoticesTable.NOTICE_COLUMN_ID,
        NoticesTable.NOTICE_COLUMN_TYPE,
        NoticesTable.NOTICE_COLUMN_ISNEW,
        NoticesTable.NOTICE_COLUMN_ISREAD,
        NoticesTable.NOTICE_COLUMN_BODY,
        NoticesTable.NOTICE_COLUMN_SENDTIME,
        NoticesTable.NOTICE_COLUMN_SENDER,
        NoticesTable.NOTICE_COLUMN_RECIEVER,
        NoticesTable.NOTICE_COLUMN_STATUS,
        NoticesTable.NOTICE_COLUMN_RECEIVEDTIME,
        NoticesTable.NOTICE_COLUMN_TITLE,
        NoticesTable.NOTICE_COLUMN_MSGID,
        NoticesTable.NOTICE_COLUMN_EXTINFO,
        NoticesTable.NOTICE_COLUMN_FAIL_REPLYID,
        NoticesTable.NOTICE_COLUMN_THREADSID};
    
    /**
     * Projection for getUnreadNotice only: its cursors carry the local id and the server id and
     * nothing else.
     */
    private static String select_unread_columns[] = {
        NoticesTable.NOTICE_COLUMN_ID,
        NoticesTable.NOTICE_COLUMN_SEVERID};



    /**
     * Builds the ThreadsDao from the same context, so thread changes made here go through the same
     * resolver as the notice writes.
     */
    public NoticesDao(Context c) {
        this.mcontext = c;
        threadsDao = new ThreadsDao(mcontext);
    }

    /**
     * 查询一个会话的所有消息
     * 
     * @param threadsid 会话id
     * @return 结果游标
     */
    public Cursor queryConvstNoticesCursor(String threadsid) throws Exception {
        // An empty or null conversation id yields null instead of a cursor, so callers must
        // null-check before iterating.
        if (TextUtils.isEmpty(threadsid)) {
            return null;
        }

        // The conversation id becomes the last path segment. For example, threadsid "t1" gives
        // MEDICAL_URI/QUERY_ALL_NOTICES/t1. The provider derives the selection and order from that
        // path, which is why no selection arguments are passed.
        Uri uri = Uri.withAppendedPath(ProviderConstant.MEDICAL_URI, "QUERY_ALL_NOTICES" + "/" + threadsid);

        Cursor cur = null;
        try {
            // The returned cursor is open; the caller owns it and must close it.
            cur = mcontext.getContentResolver().query(uri, null,
                    null, null, null);
            return cur;
        } catch (Exception e) {

            // Logged and rethrown, so unlike most methods here a provider failure reaches the
            // caller instead of turning into null.
            CustomLog.e(TAG, "Exception" + e.toString());
            throw e;
        }

    }

    /**
     * 查询一个会话（只拉取一部分消息）
     * 
     * @param threadsid 会话id
     * @param timestamp
     * @return
     */
    public Cursor queryNotices(String threadsid, long timestamp) throws Exception{
        // Same empty-id rule as queryConvstNoticesCursor: null, not an empty cursor.
        if (TextUtils.isEmpty(threadsid)) {
            return null;
        }
        // Both values go into the path. For example, threadsid "t1" and timestamp 1500 give
        // .../QUERY_COND_NOTICES/t1/1500; the provider interprets the timestamp.
        Uri uri = Uri.withAppendedPath(ProviderConstant.MEDICAL_URI, "QUERY_COND_NOTICES" + "/" + threadsid + "/" + timestamp);
        Cursor cur = null;
        try {
            cur = mcontext.getContentResolver().query(uri, null,
                    null, null, null);
            return cur;
        } catch (Exception e) {

            CustomLog.e(TAG, "Exception" + e.toString());
            // Rethrown after logging, like the other path-based cursor queries.
            throw e;
        }

    }


    /**
     * 分页获取会话数据
     * @param threadsid
     * @param timestamp
     * @param number
     * @return
     */
    public Cursor queryPageNotices(String threadsid, long timestamp, int number) throws Exception {
        // A page size of zero or less returns null before any query is made, as does an empty
        // conversation id.
        if (TextUtils.isEmpty(threadsid) || number <= 0) {
            return null;
        }
        // Example: threadsid "t1", timestamp 1500 and number 20 build
        // .../QUERY_PAGE_NOTICES/t1/1500/20; the caller must close the resulting cursor.
        Uri uri = Uri.withAppendedPath(ProviderConstant.MEDICAL_URI, "QUERY_PAGE_NOTICES" + "/" + threadsid + "/" + timestamp + "/" + number);
        Cursor cur = null;
        try {
            cur = mcontext.getContentResolver().query(uri, null,
                    null, null, null);
            return cur;
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
            throw e;
        }
    }

    /**
     * 查询一个会话中指定类型的notice
     * 
     * @param threadsid
     * @param type
     * @return
     */
    private Cursor getAllPAVInConvst(String threadsid, int type) throws Exception{
        // Empty id short-circuits to null, which getAllPAVInConversation treats the same as no
        // rows.
        if (TextUtils.isEmpty(threadsid)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The int type is bound as text ("2" for 2) against the type column, and rows come
            // back oldest first by send time.
            cursor = mcontext.getContentResolver().query(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    select_columns,
                    NoticesTable.NOTICE_COLUMN_THREADSID + " = ? AND "
                            + NoticesTable.NOTICE_COLUMN_TYPE + " = ?",
                    new String[] { threadsid, type + "" },
                    NoticesTable.NOTICE_COLUMN_SENDTIME + " ASC");
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
            // Rethrown so that getAllPAVInConversation can log it and return null.
            throw e;
        }
        return cursor;
    }

    /**
     * 获取会话中的pav
     * 
     * @param threadsid 会话id
     * @param type 消息类型
     */
    public List<NoticesBean> getAllPAVInConversation(String threadsid, int type) {

        // Stays null unless at least one row matches, so callers get null, not an empty list, for
        // no rows, an empty id or a failure.
        List<NoticesBean> noticesList = null;

        Cursor cursor = null;

        try {
            cursor = getAllPAVInConvst(threadsid, type);

            if (cursor != null && cursor.getCount() > 0) {
                noticesList = new ArrayList<NoticesBean>();

                // moveToFirst is needed before the do-while because the loop body reads the
                // current row before advancing; the count check above guarantees that a first row
                // exists.
                cursor.moveToFirst();
                do {
                    noticesList.add(NoticesTable.pureCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e(TAG, "Exception" + e.toString());
        } finally {
            // The cursor never leaves this method, so it is closed on every path, including after
            // an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return noticesList;
    }


    /**
     * 获取会话中的图片和视频
     *
     * @param threadsid 会话
     */
    public List<NoticesBean> getAllPicAndVideoInConversation(String threadsid) {

        // Same null-for-nothing rule as getAllPAVInConversation: no matching rows or a failure
        // gives null.
        List<NoticesBean> noticesList = null;

        Cursor cursor = null;

        try {
            // Unlike getAllPAVInConvst, no empty-id check is made before querying. The fixed
            // arguments "2" and "3" fill the IN list, matching the picture and video types in
            // createSendFileNotice, and rows are oldest first.
            cursor = mcontext.getContentResolver().query(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    select_columns,
                    NoticesTable.NOTICE_COLUMN_THREADSID + " = ? AND "
                            + NoticesTable.NOTICE_COLUMN_TYPE + " IN (?,?)",
                    new String[] { threadsid, "2", "3"},
                    NoticesTable.NOTICE_COLUMN_SENDTIME + " ASC");
            if (cursor != null && cursor.getCount() > 0) {
                noticesList = new ArrayList<NoticesBean>();
                // The count check guarantees a first row, so the do-while reads at least one bean.
                cursor.moveToFirst();
                do {
                    noticesList.add(NoticesTable.pureCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e(TAG, "Exception" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return noticesList;
    }
    /**
     * 统计名片消息数量
     * 
     * @return 数量
     */
    public int countVcardNotice() {
        // Stays 0 when the provider returns no cursor or the read fails.
        int count = 0;
        // The count comes from a provider path rather than a selection; what it counts is defined
        // by the provider.
        Uri uri = Uri.withAppendedPath(ProviderConstant.MEDICAL_URI, "COUNT_VCARD_NOTICES");
        Cursor cursor = null;
        try {
            cursor = mcontext.getContentResolver().query(uri, null,
                    null, null, null);
            if (cursor == null) {
                return count;
            }
            // The first column of the first row is read as the count. If the cursor has no rows,
            // getInt fails and the catch turns that into 0.
            cursor.moveToFirst();
            count = cursor.getInt(0);

        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
	/**
     * 获取名片消息
     * 
     * @return 游标
     */
    public Cursor queryVcardCursor() {

        // Built by string concatenation of the base URI instead of withAppendedPath, giving the
        // base followed by "/QUERY_VCARD_CURSOR".
        Uri uri = Uri.parse(ProviderConstant.MEDICAL_URI + "/QUERY_VCARD_CURSOR");
        Cursor cursor = null;
        try {
            // Failures are logged and give null; a returned cursor must be closed by the caller.
            cursor = mcontext.getContentResolver().query(uri, null,
                    null, null, null);

        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        }

        return cursor;
    }

    /**
     * 清除名片消息
     * 
     * @return 是否成功
     */
    public boolean clearVcardMsg() {
        boolean flag = false;
        Uri uri = Uri.withAppendedPath(ProviderConstant.MEDICAL_URI, "DELETE_VCARD_MSG");
        try {
            // The type values 4 and 40 are compared as quoted text in the where clause, and no
            // selection arguments are bound.
            mcontext.getContentResolver().delete(
                    uri,
                    NoticesTable.NOTICE_COLUMN_TYPE + "= '4'" + " OR "
                            + NoticesTable.NOTICE_COLUMN_TYPE + "= '40'", null);
            // Reached whenever delete does not throw, so true means the call ran, not that any row
            // was removed.
            flag = true;
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        }

        return flag;
    }

    /**
     * 查询状态为0或3且类型小于10的消息
     * 
     * @return
     */
    public Cursor queryNoRunningSendNotices() {
        Cursor cur = null;
        try {
            // Selects status 0 or 3 with a type under 10. The CAST makes the type comparison
            // numeric, so type 9 matches and type 12 does not. No sort order is requested, and the
            // caller owns the returned cursor.
            cur = mcontext.getContentResolver().query(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    select_columns,
                    "(" + NoticesTable.NOTICE_COLUMN_STATUS + "=? or "
                            + NoticesTable.NOTICE_COLUMN_STATUS
                            + "=?) AND CAST(" + NoticesTable.NOTICE_COLUMN_TYPE
                            + " AS INT) < ?",
                    new String[] { "0", "3", "10"}, null);
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        }

        return cur;
    }

    /**
     * 获取所有状况值为 发送中的消息
     * 
     * @return 游标
     */
    public Cursor queryAllRunningNotices() {
        Cursor cursor = null;
        try {
            // Only rows with status 1 are returned, with no sort order requested; on failure null
            // is returned, and otherwise the caller closes the cursor.
            cursor = mcontext.getContentResolver().query(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    select_columns,
                    NoticesTable.NOTICE_COLUMN_STATUS + " = ?",
                    new String[] { "1" }, null);
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());

        }

        return cursor;
    }

    /**
     * 查询视频联系人名称
     * 
     * @return cursor
     */
    public Cursor queryNubeNames() {
        // Uses a fixed provider base string rather than a ProviderConstant URI.
        Uri uri = Uri.parse("content://cn.galnefen.rededu.provider/QUERY_SIMPLE_LINKMAN");
        Cursor cursor = null;
        try {
            cursor = mcontext.getContentResolver().query(uri, null,
                    null, null, null);
            // Logged once query returns, even if the cursor it returned is null.
            CustomLog.d(TAG, "查询视频联系人名称success");
        } catch (Exception e) {
            CustomLog.e(TAG, "查询视频联系人名称 Exception" + e.toString());

        }

        return cursor;
    }

    /**
     * 根据id查询notice
     * 
     * @param id ,notice的id
     * @return NoticesBean
     */
    public NoticesBean getNoticeById(String id) {

        // An empty id returns null without querying.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Ordering by received time only matters if several rows share the id; only the first
            // row is read.
            cursor = mcontext.getContentResolver().query(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    select_columns,
                    NoticesTable.NOTICE_COLUMN_ID + " = ?",
                    new String[] { id },
                    NoticesTable.NOTICE_COLUMN_RECEIVEDTIME + " ASC");
            if (cursor == null) {
                return null;
            }
            // pureCursor turns the current row into a bean; a cursor with no rows gives null.
            return (cursor.moveToFirst() ? NoticesTable.pureCursor(cursor)
                    : null);
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
            return null;
        } finally {
            // finally runs after the return value has been built, so the bean is complete before
            // the cursor is closed.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }
  
    /**
     * 根据消息id获取消息所在会话的id
     * 
     * @param id 消息id
     * @return String
     */
    public String getThreadIdById(String id) {
        // Returns "" rather than null for an empty id. A missing notice and a failed lookup both
        // reach the else branch too, because getNoticeById reports them as null.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        NoticesBean notice = getNoticeById(id);
        if (notice != null) {
            return notice.getThreadsId();
        } else {
            return "";
        }
    }
    
    /**
     * 插入消息
     * 
     * @param notice 待存储的msg
     * @return 消息id，失败返回""
     */
    public String insertNotice(NoticesBean notice) {
        // A null bean stores nothing and reports "", the same result as a failed insert.
        if (notice == null) {
            return "";
        }
        // If makeContentValue gives null, no insert is attempted and "" is returned.
        ContentValues values = NoticesTable.makeContentValue(notice);
        // Holds the notice's own id, which is what the caller receives on success, so every create
        // method sets the id before calling here.
        String threadsid = notice.getId();// 消息的id
        Uri result = null;
        if (values != null) {
            try {
                result = mcontext.getContentResolver().insert(
                        ProviderConstant.NETPHONE_NOTICE_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
                CustomLog.e(TAG, "Exception" + e.toString());
            }
        }
        // Success is judged only by a non-null URI from the provider; an exception or a null URI
        // both give "".
        return result != null ? threadsid : "";
    }
    
    /**
     * 更新消息体内容和状态
     * 
     * @param noticeId 消息id
     * @param body 消息体
     * @param type 消息状态
     * @return 影响条数
     */
    public int updateNotice(String noticeId, String body, int type) {
        // Body and status are written in one update call matched by notice id. The int parameter
        // goes into the status column. The result is the affected-row count, 0 on failure or when
        // no row has that id.
        int count = 0;
        ContentValues cv = new ContentValues();
        cv.put(NoticesTable.NOTICE_COLUMN_BODY, body);
        cv.put(NoticesTable.NOTICE_COLUMN_STATUS, type);
        try {
            count = mcontext.getContentResolver().update(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    cv,//body
                    NoticesTable.NOTICE_COLUMN_ID + "=?",
                    new String[] { noticeId });
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        }
        return count;
    }
    
    /**
     * 更新消息体内容
     * 
     * @param noticeId 消息id
     * @param body 消息体
     * @return 影响条数
     */
    public int updateNotice(String noticeId, String body) {
        // Only the body column changes; status and times are left as they are. The result is 0
        // when the id matches nothing or the update throws.
        int count = 0;
        ContentValues cv = new ContentValues();
        cv.put(NoticesTable.NOTICE_COLUMN_BODY, body);
        try {
            count = mcontext.getContentResolver().update(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    cv,//body
                    NoticesTable.NOTICE_COLUMN_ID + "=?",
                    new String[] { noticeId });
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        }
        return count;
    }
    
    /**
     * 更新发送时间
     * 
     * @param noticeId 消息id
     * @param sendtime 发送时间
     * @return 影响条数
     */
    public int updateNotice(String noticeId, long sendtime) {
        // Sets the send time column, then moves the conversation's last time to the same value.
        int count = 0;
        ContentValues cv = new ContentValues();
        cv.put(NoticesTable.NOTICE_COLUMN_SENDTIME, sendtime);
        try {
            count = mcontext.getContentResolver().update(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    cv,
                    NoticesTable.NOTICE_COLUMN_ID + "=?",
                    new String[] { noticeId });
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        }
        
        // The notice is reloaded to learn its conversation. The thread update runs even if the
        // update above counted 0 rows or threw, and is skipped only when the notice cannot be
        // found.
        NoticesBean notice = getNoticeById(noticeId);
        if(notice != null){
        	threadsDao.updateLastTime(notice.getThreadsId(), sendtime);
        }
        
        return count;
    }
    
    /**
     * 更新消息发送状态
     * 
     * @param noticeId 消息id
     * @param status 发送状态
     * @return 影响条数
     */
    public int updateNotice(String noticeId, int status) {

        // Only the status column changes. Returns the affected-row count, 0 when the update
        // throws.
        int count = 0;
        
        ContentValues cv = new ContentValues();
        cv.put(NoticesTable.NOTICE_COLUMN_STATUS, status);
        try {
            count = mcontext.getContentResolver().update(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    cv,
                    NoticesTable.NOTICE_COLUMN_ID + "=?",
                    new String[] { noticeId });
        } catch (Exception e) {
           
            CustomLog.e(TAG, "Exception" + e.toString());
            
        }
        return count;
    }
    
    /**
     * 查询所有的会话消息
     * 
     * @param threadsid 会话id
     * @return 游标
     */
    public Cursor queryAllNotice(String threadsid) {
        // An empty id gives null before querying.
        if (TextUtils.isEmpty(threadsid)) {
            return null;
        }
        
        Cursor cursor = null;
        
        try {
            // Rows are ordered by send time ascending, so moveToLast reaches the newest message;
            // the create methods rely on this to compute the next send time. Errors are logged and
            // give null.
            cursor = mcontext.getContentResolver().query(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    select_columns,
                    NoticesTable.NOTICE_COLUMN_THREADSID + " = ? ",
                    new String[] { threadsid },
                    NoticesTable.NOTICE_COLUMN_SENDTIME + " ASC");
          
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        }
        return cursor;
    }
    
    /**
     * 更新语音消息的是否已读
     * 
     * @param isRead
     * @param id
     * @return
     */
    public int updateAudioIsRead(String id, boolean isRead) {

        // Writes an integer derived from isRead into the isread column of the notice with this id.
        // Returns the affected-row count, 0 when the update throws.
        int result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(NoticesTable.NOTICE_COLUMN_ISREAD, isRead ? 0:1);
            result = mcontext.getContentResolver().update(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    values,
                    NoticesTable.NOTICE_COLUMN_ID + " = ? ",
                    new String[] { id });
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        }
        
        return result;

    }
    
    /**
     * 将一个会话中的所有新消息标记为非新消息
     * 
     * @param threadsid 会话id
     * @return 影响条数
     */
    public synchronized int updateNewStatusInConvst(String threadsid) throws Exception{
        // synchronized on this instance, as is getUnreadNotice, so the two cannot interleave on
        // the same NoticesDao; other instances are not locked out.
        try {
            ContentValues cv = new ContentValues();
            cv.put(NoticesTable.NOTICE_COLUMN_ISNEW, "0");
            // Only rows still flagged new ("1") in the conversation are touched. The count is
            // therefore the number of messages that changed from new to not new, and a second call
            // returns 0. Failures are rethrown.
            return mcontext.getContentResolver().update(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    cv,
                    NoticesTable.NOTICE_COLUMN_THREADSID + " = ? AND "
                            + NoticesTable.NOTICE_COLUMN_ISNEW + " = ? ",
                    new String[] { threadsid, "1" });
        }catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
            throw e;
        }
    }
    
    /**
     * 获取未读消息. 只返回消息的id和服务器id.
     * 
     * @param threadsid 会话id
     * @return 游标
     */
    public synchronized Cursor getUnreadNotice(String threadsid) throws Exception {
       // An empty id returns null; query failures are also only logged and give null, even though
       // the method declares throws.
       if(TextUtils.isEmpty(threadsid)){
           return null;
       }
        
        Cursor cursor = null;
        try {
            // Rows flagged new in this conversation, oldest received first, carrying only the id
            // and server id columns; the caller closes the cursor.
            cursor = mcontext.getContentResolver().query(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    select_unread_columns,
                    NoticesTable.NOTICE_COLUMN_ISNEW + " = ? AND "
                            + NoticesTable.NOTICE_COLUMN_THREADSID + " = ? ",
                    new String[] { "1" , threadsid},
                    NoticesTable.NOTICE_COLUMN_RECEIVEDTIME
                            + " ASC ");
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        }

        return cursor;
    }
    
    /**
     * 将消息标记为非新消息
     * 
     * @param id 消息id
     * @return 影响条数
     */
    public int updateNewStatus(String id) {

        int count = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put(NoticesTable.NOTICE_COLUMN_ISNEW, "0");
            // The isnew = "1" condition makes a repeated call on the same id return 0, so a
            // non-zero result means this call changed the flag.
            count = mcontext.getContentResolver().update(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    cv,
                    NoticesTable.NOTICE_COLUMN_ID + " = ? AND "
                            + NoticesTable.NOTICE_COLUMN_ISNEW + " = ? ",
                    new String[] { id, "1" });
        } catch (Exception e) {
           
            CustomLog.e(TAG, "Exception" + e.toString());
            
        }

        return count;

    }
    
    /**
     * 获取未读消息数量
     * 
     * @return 未读数量
     */
    public int getNewNoticeCount() {
        int count = 0;
        Cursor cursor = null;
        try {

            Uri uri = Uri.parse("content://cn.galnefen.rededu.provider/QUERY_UNREAD_NOTICES_COUNT");
            // The provider's answer for this path is used through its row count, not through a
            // value read from a row.
            cursor = mcontext.getContentResolver().query(uri, null,
                    null, null, null);

            if (cursor == null) {
                return count;
            }

            // getCount is the result, so the number of rows the provider returns for this path is
            // the unread figure.
            count = cursor.getCount();

        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e(TAG, "Exception" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return count;

    }
    
    public int getNewNoticeCountOfNoDisturb() {
        int count = 0;
        Cursor cursor = null;
        try {
            // Same row-count method as getNewNoticeCount, against the
            // QUERY_UNREAD_NOTICES_COUNT_NODISTURB path; which rows come back is up to the
            // provider.
            Uri uri = Uri.parse("content://cn.galnefen.rededu.provider/QUERY_UNREAD_NOTICES_COUNT_NODISTURB");
            cursor = mcontext.getContentResolver().query(uri, null, null,
                    null, null);
            
            if (cursor == null) {
                return count;
            }
            
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e(TAG, "Exception" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
    
    /**
     * 获取某个发送者的未读消息数量
     * 
     * @param number 发送者
     * @return 未读数量
     */
    public int getNewNoticeCountByNumber(String number) {
        // An empty sender returns 0 without querying.
        if(TextUtils.isEmpty(number)){
            return 0;
        }
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts rows flagged new whose sender matches exactly. The projection and the
            // ordering do not change the count.
            cursor = mcontext.getContentResolver().query(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    select_columns,
                    NoticesTable.NOTICE_COLUMN_ISNEW + " = ? AND "
                            + NoticesTable.NOTICE_COLUMN_SENDER + " = ? ",
                    new String[] { "1", number },
                    NoticesTable.NOTICE_COLUMN_RECEIVEDTIME
                            + " ASC ");

            if (cursor == null) {
                return count;
            }

            count = cursor.getCount();

        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e(TAG, "Exception" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
    
    /**
     * 根据id删除消息
     * 
     * @param id 消息id
     * @return 影响条数
     */
    public int deleteNotice(String id) {
        // Returns the number of rows removed, 0 when the delete throws or no row has the id.
        int count = 0;

        try {
            count = mcontext.getContentResolver().delete(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    NoticesTable.NOTICE_COLUMN_ID + "=?",
                    new String[] { id });
        } catch (Exception e) {
           
            CustomLog.e(TAG, "Exception" + e.toString());
            
        }

        return count;
    }
    
    /**
     * 根据ids批量删除消息
     * 
     * @param ids 消息id集合
     * @return 影响条数
     */
    public int deleteNotices(List<String> ids) {
        int count = 0;
        try {
            // The ids are spliced into the IN clause as text built by list2DBINString, so no
            // selection arguments are bound; the exact text format is set by StringUtil.
            count = mcontext.getContentResolver().delete(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    NoticesTable.NOTICE_COLUMN_ID + " IN ( "+StringUtil.list2DBINString(ids)+" )",
                    new String[] {});
        } catch (Exception e) {
           
            CustomLog.e(TAG, "Exception" + e.toString());
            
        }

        return count;
    }
    
    /**
     * 根据id删除节点，并且更新对应会话的最后一条消息
     * 
     * @param id 消息标识
     * @param threadsid 会话标识
     * @param time 最后一条notice的sendtime
     * @return 影响条数
     */
    public int deleteLastNotice(String id, String threadsid, long time) {
        int count = 0;

        try {
            // Deletes by notice id only; threadsid and time are used afterwards for the
            // conversation.
            count = mcontext.getContentResolver().delete(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    NoticesTable.NOTICE_COLUMN_ID + "=?",
                    new String[] { id });
        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e(TAG, "Exception" + e.toString());
            
        }
        
        // The thread's last time moves only if a row was deleted, a conversation id is given and
        // time is positive. For example, count 1, "t1" and 5000 call updateLastTime("t1", 5000),
        // while count 0 leaves the thread alone.
        if (count > 0 && !TextUtils.isEmpty(threadsid) && time > 0 ){
            threadsDao.updateLastTime(threadsid, time);
        }
        
        return count;
    }
    
    
    /**
     * 查询会话最后一条消息的接收时间
     * 
     * @param threadsid 会话id
     * @return 接收时间
     */
    private long getLastItemRecTime(String threadsid) {
        long result = 0;
        
        Cursor cursor = null;
        
        try {
            // Descending received time puts the newest row first, so a single moveToFirst is
            // enough; an empty conversation or a failure leaves 0.
            cursor = mcontext.getContentResolver().query(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    select_columns,
                    NoticesTable.NOTICE_COLUMN_THREADSID + " = ?",
                    new String[] { threadsid },
                    NoticesTable.NOTICE_COLUMN_RECEIVEDTIME + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex(NoticesTable.NOTICE_COLUMN_RECEIVEDTIME));
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return result;
    }
    
    /**
     * 用会话最后一条消息的接收时间更新会话时间
     * 
     * @param threadsid 会话id
     * @return
     */
    public boolean updateThreadTime(String threadsid) {
        // A result of 0 means no row or a failure, and then the thread is left unchanged and false
        // is returned; otherwise the result is whatever ThreadsDao.updateLastTime reports.
        long result = getLastItemRecTime(threadsid);
        if (result > 0) {
            return threadsDao.updateLastTime(threadsid, result);
        } else {
            return false;
        }
    }
    
    /**
     * 根据天批量删除消息，按接收时间的前8位匹配
     * 
     * @param time 日期
     * @return 影响条数
     */
    public int deleteNoticesByDay(String time) {
        int count = 0;
        try {
            // substr takes characters 1 to 8 of the received-time column's text and compares them
            // with time. A row matches only when those eight characters equal the argument
            // exactly.
            count = mcontext.getContentResolver().delete(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    "substr(" + NoticesTable.NOTICE_COLUMN_RECEIVEDTIME
                            + ", 1, 8) = ? ",
                            new String[] { time });
        } catch (Exception e) {
            CustomLog.e(TAG, "Exception" + e.toString());
          
        }
        return count;
    }

    /**
     * 删除当前会话里面的所有 消息，（同时清空消息记录）
     * @return  -1 :标识参数为空   0 : 没有删除消息或删除失败  >0 : 删除的消息数
     */
    public int deleteAllNoticesInConversation(String threadId){
        int count = -1;
        if(TextUtils.isEmpty(threadId)){
            return count;
        }
        try {
            count = mcontext.getContentResolver().delete(
                    ProviderConstant.NETPHONE_NOTICE_URI,
                    NoticesTable.NOTICE_COLUMN_THREADSID + " = ?",
                    new String[] { threadId });
        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e(TAG, "Exception" + e.toString());
            // A failed delete reports 0, the same as deleting nothing, so callers cannot tell the
            // two apart.
            count = 0;
        }
        return count;
    }

    /**
     *
     * 创建发送消息
     * @param sender : xx
     * @param receiver: xx (发给多人的时候要聚合成 as;sa,sa,sa,这种格式的字符串)
     * @param pathList: 文件的本地路径
     * @param title: 短信标题
     * @param txt: 文本信息  (发文件就是添加说明  ，发多个文本的就是文本内容)
     * @param threadId:
     * @param type  : 1: 复合消息 临时会话 ,  2: 图片,  3: 视频, 4: 名片, 5:  已读状态  6: 永久状态 7:  音频 8: 文本  9: 系统消息  30 ：文章 ,  31 ： 好友请求同意后的消息提示
     * @param extInfo : vcard类型为  GalnefenVcardBean , 微视频为ButelPAVExInfo
     * @return messageid
     */
    public String createSendFileNotice(String sender, String receiver, List<String> pathList, String title, int type, String txt,
                                       String threadId, Object extInfo) {

        CustomLog.d(TAG, "createSendFileNotice()  | sender = " +sender + " | receiver = " + receiver + " | type = " +type + " | title = " + title +" | threadid = " + threadId + " | txt = " + txt);
        // Sender and receiver are required before anything is built, so a rejected call creates no
        // thread.
        if(TextUtils.isEmpty(sender) || TextUtils.isEmpty(receiver)){
            CustomLog.d(TAG, "createSendFileNotice  sender or receiver==null");
            return "";
        }

		// The sorted recipient string replaces receiver and is what gets stored and passed to
		// createThread.
		String afterSorted = StringUtil.sortRecipentIds(receiver, ';');
		CustomLog.d(TAG, "after sorted recipentIds:" + afterSorted);
		receiver = afterSorted;
		
        // Each branch below either fills body or returns "". All type and input checks finish
        // before any thread is created or any row inserted.
        String body="";
        //图片，视频，语音
        if(2 == type || 3 == type || 7 == type ){
            // Picture, video and audio need at least one path, and only the first path is
            // described in the body.
            if(pathList != null && pathList.size() > 0){
                JSONArray array = new JSONArray();
                try {
                    JSONObject json = new JSONObject();
                    String localUrl = pathList.get(0);
                    json.put("localUrl", localUrl);
                    json.put("remoteUrl", "");
                    // Size is the file length in bytes when the path exists, 0 when it does not,
                    // and the string "0" when the path is empty, so readers must accept both a
                    // number and a string.
                    if (!TextUtils.isEmpty(localUrl)) {

                        File file = new File(localUrl);
                        json.put("size", file.exists() ? file.length()
                                : 0);
                    }else{
                        json.put("size", "0");
                    }
                    json.put("compressPath", "");
                    // A wrong extInfo class is only logged here. The cast fails, temExInfo stays
                    // null and the body is written without width, height and duration, whereas the
                    // vcard and meeting branches give up instead.
                    if(extInfo != null){
                        GalnefenPAVExInfo temExInfo = null;
                        try {
                            temExInfo = (GalnefenPAVExInfo) extInfo;
                        } catch (ClassCastException e1) {
                            e1.printStackTrace();
                            CustomLog.e(TAG,
                                    "ClassCastException" + e1.toString());
                        }
                        if(temExInfo != null){
                            json.put("width", temExInfo.getWide());
                            json.put("height", temExInfo.getHeight());
                            json.put("duration", temExInfo.getDuration());
                        }
                    }

                    array.put(json);
                    // array is always a JSONArray, so the instrumented toString branch is the one
                    // that runs; every body below is serialised the same way.
                    body = !(array instanceof JSONArray) ? array
                            .toString() : NBSJSONArrayInstrumentation.toString(
                            (JSONArray)array);
                } catch (JSONException e) {
                    // On a JSON error body stays "" and the notice is still stored with an empty
                    // body.
                    CustomLog.e(TAG, "JSONException" + e.toString());
                    e.printStackTrace();
                }
            }else{
                CustomLog.d(TAG, "createSendFileNotice pav path==null");
                return "";
            }
        }else if(4 == type){
        	//vcard
            if(extInfo == null){
                CustomLog.d(TAG, "createSendFileNotice vard  extinfo==null");
                return "";
            }
            // A vcard needs a GalnefenVcardBean; null or any other class returns "" and stores
            // nothing.
            GalnefenVcardBean artist = null;
            try {
                artist = (GalnefenVcardBean) extInfo;
            } catch (ClassCastException e) {
                e.printStackTrace();
                CustomLog.e(TAG, "ClassCastException" + e.toString());
                return "";
            }
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                // The bean fields go under the short keys name, code, url, userid, phone and sex.
                // createRecCardMsgBody writes the same keys, so sent and received cards share one
                // body shape.
                json.put("name", artist.getNickname());
                json.put("code", artist.getNubeNumber());//NubeNumber
                json.put("url", artist.getHeadUrl()); //HeadUrl
                json.put("userid", artist.getUserId());
                json.put("phone", artist.getPhoneNumber());
                json.put("sex", artist.getSex());

                //有本地路径时取第一个
                if(pathList != null && pathList.size() > 0){
                    json.put("localUrl", pathList.get(0));
                    json.put("remoteUrl", "");
                    // size is an empty string for cards whether or not a path is given; only
                    // localUrl differs.
                    json.put("size", "");
                }else{
                    json.put("localUrl", "");
                    json.put("remoteUrl", "");
                    json.put("size", "");
                }

                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(8 == type){
            //文本
            if(TextUtils.isEmpty(txt)){
                // Text needs a non-empty txt. For example, "hi" gives the body [{"txt":"hi"}].
                CustomLog.d(TAG, "createSendFileNotice  txt==null");
                return "";
            }

            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("txt", txt);
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(13 == type){
            // txt must itself be the text of a JSON object, which is parsed and becomes the single
            // array element. If it does not parse, the error is printed, the array stays empty and
            // that empty array is still stored as the body.
            if(TextUtils.isEmpty(txt)){
                CustomLog.d(TAG, "createSendFileNotice  txt==null");
                return "";
            }
            
            JSONArray array = new JSONArray();
           
           
            try {
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(txt);
                array.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(15 == type){
            //@提醒
            if(TextUtils.isEmpty(txt)){
                CustomLog.d(TAG, "createSendFileNotice  txt==null");
                return "";
            }
            
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                // content and subtype are fixed strings; only text carries the caller's txt,
                // matching what createRecRemindMsgBody reads back.
                json.put("content", "@某个人");
                json.put("text", txt);
                json.put("subtype", "remind_notice_one");
            } catch (Exception e1) {

                CustomLog.d(TAG, "sendGroupMsg" + e1.toString());
            }
            array.put(json);
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(10 == type){
            //通话记录
            if(TextUtils.isEmpty(txt)){
                CustomLog.d(TAG, "createSendFileNotice  txt==null");
                return "";
            }
            
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("txt", txt);
                // extInfo goes in as calltype unchanged. org.json removes a key whose value is
                // null, so a null extInfo leaves calltype out of the body.
                json.put("calltype", extInfo);
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(11 == type){
            //meeting 即时会议邀请的  根据 GalnefenMeetingExInfo
            if(extInfo == null){
                CustomLog.d(TAG, "createSendFileNotice meeting invite  extinfo==null");
                return "";
            }
            // Type 11 needs a GalnefenMeetingExInfo; null or another class returns "".
            GalnefenMeetingExInfo meetingExInfo = null;
            try {
                meetingExInfo = (GalnefenMeetingExInfo) extInfo;
            } catch (ClassCastException e) {
                e.printStackTrace();
                CustomLog.e(TAG, "ClassCastException" + e.toString());
                return "";
            }
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                // These seven keys are the same ones createRecMeetingInviteMsgBody writes, so sent
                // and received invites share one body shape.
                json.put("inviterId", meetingExInfo.getInviterId());
                json.put("inviterName", meetingExInfo.getInviterName());
                json.put("inviterHeadUrl", meetingExInfo.getInviterHeadUrl()); //HeadUrl
                json.put("meetingRoom", meetingExInfo.getMeetingRoom());
                json.put("meetingUrl", meetingExInfo.getMeetingUrl());
                json.put("showMeeting", meetingExInfo.isShowMeeting());
                json.put("meetingType", meetingExInfo.getCommunicationType());
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(12 == type){
            //meeting邀请  scheduleMeeting 预定会议邀请  -->BookMeetingExInfo
            if(extInfo != null){
                BookMeetingExInfo testExInfo = null;
                try {
                    testExInfo = (BookMeetingExInfo) extInfo;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    CustomLog.e(TAG, "ClassCastException" + e.toString());
                    return "";
                }
                JSONArray array = new JSONArray();
                JSONObject json = new JSONObject();
                try {
                    json.put("bookNube", testExInfo.getBookNube());
                    json.put("bookName", testExInfo.getBookName());
                    // meetingTime is divided by 1000 with integer division, so 90500 becomes 90.
                    // createRecMeetingBookMsgBody copies the received value without scaling.
                    json.put("meetingTime", testExInfo.getMeetingTime() / 1000);
                    json.put("meetingRoom", testExInfo.getMeetingRoom());
                    json.put("meetingUrl", testExInfo.getMeetingUrl());
                    json.put("meetingTheme", testExInfo.getMeetingTheme());
                    json.put("meetingType", testExInfo.getMeetingType());
                    array.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);
            }else {
                if(21 != type){
                    CustomLog.d(TAG, "createSendFileNotice book meeting invite  extinfo==null");
                    return "";
                }else{
                    if(extInfo == null){
                        return "";
                    }
                    GalnefenFileInfo fileinfo = null;
                    try {
                        fileinfo = (GalnefenFileInfo) extInfo;
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        CustomLog.e(TAG, "ClassCastException" + e.toString());
                        return "";
                    }
                    JSONArray array = new JSONArray();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("size", fileinfo.getSize());
                        json.put("fileName", fileinfo.getFileName());
                        json.put("fileType", fileinfo.getFileType());
                        json.put("localUrl", fileinfo.getLocalPath());
                        json.put("remoteUrl", fileinfo.getRemoteUrl());
                        array.put(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    body = !(array instanceof JSONArray) ? array
                            .toString() : NBSJSONArrayInstrumentation.toString(
                            (JSONArray)array);
                }
            }
        }else if (32 == type){
            // No txt check here. A null txt is dropped by put, leaving only isClickEnable set to
            // false.
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("txt", txt);
                json.put("isClickEnable", false);
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }else if (33 == type){
            // Built exactly like type 32; only the stored type differs.
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("txt", txt);
                json.put("isClickEnable", false);
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else{
            // Any other type, including 9, 30 and 31 from the doc comment, returns "" before a
            // thread is touched.
            CustomLog.d(TAG, "createSendFileNotice  非法的type");
            return "";
        }

        // Wall-clock time. It is used as a new thread's creation time or an existing thread's last
        // time, and it is the fallback send time if the lookup below fails.
        long sendItemTime = System.currentTimeMillis();
        
        NoticesBean notice = new NoticesBean();

        notice.setSender(sender);// 本人
        notice.setReciever(receiver);// 联系人
        notice.setBody(body);
        // Outgoing notices start with status 0, not new, and read flag 1. Status 0 rows with a
        // type under 10 are what queryNoRunningSendNotices returns.
        notice.setStatus(0);
        notice.setType(type);
        notice.setIsNew(0);
        notice.setIsRead(1);
        

        notice.setTitle(title);
        
        // A fresh UUID is set before the thread step because insertNotice returns this id and the
        // extInfo below embeds it.
        notice.setId(StringUtil.getUUID());

        String threadsid = "";
        // Without a thread id, a thread is created for the sorted receiver string. If ThreadsDao
        // gives back no id, nothing is stored.
        if (TextUtils.isEmpty(threadId)) {
            threadsid = threadsDao.createThread(receiver, sendItemTime, true);
            if(TextUtils.isEmpty(threadsid)){
                CustomLog.d(TAG, "createSendFileNotice createThread id==null");
                return  "";
            }
            notice.setThreadsId(threadsid);
        } else {
            // A given id with no thread row yet gets one through createThreadFromGroup before its
            // last time is set to now.
            if (!threadsDao.isExistThread(threadId)) {
                threadsDao.createThreadFromGroup(threadId);
            }
            threadsid = threadId;
            notice.setThreadsId(threadId);
            threadsDao.updateLastTime(threadId, sendItemTime);
        }
        //设置sendTime
        Cursor cursor = null;
        try {
            // Reads the newest existing send time in the thread (the last row, since the order is
            // ascending) so that the new message is placed after it.
            cursor = queryAllNotice(threadsid);
            if (cursor != null && cursor.moveToLast()) {

                int time = cursor.getColumnIndex(NoticesTable.NOTICE_COLUMN_SENDTIME);
                long lastRecievedTime = cursor.getLong(time);
                // The next send time is the newest plus 10 ms, raised to the current time if that
                // is later. For example, newest 1000 and now 5000 give 1010, then 5000; newest
                // 9000 and now 5000 give 9010, so the message still sorts last when stored times
                // run ahead of the clock.
                sendItemTime = lastRecievedTime+10;

                if (sendItemTime < System.currentTimeMillis()) {
                    sendItemTime = System.currentTimeMillis();
                }

            }else{
                // An empty thread gets send time 1, and the received time is then set to now
                // instead.
                sendItemTime = 1;
            }
        } catch (Exception e) {
            
            // If the query throws, sendItemTime keeps the wall-clock value taken above.
            CustomLog.e(TAG, "queryAllNotice 查询异常"+e.toString());
            
        }
        
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        notice.setSendTime(sendItemTime);

        if(sendItemTime == 1){
            notice.setReceivedTime(System.currentTimeMillis());
        }

        notice.setMsgId("");

        notice.setFailReplyId("");

        // Outgoing extInfo holds the notice id with an empty text and ver "1.00";
        // createReceiveMsgNotice rewrites received extInfo so that it has the same three keys.
        JSONObject json = new JSONObject();
        try {
            json.put("id", notice.getId());
            json.put("text", "");
            json.put("ver", "1.00");
        } catch (JSONException e) {
            CustomLog.e(TAG, "JSONException" + e.toString());
            e.printStackTrace();
        }

        notice.setExtInfo(!(json instanceof JSONObject) ? json
                .toString() : NBSJSONObjectInstrumentation.toString(
                (JSONObject)json));

        // Returns the notice id, or "" if the insert fails; a thread created above stays in place
        // in that case.
        return insertNotice(notice);

    }

    /**
     *
     * 创建发送消息，发送时间由参数指定
     * @param sender : xx
     * @param receiver: xx (发给多人的时候要聚合成 as;sa,sa,sa,这种格式的字符串)
     * @param pathList: 文件的本地路径
     * @param title: 短信标题
     * @param txt: 文本信息  (发文件就是添加说明  ，发多个文本的就是文本内容)
     * @param threadId:
     * @param duration: 发送时间（毫秒数字符串）
     * @param type  : 1: 复合消息 临时会话 ,  2: 图片,  3: 视频, 4: 名片, 5:  已读状态  6: 永久状态 7:  音频 8: 文本  9: 系统消息  30 ：文章 ,  31 ： 好友请求同意后的消息提示
     * @param extInfo : vcard类型为  GalnefenVcardBean , 微视频为ButelPAVExInfo
     * @return messageid
     */
    public String createSendPhoneNotice(String sender, String receiver, List<String> pathList, String title, int type, String txt,
                                       String threadId, String duration, Object extInfo) {


        // Same checks, body encoding and thread handling as createSendFileNotice. The stored send
        // time comes from duration instead of the computed value.
        CustomLog.d(TAG, "createSendFileNotice()  | sender = " +sender + " | receiver = " + receiver + " | type = " +type + " | title = " + title +" | threadid = " + threadId + " | txt = " + txt);
        if(TextUtils.isEmpty(sender) || TextUtils.isEmpty(receiver)){
            CustomLog.d(TAG, "createSendFileNotice  sender or receiver==null");
            return "";
        }

        // The sorted string replaces receiver, as in createSendFileNotice, before the thread
        // lookup and storage.
        String afterSorted = StringUtil.sortRecipentIds(receiver, ';');
        CustomLog.d(TAG, "after sorted recipentIds:" + afterSorted);
        receiver = afterSorted;

        String body="";
        //图片，视频，语音
        if(2 == type || 3 == type || 7 == type ){
            if(pathList != null && pathList.size() > 0){
                JSONArray array = new JSONArray();
                try {
                    JSONObject json = new JSONObject();
                    String localUrl = pathList.get(0);
                    json.put("localUrl", localUrl);
                    json.put("remoteUrl", "");
                    if (!TextUtils.isEmpty(localUrl)) {

                        File file = new File(localUrl);
                        // Same size rule as the other send path: a length in bytes, 0 for a
                        // missing file, or the string "0" for an empty path.
                        json.put("size", file.exists() ? file.length()
                                : 0);
                    }else{
                        json.put("size", "0");
                    }
                    json.put("compressPath", "");
                    if(extInfo != null){
                        GalnefenPAVExInfo temExInfo = null;
                        try {
                            temExInfo = (GalnefenPAVExInfo) extInfo;
                        } catch (ClassCastException e1) {
                            e1.printStackTrace();
                            CustomLog.e(TAG,
                                    "ClassCastException" + e1.toString());
                        }
                        if(temExInfo != null){
                            json.put("width", temExInfo.getWide());
                            json.put("height", temExInfo.getHeight());
                            json.put("duration", temExInfo.getDuration());
                        }
                    }

                    array.put(json);
                    body = !(array instanceof JSONArray) ? array
                            .toString() : NBSJSONArrayInstrumentation.toString(
                            (JSONArray)array);
                } catch (JSONException e) {
                    CustomLog.e(TAG, "JSONException" + e.toString());
                    e.printStackTrace();
                }
            }else{
                CustomLog.d(TAG, "createSendFileNotice pav path==null");
                return "";
            }
        }else if(4 == type){
            //vcard
            if(extInfo == null){
                CustomLog.d(TAG, "createSendFileNotice vard  extinfo==null");
                return "";
            }
            GalnefenVcardBean artist = null;
            try {
                artist = (GalnefenVcardBean) extInfo;
            } catch (ClassCastException e) {
                e.printStackTrace();
                CustomLog.e(TAG, "ClassCastException" + e.toString());
                return "";
            }
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("name", artist.getNickname());
                json.put("code", artist.getNubeNumber());//NubeNumber
                json.put("url", artist.getHeadUrl()); //HeadUrl
                json.put("userid", artist.getUserId());
                json.put("phone", artist.getPhoneNumber());
                json.put("sex", artist.getSex());

                //有本地路径时取第一个
                if(pathList != null && pathList.size() > 0){
                    json.put("localUrl", pathList.get(0));
                    json.put("remoteUrl", "");
                    json.put("size", "");
                }else{
                    json.put("localUrl", "");
                    json.put("remoteUrl", "");
                    json.put("size", "");
                }

                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(8 == type){
            //文本
            if(TextUtils.isEmpty(txt)){
                CustomLog.d(TAG, "createSendFileNotice  txt==null");
                return "";
            }

            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("txt", txt);
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(13 == type){
            if(TextUtils.isEmpty(txt)){
                CustomLog.d(TAG, "createSendFileNotice  txt==null");
                return "";
            }

            JSONArray array = new JSONArray();


            try {
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(txt);
                array.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(15 == type){
            //@提醒
            if(TextUtils.isEmpty(txt)){
                CustomLog.d(TAG, "createSendFileNotice  txt==null");
                return "";
            }

            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("content", "@某个人");
                json.put("text", txt);
                json.put("subtype", "remind_notice_one");
            } catch (Exception e1) {

                CustomLog.d(TAG, "sendGroupMsg" + e1.toString());
            }
            array.put(json);
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(10 == type){
            //通话记录
            if(TextUtils.isEmpty(txt)){
                CustomLog.d(TAG, "createSendFileNotice  txt==null");
                return "";
            }

            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("txt", txt);
                // A null extInfo leaves calltype out of the body, since put removes null values.
                json.put("calltype", extInfo);
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(11 == type){
            //meeting 即时会议邀请的  根据 GalnefenMeetingExInfo
            if(extInfo == null){
                CustomLog.d(TAG, "createSendFileNotice meeting invite  extinfo==null");
                return "";
            }
            GalnefenMeetingExInfo meetingExInfo = null;
            try {
                meetingExInfo = (GalnefenMeetingExInfo) extInfo;
            } catch (ClassCastException e) {
                e.printStackTrace();
                CustomLog.e(TAG, "ClassCastException" + e.toString());
                return "";
            }
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("inviterId", meetingExInfo.getInviterId());
                json.put("inviterName", meetingExInfo.getInviterName());
                json.put("inviterHeadUrl", meetingExInfo.getInviterHeadUrl()); //HeadUrl
                json.put("meetingRoom", meetingExInfo.getMeetingRoom());
                json.put("meetingUrl", meetingExInfo.getMeetingUrl());
                json.put("showMeeting", meetingExInfo.isShowMeeting());
                json.put("meetingType", meetingExInfo.getCommunicationType());
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else if(12 == type){
            //meeting邀请  scheduleMeeting 预定会议邀请  -->BookMeetingExInfo
            if(extInfo != null){
                BookMeetingExInfo testExInfo = null;
                try {
                    testExInfo = (BookMeetingExInfo) extInfo;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    CustomLog.e(TAG, "ClassCastException" + e.toString());
                    return "";
                }
                JSONArray array = new JSONArray();
                JSONObject json = new JSONObject();
                try {
                    json.put("bookNube", testExInfo.getBookNube());
                    json.put("bookName", testExInfo.getBookName());
                    // Integer division by 1000, as in createSendFileNotice.
                    json.put("meetingTime", testExInfo.getMeetingTime() / 1000);
                    json.put("meetingRoom", testExInfo.getMeetingRoom());
                    json.put("meetingUrl", testExInfo.getMeetingUrl());
                    json.put("meetingTheme", testExInfo.getMeetingTheme());
                    json.put("meetingType", testExInfo.getMeetingType());
                    array.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);
            }else {
                if(21 != type){
                    CustomLog.d(TAG, "createSendFileNotice book meeting invite  extinfo==null");
                    return "";
                }else{
                    if(extInfo == null){
                        return "";
                    }
                    GalnefenFileInfo fileinfo = null;
                    try {
                        fileinfo = (GalnefenFileInfo) extInfo;
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        CustomLog.e(TAG, "ClassCastException" + e.toString());
                        return "";
                    }
                    JSONArray array = new JSONArray();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("size", fileinfo.getSize());
                        json.put("fileName", fileinfo.getFileName());
                        json.put("fileType", fileinfo.getFileType());
                        json.put("localUrl", fileinfo.getLocalPath());
                        json.put("remoteUrl", fileinfo.getRemoteUrl());
                        array.put(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    body = !(array instanceof JSONArray) ? array
                            .toString() : NBSJSONArrayInstrumentation.toString(
                            (JSONArray)array);
                }
            }
        }else if (32 == type){
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("txt", txt);
                json.put("isClickEnable", false);
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }else if (33 == type){
            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("txt", txt);
                json.put("isClickEnable", false);
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = !(array instanceof JSONArray) ? array
                    .toString() : NBSJSONArrayInstrumentation.toString(
                    (JSONArray)array);
        }
        else{
            // Unknown types return "" before any thread is created or touched.
            CustomLog.d(TAG, "createSendFileNotice  非法的type");
            return "";
        }

        long sendItemTime = System.currentTimeMillis();

        NoticesBean notice = new NoticesBean();

        notice.setSender(sender);// 本人
        notice.setReciever(receiver);// 联系人
        notice.setBody(body);
        notice.setStatus(0);
        notice.setType(type);
        notice.setIsNew(0);
        notice.setIsRead(1);


        notice.setTitle(title);

        notice.setId(StringUtil.getUUID());

        String threadsid = "";
        if (TextUtils.isEmpty(threadId)) {
            threadsid = threadsDao.createThread(receiver, sendItemTime, true);
            if(TextUtils.isEmpty(threadsid)){
                CustomLog.d(TAG, "createSendFileNotice createThread id==null");
                return  "";
            }
            notice.setThreadsId(threadsid);
        } else {
            if (!threadsDao.isExistThread(threadId)) {
                threadsDao.createThreadFromGroup(threadId);
            }
            threadsid = threadId;
            notice.setThreadsId(threadId);
            threadsDao.updateLastTime(threadId, sendItemTime);
        }
        //设置sendTime
        Cursor cursor = null;
        try {
            // The newest-plus-10 value is still computed, and an empty thread still yields 1, but
            // here it only decides whether a received time is set.
            cursor = queryAllNotice(threadsid);
            if (cursor != null && cursor.moveToLast()) {
                int time = cursor.getColumnIndex(NoticesTable.NOTICE_COLUMN_SENDTIME);
                long lastRecievedTime = cursor.getLong(time);
                sendItemTime = lastRecievedTime+10;
                if (sendItemTime < System.currentTimeMillis()) {
                    sendItemTime = System.currentTimeMillis();
                }
            }else{
                sendItemTime = 1;
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "queryAllNotice 查询异常"+e.toString());
        }

        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        // duration is parsed as a long in milliseconds. A null or non-numeric string throws
        // NumberFormatException out of this method after the thread work above has already
        // happened.
        notice.setSendTime(Long.parseLong(duration));

        // The received time is set only when the thread had no notices, whatever duration holds.
        if(sendItemTime == 1){
            notice.setReceivedTime(System.currentTimeMillis());
        }

        notice.setMsgId("");

        notice.setFailReplyId("");

        JSONObject json = new JSONObject();
        try {
            json.put("id", notice.getId());
            json.put("text", "");
            json.put("ver", "1.00");
        } catch (JSONException e) {
            CustomLog.e(TAG, "JSONException" + e.toString());
            e.printStackTrace();
        }

        notice.setExtInfo(!(json instanceof JSONObject) ? json
                .toString() : NBSJSONObjectInstrumentation.toString(
                (JSONObject)json));

        return insertNotice(notice);

    }

    /**
     * 构建接收到的图片/视频/音频消息体
     * @param  type 2: 图片, 3: 视频, 7: 音频
     */
    public String createRecPAVMsgBody(String remoteUrl, String thumbnailUrl, String extInfo, int type ) {
        String body = "";
        // Only a null remoteUrl is rejected; an empty string still produces a body.
        if(remoteUrl != null){
            JSONArray array = new JSONArray();
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("localUrl", "");
                json.put("remoteUrl", remoteUrl);
                json.put("thumbnail", thumbnailUrl);
                // size starts as an empty string and becomes a number only when extInfo is parsed
                // for one of the three types below.
                json.put("size", "");

                if(!TextUtils.isEmpty(extInfo)){
                    try {
                        // extInfo is optional. If it does not parse, the error is logged and the
                        // base fields are still written.
                        JSONObject extJson = NBSJSONObjectInstrumentation.init(extInfo);
                        if( 2 == type ){
                            // Picture: width and height are copied as strings, fileSize as a long
                            // (0 if absent), plus fileName.
                            json.put("width", extJson.optString("width"));
                            json.put("height", extJson.optString("height"));
                            json.put("size", extJson.optLong("fileSize"));
                            json.put("fileName", extJson.optString("fileName"));
                        }else if(3 == type ){
                            // Video takes its duration from vediolen, plus the same size and
                            // dimension fields as a picture.
                            json.put("duration", extJson.optString("vediolen"));
                            json.put("width", extJson.optString("width"));
                            json.put("height", extJson.optString("height"));
                            json.put("size", extJson.optLong("fileSize"));
                            json.put("fileName", extJson.optString("fileName"));
                        }else if(7 == type ){
                            // Audio takes its duration from audiolen, blanks the thumbnail set
                            // above and adds isRead as the string "false". Types other than 2, 3
                            // and 7 keep only the base fields.
                            json.put("duration", extJson.optString("audiolen"));
                            json.put("thumbnail", "");
                            json.put("isRead", "false");
                            json.put("size", extJson.optLong("fileSize"));
                            json.put("fileName", extJson.optString("fileName"));
                        }

                    } catch (JSONException e) {
                        CustomLog.e(TAG, "JSONException" + e.toString());
                        e.printStackTrace();
                    }
                }
                array.put(json);

                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);
            } catch (JSONException e) {
                CustomLog.e(TAG, "JSONException" + e.toString());
                e.printStackTrace();
            }

            return body;
        }else{
            CustomLog.d(TAG, "createReceiveFileNotice P A V remoteUrl==null");
            return "";
        }


    }

    /**
     * Decodes a received card. extInfo holds a card field whose value is the text of a JSON array,
     * and its first element supplies the contact fields; any parse failure leaves body "".
     */
    public String createRecCardMsgBody(String remoteUrl, String extInfo){

        String body = "";
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();

        if(!TextUtils.isEmpty(extInfo)){
            try {
                JSONObject extStart2 = NBSJSONObjectInstrumentation.init(extInfo);
                String card = extStart2.optString("card");
                if(TextUtils.isEmpty(card)){
                    CustomLog.d(TAG, "createReceiveFileNotice card==null");
                    return "";
                }

                // card is parsed a second time because optString returned it as text, not as a
                // nested array.
                JSONArray extArray = NBSJSONArrayInstrumentation.init(card);
                // getJSONObject(0) throws on an empty array, which ends in the catch and returns
                // "".
                JSONObject vcardJson = extArray.getJSONObject(0);

                json.put("code", vcardJson.optString("code"));
                json.put("name", vcardJson.optString("name"));
                json.put("phone", vcardJson.optString("phone"));
                json.put("url", vcardJson.optString("url"));
                json.put("userid", vcardJson.optString("userid"));
                json.put("sex", vcardJson.optString("sex"));
                json.put("localUrl", "");
                json.put("remoteUrl", remoteUrl);
                json.put("size", "");
                array.put(json);
                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);


            } catch (JSONException e) {
                CustomLog.e(TAG, "JSONException" + e.toString());
                e.printStackTrace();
            }
            return body;
        }else{
            CustomLog.d(TAG, "createReceiveFileNotice card extInfo==null");
            return "";
        }


    }

    /**
     * Builds a file body from extInfo's fileInfo, itself JSON text. The first entry of remote_url,
     * the text of a JSON array, is used as the remote URL when fileInfo has none.
     */
    public String createRecCollectionFileMsgBody(String extInfo,String remote_url){

        String body = "";
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        if(!TextUtils.isEmpty(extInfo)){
            try {
                // remote_url is parsed first, so if it is not the text of a JSON array the method
                // returns "" even when fileInfo is valid.
                JSONArray jsonArryUrl = NBSJSONArrayInstrumentation.init(remote_url);
                String localUrl = "";
                if(jsonArryUrl.length() > 0){
                    localUrl = jsonArryUrl.optString(0);
                }

                JSONObject jsonObject2= NBSJSONObjectInstrumentation.init(extInfo);
                String fileInfo = jsonObject2.optString("fileInfo");
                if(TextUtils.isEmpty(fileInfo)){
                    CustomLog.d(TAG, "createRecMeetingInviteMsgBody meetinginfo==null");
                    return "";
                }

                JSONObject sJsonObject = NBSJSONObjectInstrumentation.init(fileInfo);

                json.put("size", sJsonObject.optLong("size"));
                json.put("fileName", sJsonObject.optString("fileName"));
                json.put("fileType", sJsonObject.optString("fileType"));
                json.put("localUrl", sJsonObject.optString("localUrl"));
                // Example: fileInfo with an empty remoteUrl and remote_url ["u1"] give remoteUrl
                // "u1"; with an empty remote_url array the fallback is "".
                if(TextUtils.isEmpty(sJsonObject.optString("remoteUrl"))){
                    json.put("remoteUrl",localUrl);
                }else{
                    json.put("remoteUrl", sJsonObject.optString("remoteUrl"));
                }

                array.put(json);
                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);
            } catch (JSONException e) {
                CustomLog.e(TAG, "JSONException" + e.toString());
                e.printStackTrace();
            }
            return body;
        }else{
            CustomLog.d(TAG, "createReceiveFileNotice meetinginfo extInfo==null");
            return "";
        }
    }

    /**
     * Reads extInfo's meetingInfo, itself JSON text, and writes the seven keys that
     * createSendFileNotice uses for type 11, so both directions render the same way.
     */
    public String createRecMeetingInviteMsgBody(String extInfo){

        String body = "";
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();

        if(!TextUtils.isEmpty(extInfo)){
            try {
                JSONObject jsonObject2= NBSJSONObjectInstrumentation.init(extInfo);
                String meeting = jsonObject2.optString("meetingInfo");
                if(TextUtils.isEmpty(meeting)){
                    CustomLog.d(TAG, "createRecMeetingInviteMsgBody meetinginfo==null");
                    return "";
                }
                JSONObject sJsonObject = NBSJSONObjectInstrumentation.init(meeting);
                json.put("inviterId", sJsonObject.optString("inviterId"));
                json.put("inviterName", sJsonObject.optString("inviterName"));
                json.put("inviterHeadUrl", sJsonObject.optString("inviterHeadUrl"));
                json.put("meetingRoom", sJsonObject.optString("meetingRoom"));
                json.put("meetingUrl", sJsonObject.optString("meetingUrl"));

                // 0: 音频会议, 1: 视频会议（缺省）
                if(!sJsonObject.has("meetingType")){
                    json.put("meetingType", 1);
                }else if(sJsonObject.optString("meetingType").equalsIgnoreCase("audio")){
                    json.put("meetingType", 0);
                }else if(sJsonObject.optString("meetingType").equalsIgnoreCase("video")){
                    // A meetingType text other than audio or video, in any letter case, matches no
                    // branch, so the body has no meetingType key at all.
                    json.put("meetingType", 1);
                }

                // Received invites are always stored with showMeeting false, whatever the sender
                // set.
                json.put("showMeeting", false);
                array.put(json);
                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);
            } catch (JSONException e) {
                CustomLog.d(TAG, "JSONException" + e.toString());
                e.printStackTrace();
            }
            return body;
        }else{
            CustomLog.d(TAG, "createReceiveFileNotice meetinginfo extInfo==null");
            return "";
        }
    }

    /**
     * Reads extInfo's meetingInfo for a scheduled meeting. meetingTime is copied as a long (0 if
     * missing) without scaling, and meetingType is copied as a string.
     */
    public String createRecMeetingBookMsgBody(String extInfo){

        String body = "";
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();

        if(!TextUtils.isEmpty(extInfo)){
            try {
                JSONObject jsonObject2= NBSJSONObjectInstrumentation.init(extInfo);
                String meeting = jsonObject2.optString("meetingInfo");
                if(TextUtils.isEmpty(meeting)){
                    CustomLog.d(TAG, "createRecMeetingBookMsgBody meetinginfo==null");
                    return "";
                }
                JSONObject sJsonObject = NBSJSONObjectInstrumentation.init(meeting);
                json.put("bookNube", sJsonObject.optString("bookNube"));
                json.put("bookName", sJsonObject.optString("bookName"));
                json.put("meetingRoom", sJsonObject.optString("meetingRoom"));
                json.put("meetingUrl", sJsonObject.optString("meetingUrl"));
                json.put("meetingTime", sJsonObject.optLong("meetingTime"));
                json.put("meetingTheme", sJsonObject.optString("meetingTheme"));
                json.put("meetingType", sJsonObject.optString("meetingType"));
                array.put(json);
                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);
            } catch (JSONException e) {
                CustomLog.e(TAG, "JSONException" + e.toString());
                e.printStackTrace();
            }
            return body;
        }else{
            CustomLog.d(TAG, "createReceiveFileNotice meetinginfo extInfo==null");
            return "";
        }
    }

    /**
     * Wraps non-empty text as [{"txt": txt}], the shape createSendFileNotice uses for type 8;
     * empty text gives "".
     */
    public String createRecTxtMsgBody(String txt){

        String body = "";
        if(!TextUtils.isEmpty(txt)){

            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("txt", txt);
                array.put(json);
                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return body;
        }else{
            CustomLog.d(TAG, "createReceiveFileNotice txt ==null");
            return "";
        }
    }

    public String createRecChatRecordMsgBody(String extInfo){

        String body = "";

        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();

        if(!TextUtils.isEmpty(extInfo)){
            try {
                JSONObject jsonObject2= NBSJSONObjectInstrumentation.init(extInfo);
                // chatrecordInfo must be an array; a missing key or a value of another kind
                // returns "".
                JSONArray chatRecordInfo = jsonObject2.optJSONArray("chatrecordInfo");

                if(chatRecordInfo == null){
                    CustomLog.e(TAG, "聊天记录 chatrecordInfo 为空");
                    return "";
                }

                // 将聊天记录中的类型名转换为本地消息类型
                for(int i=0; i<chatRecordInfo.length(); i++){
                    // getJSONObject throws on an element that is not an object, ending the whole
                    // method with "".
                    JSONObject tempObject = chatRecordInfo.getJSONObject(i);
                    String type = tempObject.optString("type");
                    // Mapping: text2 to 8, videomessage2 to 3, picture2 to 2, article to 30 and
                    // postcard to 4; any other name is logged and left as a string. The objects
                    // are changed in place, and that same array is embedded below.
                    if(type.equals("text2")){
                        tempObject.put("type", 8);

                    }else if(type.equals("videomessage2")){
                        tempObject.put("type", 3);
                    }else if(type.equals("picture2")){
                        tempObject.put("type", 2);
                    }else if(type.equals("article")){
                        tempObject.put("type", 30);
                    }else if(type.equals("postcard")){
                        tempObject.put("type", 4);
                    }else{
                        CustomLog.e(TAG, "chatrecord type error" + " " + type);
                    }
                }

                if(chatRecordInfo != null){
                    json.put("chatrecordInfo", chatRecordInfo);
                    // text and subtype come from the top level of extInfo and are empty if absent.
                    json.put("text", jsonObject2.optString("text"));
                    json.put("subtype", jsonObject2.optString("subtype"));
                    array.put(json);
                    body = !(array instanceof JSONArray) ? array
                            .toString() : NBSJSONArrayInstrumentation.toString(
                            (JSONArray)array);
                }

            } catch (JSONException e) {
                CustomLog.e(TAG, "JSONException" + e.toString());
                e.printStackTrace();
            }
            return body;
        }else{
            CustomLog.d(TAG, "createRecChatRecordMsgBody extInfo==null");
            return "";
        }
    }

    /**
     * Needs an articleInfo object inside extInfo. That object is embedded unchanged, text is a
     * fixed label, and subtype is copied.
     */
    public String createRecArticleMsgBody(String extInfo){

        String body = "";

        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();

        if(!TextUtils.isEmpty(extInfo)){
            try {
                JSONObject jsonObject2= NBSJSONObjectInstrumentation.init(extInfo);
                JSONObject article = jsonObject2.optJSONObject("articleInfo");

                if(article == null){
                    CustomLog.d(TAG, "createRecArticleMsgBody extInfo==null");
                    return "";
                }
                json.put("articleInfo", article);
                json.put("text", "文章");
                json.put("subtype", jsonObject2.optString("subtype"));
                array.put(json);
                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);

            } catch (JSONException e) {
                CustomLog.e(TAG, "JSONException" + e.toString());
                e.printStackTrace();
            }
            return body;
        }else{
            CustomLog.d(TAG, "createRecArticleMsgBody extInfo==null");
            return "";
        }
    }

    /**
     * Copies content, text and subtype from extInfo, giving "" for any that is missing; this is
     * the shape createSendFileNotice writes for type 15.
     */
    public String createRecRemindMsgBody(String extInfo){

        String body = "";
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();

        if(!TextUtils.isEmpty(extInfo)){
            try {
                JSONObject extObject = NBSJSONObjectInstrumentation.init(extInfo);
                if(extObject == null){
                    CustomLog.d(TAG, "createRecRemindMsgBody extObject==null");
                    return "";
                }
                json.put("content", extObject.optString("content"));
                json.put("text", extObject.optString("text"));
                json.put("subtype", extObject.optString("subtype"));
                array.put(json);
                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);
            } catch (JSONException e) {
                CustomLog.e(TAG, "JSONException" + e.toString());
                e.printStackTrace();
            }
            return body;
        }else{
            CustomLog.d(TAG, "createRecRemindMsgBody extObject extInfo==null");
            return "";
        }
    }

    /**
     * Call-record body with the txt and calltype keys of outgoing type 10; here calltype is always
     * an int.
     */
    public String createRecRecordMsgBody(String txt, int calltype){

        String body = "";
        if(!TextUtils.isEmpty(txt)){

            JSONArray array = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("txt", txt);
                json.put("calltype", calltype);
                array.put(json);
                body = !(array instanceof JSONArray) ? array
                        .toString() : NBSJSONArrayInstrumentation.toString(
                        (JSONArray)array);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return body;
        }else{
            CustomLog.d(TAG, "createReceiveFileNotice txt ==null");
            return "";
        }
    }

    /**
     * 创建接收消息，notice表
     *
     * @return 存储成功的消息id (若存储失败返回"")
     */
    public String createReceiveMsgNotice(String msgid, String sender,
                                         String receiver, String body, int type, String title,
                                         String extInfo, String sendTime,
                                         String groupId, String serverId) {

        CustomLog.d(TAG, "createReceiveMsgNotice() | msgid = " + msgid + " | sender = " + sender
                + " | receiver = " + receiver + " | body = " + body + " | type = " + type+" | title = " +title + " | extinfo = "+extInfo+
                " | sendTime = " +sendTime + " | groupid = " + groupId);

        // Only an empty body is rejected; sender and receiver are not checked.
        if(TextUtils.isEmpty(body)){
            CustomLog.d(TAG, "createReceiveFileNotice body ==null");
            return "";
        }

        NoticesBean notice = new NoticesBean();

        // The server message id is reused as the local id when present; otherwise a new UUID is
        // made.
        notice.setId(TextUtils.isEmpty(msgid) ? StringUtil.getUUID() : msgid);
        notice.setSender(sender);
        notice.setReciever(receiver);// 联系人
        notice.setBody(body);
        // Received rows start with status 2 and flagged new, which is the flag getUnreadNotice,
        // getNewNoticeCountByNumber and updateNewStatus select on.
        notice.setStatus(2);
        notice.setType(type);
        notice.setIsNew(1);
        notice.setIsRead(1);
        notice.setServerId(serverId);

        // The title is kept only for types 4 and 31 and otherwise left unset.
        if(type == 4 || type == 31){
            notice.setTitle(title);
        }
        long recieveTime = System.currentTimeMillis();
        long sendtime = recieveTime;
         
        try {
            // Send and received time both take the parsed sendTime, and an empty or non-numeric
            // value leaves the current time. For example, "1500" stores 1500 in both columns.
            if (!TextUtils.isEmpty(sendTime)) {
                sendtime = Long.parseLong(sendTime);
            }
        } catch (NumberFormatException e) {
            // 解析失败时使用当前时间
        }
        notice.setSendTime(sendtime);
        notice.setReceivedTime(sendtime);

        String threadsId = "";
        if (TextUtils.isEmpty(groupId)) {
            // Without a group id, the thread comes from createThread with the sender, whereas the
            // send path passes the receiver.
            threadsId = threadsDao.createThread(sender, recieveTime, true);
            if(TextUtils.isEmpty(threadsId)){
                CustomLog.d(TAG, "createRecieverFileNotice createThread id==null");
                return "";
            }
            notice.setThreadsId(threadsId);
        } else {
            if (!threadsDao.isExistThread(groupId)) {
                threadsDao.createThreadFromGroup(groupId);
            }
            notice.setThreadsId(groupId);
            // For a group, the thread's last time becomes the local receive time, not the
            // message's send time.
            threadsDao.updateLastTime(groupId, recieveTime);
        }

        notice.setMsgId("");
        notice.setFailReplyId("");
        
        if(!TextUtils.isEmpty(extInfo)){
            try {
                // Received extInfo is re-parsed, and its id, text and ver are rewritten as
                // strings, so {"id":5} becomes {"id":"5","text":"","ver":""}; other keys stay.
                // Text that is not JSON is stored as "".
                JSONObject json = NBSJSONObjectInstrumentation.init(extInfo);
                json.put("id", json.optString("id"));
                json.put("text", json.optString("text"));
                json.put("ver", json.optString("ver"));

                notice.setExtInfo(!(json instanceof JSONObject) ? json
                        .toString() : NBSJSONObjectInstrumentation.toString(
                        (JSONObject)json));

            } catch (JSONException e) {
                CustomLog.e(TAG, "JSONException" + e.toString());
                notice.setExtInfo("");
                e.printStackTrace();
            }
        }else{
            notice.setExtInfo("");
        }

        return insertNotice(notice);

    }

    /**
     * Builds a type 9 system tip. The sender is the signed-in account's nube, the receiver is
     * friendNumber and the text begins with receiveNumber; with an empty thread id,
     * createAddFriendTxt creates the thread itself.
     */
    public void createAddFriendMsgTip(String receiveNumber,String friendNumber){
        String receiveName = receiveNumber;
        String receiver = friendNumber;
        String sender = AccountManager.getInstance(mcontext).getNube();
        String body = receiveName + "已经是你的好友了，可以开始聊天了";
        int type = 9;
        String title = "";
        Object obj = null;
        String threadsId = "";
        String sendTime = ""+System.currentTimeMillis();
        // The returned notice id is discarded, so a failed insert goes unnoticed here.
        createAddFriendTxt("", receiver, sender, null, title, type, body, threadsId,
                obj,sendTime);
    }

    /**
     * 创建聊天中的系统提示文本消息，notice表
     *
     * @param msgid 消息id，为空时自动生成
     * @param receiver
     * @param sender
     * @param pathList
     * @param title
     * @param type 消息类型
     * @param txt 提示文本
     * @param threadId 会话id，为空时新建会话
     * @param extInfo
     * @param sendTime 发送时间
     * @return 存储成功的消息id (若存储失败返回"")
     */
    public String createAddFriendTxt(String msgid,  String receiver, String sender, List<String> pathList, String title, int type, String txt,
                                     String threadId, Object extInfo,String sendTime) {
        // The receiver is sorted as in the send path; unlike there, sender and receiver are not
        // checked for emptiness.
        String afterSorted = StringUtil.sortRecipentIds(receiver, ';');
        CustomLog.d(TAG, "after sorted recipentIds:" + afterSorted + " txt:"+txt);
        receiver = afterSorted;

        // The body always takes the text form [{"txt": txt}], whatever type is passed.
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("txt", txt);
            array.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = !(array instanceof JSONArray) ? array
                .toString() : NBSJSONArrayInstrumentation.toString(
                (JSONArray)array);

        // 消息数据设置
        NoticesBean notice = new NoticesBean();
        // status, isNew and isRead are not set here, so whatever NoticesBean holds by default is
        // stored.
        notice.setReciever(receiver);// 联系人
        notice.setBody(body);
        notice.setType(type);
        notice.setTitle(title);
        notice.setSender(sender);
        long receiveime = System.currentTimeMillis();
        long sendtime = 0;

        //设置sendTime
        Cursor  cursor = null;
        try {

            // With an empty threadId, queryAllNotice returns null, so sendtime becomes 1 and the
            // given sendTime is not used; the new thread is then created with time 1.
            cursor = queryAllNotice(threadId);
            if (cursor != null && cursor.moveToLast()) {

                try {
                    // When the thread has notices, a numeric sendTime is used as given, even if it
                    // is earlier than the newest message. An empty or unparseable one falls back
                    // to the newest plus 10 ms, raised to now if that is later.
                    if(!TextUtils.isEmpty(sendTime)){
                        sendtime = Long.parseLong(sendTime);
                    }else{
                        int time = cursor.getColumnIndex(NoticesTable.NOTICE_COLUMN_SENDTIME);
                        long lastRecievedTime = cursor.getLong(time);
                        sendtime = lastRecievedTime+10;
                        if (sendtime < receiveime) {
                            sendtime = receiveime;
                        }
                    }
                } catch (NumberFormatException e) {
                    int time = cursor.getColumnIndex(NoticesTable.NOTICE_COLUMN_SENDTIME);
                    long lastRecievedTime = cursor.getLong(time);
                    sendtime = lastRecievedTime+10;
                    if (sendtime < receiveime) {
                        sendtime = receiveime;
                    }
                }
            }else{
                sendtime = 1;
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "queryAllNotice 查询异常"+e.toString());
        }

        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        notice.setSendTime(sendtime);

        if(sendtime == 1){
            notice.setReceivedTime(receiveime);
        }
        notice.setId(TextUtils.isEmpty(msgid) ? StringUtil.getUUID() : msgid);

        // The thread id is not checked with isExistThread here, unlike in the send and receive
        // paths.
        if (TextUtils.isEmpty(threadId)) {
            String threadsid;
            threadsid = threadsDao.createThread(receiver, sendtime, true);
            if(TextUtils.isEmpty(threadsid)){
                CustomLog.d(TAG, "createSendFileNotice createThread id==null");
                return  "";
            }
            notice.setThreadsId(threadsid);
        } else {
            notice.setThreadsId(threadId);
            // A send time of 1 is not written to the thread; its last time becomes the current
            // time instead.
            if(sendtime == 1){
                threadsDao.updateLastTime(threadId, System.currentTimeMillis());
            }else{
                threadsDao.updateLastTime(threadId, sendtime);
            }
        }

        notice.setMsgId("");
        notice.setFailReplyId("");

        // Same extInfo shape as outgoing notices: the new id, an empty text and ver "1.00".
        JSONObject json2 = new JSONObject();
        try {
            json2.put("id", notice.getId());
            json2.put("text", "");
            json2.put("ver", "1.00");
        } catch (JSONException e) {
            CustomLog.d(TAG, "JSONException" + e.toString());
            e.printStackTrace();
        }
        
        notice.setExtInfo(!(json2 instanceof JSONObject) ? json2
                .toString() : NBSJSONObjectInstrumentation.toString(
                (JSONObject)json2));

       return  insertNotice(notice);

    }

}
