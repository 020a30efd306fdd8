package cn.galnefen.rededu.contacts.contact.manager;

import cn.galnefen.rededu.contacts.contact.galnefenDataAdapter.ContactSetImp;

/**
 * Told when the personal contacts change, with the contacts now in the local table.
 */
public interface IContactListChanged {
    void onListChange(ContactSetImp set);
}
