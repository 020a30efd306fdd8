/*
 * Serves the IM notices and conversations from a local SQLite database that is created on first
 * use. Two uris map straight to a table and take the caller's projection, selection and order; two
 * query-only uris carry their own fixed selection. Every write resolves its table through the same
 * matcher, so the query-only uris cannot be written to, and each write notifies observers of the
 * uri it was given.
 */
package cn.galnefen.rededu.im.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import cn.galnefen.rededu.im.column.NoticesTable;
import cn.galnefen.rededu.im.column.ThreadsTable;
import cn.obvolor.log.CustomLog;

/**
 * The app's provider (authority cn.galnefen.rededu.provider) over the IM database: the notices and
 * threads tables (ProviderConstant.NETPHONE_NOTICE_URI / NETPHONE_THREADS_URI, with the caller's
 * selection), the notices of one conversation (QUERY_ALL_NOTICES/<thread id>) and the new notices
 * (QUERY_UNREAD_NOTICES_COUNT, one row each).
 */
public class MedicalProvider extends ContentProvider {
    private static final String TAG = MedicalProvider.class.getSimpleName();

    /**
     * Codes returned by MATCHER: the first two name tables, the last two fixed queries.
     */
    private static final int NOTICES = 1;
    private static final int THREADS = 2;
    private static final int QUERY_ALL_NOTICES = 3;
    private static final int QUERY_UNREAD_NOTICES_COUNT = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ProviderConstant.AUTHORITY, "notices", NOTICES);
        MATCHER.addURI(ProviderConstant.AUTHORITY, "threads", THREADS);
        // The star matches exactly one path segment, which query reads back as the conversation
        // id.
        MATCHER.addURI(ProviderConstant.AUTHORITY, "QUERY_ALL_NOTICES/*", QUERY_ALL_NOTICES);
        MATCHER.addURI(ProviderConstant.AUTHORITY, "QUERY_UNREAD_NOTICES_COUNT", QUERY_UNREAD_NOTICES_COUNT);
    }

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The helper opens the database file, or creates it, here on first use rather than in
        // onCreate.
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (MATCHER.match(uri)) {
            case QUERY_ALL_NOTICES:
                // The caller's projection, selection, arguments and sort order are ignored;
                // notices come oldest first by send time.
                return db.query(NoticesTable.TABLENAME, null, NoticesTable.NOTICE_COLUMN_THREADSID + " = ?",
                        new String[]{uri.getLastPathSegment()}, null, null, NoticesTable.NOTICE_COLUMN_SENDTIME + " ASC");
            case QUERY_UNREAD_NOTICES_COUNT:
                // Only the id column of each new notice is returned, so callers count the rows
                // instead of reading a number.
                return db.query(NoticesTable.TABLENAME, new String[]{NoticesTable.NOTICE_COLUMN_ID},
                        NoticesTable.NOTICE_COLUMN_ISNEW + " = ?", new String[]{"1"}, null, null, null);
            default:
                // A uri that matches neither table makes table() throw IllegalArgumentException.
                return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long row = helper.getWritableDatabase().insert(table(uri), null, values);
        CustomLog.d(TAG, "insert() | " + uri + " | row = " + row);
        // A failed insert is reported as null and sends no change notification.
        if (row < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row id is appended: for row id 5 on the threads uri the result ends in
        // threads/5.
        return Uri.withAppendedPath(uri, String.valueOf(row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        // Observers are notified even when no row was changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case NOTICES:
                return NoticesTable.TABLENAME;
            case THREADS:
                return ThreadsTable.TABLENAME;
            default:
                // The fixed-query uris also reach this case, so insert, update and delete refuse
                // them.
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Version 1 of medical_im.db; onCreate builds both tables only when the file does not
            // exist yet.
            super(context, "medical_im.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(NoticesTable.CREATE_SQL);
            db.execSQL(ThreadsTable.CREATE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
