package cn.galnefen.rededu.boot.activity

/**
 * One NPS server of the list in NpsServerActivity, kept as Gson JSON in its preferences. A checked
 * entry is the one in use; notDelete entries (the default) have no delete menu.
 */
data class NpsAddressData(
    val name: String,
    val masterNpsUrl: String,
    val slaveUrl: String,
    var isChecked: Boolean = false,
    val notDelete: Boolean = false
)
