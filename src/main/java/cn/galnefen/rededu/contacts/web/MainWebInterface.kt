/*
 * Abstract WebInterface base with only a log tag and no bridge methods.
 */
package cn.galnefen.rededu.contacts.web

import cn.galnefen.rededu.base.WebInterface

abstract class MainWebInterface : WebInterface() {
    private val TAG = javaClass.simpleName


}
