package cn.obvolor.redmeeting.interfaces;

/** The app's contact callback, as the meeting panels take its answer. */
public interface ContactCallback extends cn.galnefen.rededu.contacts.contact.interfaces.ContactCallback {
    void onFinished(ResponseEntry entry);

    /** The app's contact store answers with its own entry. */
    @Override
    default void onFinished(cn.galnefen.rededu.contacts.contact.interfaces.ResponseEntry responseEntry) {
        ResponseEntry entry = new ResponseEntry();
        entry.status = responseEntry.status;
        entry.content = responseEntry.content;
        onFinished(entry);
    }
}
