package cn.obvolor.web.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.obvolor.log.CustomLog

/**
 * The web views' shared handling of links that are no web page's, such as tel: or mailto:.
 */
object WebLinks {
    private const val TAG = "WebLinks"

    /**
     * Hands a link whose scheme is not http, https or file to the system and returns true; returns
     * false for a web link, which the web view loads itself.
     */
    @JvmStatic
    fun openOutside(context: Context, url: String?): Boolean {
        val scheme = if (url != null) Uri.parse(url).scheme?.lowercase() else null
        if (scheme == null || scheme == "http" || scheme == "https" || scheme == "file") {
            return false
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            CustomLog.e(TAG, "openOutside(), no activity for $url")
        }
        return true
    }
}
