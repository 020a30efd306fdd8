package cn.galnefen.rededu.contacts.contact.galnefenDataAdapter;

import android.database.Cursor;

import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.obvolor.buteldataadapter.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of a query on the local table t_nubefriend, read once from its cursor: the items
 * are Contacts that the list screens may change in place.
 */
public class ContactSetImp extends DataSet {
    private final List<Contact> contacts = new ArrayList<>();

    public ContactSetImp() {
        super(new ArrayList<Object>());
    }

    /** Reads every row of the cursor and closes it. */
    public void setSrcData(Cursor cursor) {
        contacts.clear();
        try {
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setNickname(text(cursor, "nickname"));
                contact.setName(text(cursor, "nickname"));
                contact.setFirstName(text(cursor, "firstName"));
                contact.setFullPym(text(cursor, "fullPym"));
                contact.setPinYin(text(cursor, "pym"));
                contact.setHeadUrl(text(cursor, "headUrl"));
                contact.setNumber(text(cursor, "number"));
                contact.setNubeNumber(text(cursor, "nubeNumber"));
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
    }

    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public void release() {
        contacts.clear();
    }
}
