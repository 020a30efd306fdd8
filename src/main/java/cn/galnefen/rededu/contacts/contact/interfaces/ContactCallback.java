/*
 * Receives a ResponseEntry once an asynchronous contact operation finishes.
 */
package cn.galnefen.rededu.contacts.contact.interfaces;

/**
 * 通讯录异步回调接口
 */
public interface ContactCallback {
    void onFinished(ResponseEntry responseEntry);
}
