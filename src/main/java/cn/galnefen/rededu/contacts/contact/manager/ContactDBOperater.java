package cn.galnefen.rededu.contacts.contact.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.obvolor.log.CustomLog;

import java.util.List;

/**
 * The local address book: the database holding the personal contacts table t_nubefriend, with the
 * batch insert, queries and updates ContactManager and EmergencyContactManager run on it.
 */
public class ContactDBOperater extends SQLiteOpenHelper {
    private static final String TAG = "ContactDBOperater";
    private static final String DB_NAME = "contacts.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_NUBEFRIEND = "t_nubefriend";

    private static ContactDBOperater mInstance;

    private ContactDBOperater(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized ContactDBOperater getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ContactDBOperater(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NUBEFRIEND + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, contactId TEXT, nickname TEXT, firstName TEXT, "
                + "fullPym TEXT, pym TEXT, headUrl TEXT, number TEXT, nubeNumber TEXT, "
                + "isDeleted INTEGER DEFAULT 0, syncStat INTEGER, accountType INTEGER, "
                + "reserveStr1 TEXT, reserveStr5 TEXT, saveToContactsTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the rows in one transaction.
     *
     * @return 0 when every row went in, -1 otherwise (nothing is kept then)
     */
    public long applyInsertBatch(String table, List<ContentValues> values) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                if (db.insert(table, null, cv) == -1) {
                    CustomLog.e(TAG, "applyInsertBatch insert failed: " + table);
                    return -1;
                }
            }
            db.setTransactionSuccessful();
            return 0;
        } finally {
            db.endTransaction();
        }
    }

    /** Runs a query on the table; the caller closes the cursor. */
    public Cursor rawQuery(String sql, String table) {
        CustomLog.d(TAG, "rawQuery " + table + ": " + sql);
        return getReadableDatabase().rawQuery(sql, null);
    }

    /** Runs a query whose values are given as arguments; the caller closes the cursor. */
    public Cursor query(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }
}
