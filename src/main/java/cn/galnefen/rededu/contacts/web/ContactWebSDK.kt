/*
 * Concrete WebSDK for contacts pages that adds nothing to its base class.
 */
package cn.galnefen.rededu.contacts.web

import cn.galnefen.rededu.base.WebSDK

class ContactWebSDK : WebSDK()
