/*
 * Holds one enterprise search entry: a display name, two pinyin strings and its ContactInfo.
 */
package cn.galnefen.rededu.contacts.contact.searchcontact;

import cn.obvolor.datacenter.JecCenter.data.ContactInfo;

/**
 * 企业展会JavaBean
 *
 */
public class EnterpriseContact {
    public String name;
    public String pinyinHeadChar;
    public String pinyinFullChar;

    public ContactInfo contactInfo;
}
