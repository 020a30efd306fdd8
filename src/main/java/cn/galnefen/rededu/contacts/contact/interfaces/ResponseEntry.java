/*
 * Carries an untyped result payload and an integer status to callbacks.
 */
package cn.galnefen.rededu.contacts.contact.interfaces;

/**
 * 响应实体
 */
public class ResponseEntry {
    public Object content;
    public int status;
}
