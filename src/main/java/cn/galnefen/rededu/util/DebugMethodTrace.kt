/*
 * Formats part of the current thread's call stack as a short chain of method names for debug logs.
 * It skips the first four array entries and Kotlin $default bridges, and it strips the $app_debug
 * suffix. A class name is added only when it differs from the class of self.
 */
package cn.galnefen.rededu.util

import androidx.annotation.IntRange

/**
 * 调试栈的帮助类
 */
object DebugMethodTrace {
    fun stackTrace(self: Any, @IntRange(from = 2) limit: Int = 3): String {
        val builder = StringBuilder()

        val current = Thread.currentThread()
        val trace = current.stackTrace

        var count = 0
        for (i in trace.indices) {
            if (i < 4) continue
            val element = trace[i]
            val method = element.methodName

            // 无效方法
            if (method.contains("\$default")) continue

            if (count > 0) {
                builder.append(" <- ")
            }

            if (self.javaClass.name != element.className) {
                builder.append(element.className).append(".")
            }

            builder.append(method.replace("\$app_debug", ""))

            // limit counts only the frames that were appended, so limit 3 yields "a <- b <- c"
            // even when frames were skipped in between.
            if (++count >= limit) {
                break
            }
        }

        return builder.toString()
    }

}
