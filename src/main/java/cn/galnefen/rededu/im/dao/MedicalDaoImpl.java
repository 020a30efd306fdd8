package cn.galnefen.rededu.im.dao;

import android.content.Context;
import android.database.Cursor;

import cn.galnefen.rededu.contacts.contact.manager.ContactDBOperater;
import cn.galnefen.rededu.im.bean.ContactFriendBean;

/** The IM side's reads of the address book (the personal contacts table t_nubefriend). */
public class MedicalDaoImpl {
    private final Context mContext;

    public MedicalDaoImpl(Context context) {
        mContext = context;
    }

    /** The personal contact with this nube, or null when it is not (or no longer) a contact. */
    public ContactFriendBean queryFriendInfoByNube(String nube) {
        Cursor cursor = ContactDBOperater.getInstance(mContext).query("select nickname from "
                + ContactDBOperater.TABLE_NUBEFRIEND + " where isDeleted = 0 and nubeNumber = ?", new String[]{nube});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContactFriendBean bean = new ContactFriendBean();
            bean.setNickname(cursor.getString(0));
            return bean;
        } finally {
            cursor.close();
        }
    }
}
