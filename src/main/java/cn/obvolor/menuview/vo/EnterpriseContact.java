package cn.obvolor.menuview.vo;

/**
 * An enterprise contact as the invite panel's search lists it: the app's search bean (group name,
 * pinyin of the name, the contact), under the meeting panels' name.
 */
public class EnterpriseContact extends cn.galnefen.rededu.contacts.contact.searchcontact.EnterpriseContact {
}
