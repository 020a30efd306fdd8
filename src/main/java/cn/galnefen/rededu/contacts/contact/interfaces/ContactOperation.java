/*
 * Declares contact-book operations: adding a contact or loading all contacts, with results
 * delivered through a ContactCallback, plus direct lookups keyed by a jid string.
 */
package cn.galnefen.rededu.contacts.contact.interfaces;

/**
 * 通讯录操作接口
 */
public interface ContactOperation {

    /**
     * 添加联系人
     */
    void addContact(Contact contact,ContactCallback callback);

    /**
     * 获取联系人信息
     * @param isFirst 是否第一次
     */
    void getAllContacts(ContactCallback callback,boolean isFirst);
    boolean checkNubeIsCustomService(String jid);
    String getHeadUrlByNube(String jid);
    boolean isContactExist(String jid);


}
