/*
 * Formats the current thread's call chain as a short debug string, skipping the trace machinery's
 * own frames and generated $default methods.
 */
package cn.obvolor.util

import androidx.annotation.IntRange

/**
 * 调试用方法调用链追溯工具类
 */
object DebugMethodTrace {
    fun stackTrace(self: Any, @IntRange(from = 2L) limit: Int = 3): String {
        val sb = StringBuilder()
        var count = 0
        for ((calledCount, stackTraceElement) in Thread.currentThread().stackTrace.withIndex()) {
            // 跳过前 4 层（Thread.getStackTrace、本方法等）
            if (calledCount < 4) {
                continue
            }

            // 带默认参数的方法会生成 $default 方法，这种方法会被忽略
            if (stackTraceElement.methodName.contains("\$default")) {
                continue
            }

            // 多个调用之间用 <- 连接
            if (count > 0) {
                sb.append(" <- ")
            }

            // 同类不显示类名，达到一目了然的目的
            if (self.javaClass.name != stackTraceElement.className) {
                sb.append(stackTraceElement.className).append(".")
            }

            // 去掉 internal 方法名上的模块后缀
            sb.append(stackTraceElement.methodName.replace("\$app_debug", ""))

            // count rises only for appended frames, so skipped ones do not use up the limit; a
            // stack shorter than limit simply yields fewer entries.
            if (++count >= limit) {
                break
            }
        }

        return sb.toString()
    }
}
