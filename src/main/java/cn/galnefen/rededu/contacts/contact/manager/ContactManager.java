package cn.galnefen.rededu.contacts.contact.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import cn.galnefen.rededu.contacts.contact.galnefenDataAdapter.ContactSetImp;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.contacts.contact.interfaces.ContactCallback;
import cn.obvolor.log.CustomLog;

/**
 * The personal contacts in the local table t_nubefriend: the list (rows not deleted, by pinyin),
 * the rows not yet on the server, the logical delete, and the look-ups by nube number.
 */
public class ContactManager {
    private static final String TAG = "ContactManager";
    private static final String TABLE = ContactDBOperater.TABLE_NUBEFRIEND;

    private static ContactManager mInstance;

    private final Context mContext;

    private ContactManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ContactManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ContactManager(context);
        }
        return mInstance;
    }

    /**
     * All the personal contacts; the callback gets a ContactSetImp on the main thread.
     *
     * @param isFirst whether it is the first load of the screen
     */
    public void getAllContacts(ContactCallback callback, boolean isFirst) {
        CustomLog.i(TAG, "getAllContacts isFirst=" + isFirst);
        query("select * from " + TABLE + " where isDeleted = 0 order by fullPym", null, callback);
    }

    /** The personal contacts stored without the server's add (reserveStr5 "0"), to be uploaded. */
    public void getNeedUploadAllContacts(ContactCallback callback, boolean isFirst) {
        CustomLog.i(TAG, "getNeedUploadAllContacts isFirst=" + isFirst);
        query("select * from " + TABLE + " where isDeleted = 0 and reserveStr5 = ? order by fullPym",
                new String[] {"0"}, callback);
    }

    /** Marks the contact's rows deleted; the callback gets the number of rows changed. */
    public void logicDeleteContactByNubeNumber(String nubeNumber, ContactCallback callback) {
        CustomLog.i(TAG, "logicDeleteContactByNubeNumber " + nubeNumber);
        ContentValues cv = new ContentValues();
        cv.put("isDeleted", 1);
        CustomAsyncTask task = new CustomAsyncTask();
        task.setCallback(callback);
        task.setTable(TABLE);
        task.setContentValues(cv);
        task.setWhereClause("nubeNumber = ? ");
        task.setWhereArgs(new String[] {nubeNumber});
        task.setOpertionStatus(CustomAsyncTask.OPERATION_UPDATE);
        task.setContext(mContext);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    public boolean isContactExist(String nubeNumber) {
        Cursor cursor = ContactDBOperater.getInstance(mContext).query(
                "select _id from " + TABLE + " where isDeleted = 0 and nubeNumber = ?", new String[] {nubeNumber});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** The stored contact with this nube number, or an empty contact when there is none. */
    public Contact getContactInfoByNubeNumber(String nubeNumber) {
        ContactSetImp set = new ContactSetImp();
        set.setSrcData(ContactDBOperater.getInstance(mContext).query(
                "select * from " + TABLE + " where isDeleted = 0 and nubeNumber = ?", new String[] {nubeNumber}));
        return set.getCount() > 0 ? (Contact) set.getItem(0) : new Contact();
    }

    private void query(String sql, String[] args, ContactCallback callback) {
        CustomAsyncTask task = new CustomAsyncTask();
        task.setCallback(callback);
        task.setTable(TABLE);
        task.setWhereArgs(args);
        task.setOpertionStatus(CustomAsyncTask.OPERATION_QUERY);
        task.setContext(mContext);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sql);
    }
}
