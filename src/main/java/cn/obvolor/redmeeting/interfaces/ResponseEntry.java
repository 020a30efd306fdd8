package cn.obvolor.redmeeting.interfaces;

/** An answer: status below 0 is a failure; content is a DataSet of contacts. The app's entry. */
public class ResponseEntry extends cn.galnefen.rededu.contacts.contact.interfaces.ResponseEntry {
}
