package cn.galnefen.rededu.contacts.contact.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import cn.galnefen.rededu.contacts.contact.galnefenDataAdapter.ContactSetImp;
import cn.galnefen.rededu.contacts.contact.interfaces.ContactCallback;
import cn.galnefen.rededu.contacts.contact.interfaces.ResponseEntry;
import cn.obvolor.log.CustomLog;

/**
 * One operation on the local address book off the main thread; the callback gets its answer on
 * the main thread. A query takes its SQL as the task's parameter (and its values as where args)
 * and answers a ContactSetImp; an update answers the number of rows changed. A status below 0 is
 * a failure.
 */
public class CustomAsyncTask extends AsyncTask<String, Void, ResponseEntry> {
    private static final String TAG = "CustomAsyncTask";

    public static final int OPERATION_QUERY = 1;
    public static final int OPERATION_UPDATE = 3;

    private ContactCallback callback;
    private String table;
    private ContentValues contentValues;
    private String whereClause;
    private String[] whereArgs;
    private int opertionStatus;
    private Context context;

    public void setCallback(ContactCallback callback) {
        this.callback = callback;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setContentValues(ContentValues contentValues) {
        this.contentValues = contentValues;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    public void setWhereArgs(String[] whereArgs) {
        this.whereArgs = whereArgs;
    }

    public void setOpertionStatus(int opertionStatus) {
        this.opertionStatus = opertionStatus;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected ResponseEntry doInBackground(String... params) {
        ResponseEntry entry = new ResponseEntry();
        try {
            ContactDBOperater db = ContactDBOperater.getInstance(context);
            if (opertionStatus == OPERATION_QUERY) {
                Cursor cursor = db.query(params[0], whereArgs);
                ContactSetImp set = new ContactSetImp();
                set.setSrcData(cursor);
                entry.content = set;
            } else if (opertionStatus == OPERATION_UPDATE) {
                entry.content = db.update(table, contentValues, whereClause, whereArgs);
            }
            entry.status = 0;
        } catch (Exception e) {
            CustomLog.e(TAG, "operation " + opertionStatus + " on " + table + " failed: " + e);
            entry.status = -1;
        }
        return entry;
    }

    @Override
    protected void onPostExecute(ResponseEntry entry) {
        if (callback != null) {
            callback.onFinished(entry);
        }
    }
}
