/*
 * Runs each given Runnable on the Android main thread by posting it to a main-looper Handler, and
 * ignores null commands.
 */
package com.lanmenex.smartlife.common.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor: Executor {
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun execute(command: Runnable?) {
        command?.run { mHandler.post(this) }
    }
}
