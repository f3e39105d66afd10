/*
 * Starts an app update either by opening the Play Store listing or by downloading an APK and
 * passing it to the installer. upgradeApp reads the "channel" meta-data, and it skips the download
 * only when that value is "google" and the store intent starts. Otherwise the download runs on a
 * single background thread. Progress callbacks are forwarded to the caller on the main thread
 * through MainThreadExecutor. A finished file goes to AppUtils.installApp, and failures are
 * reported through onError.
 */
package com.lanmenex.smartlife.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode

/**
 * 应用更新逻辑
 */
class AppUpgradeUtils private constructor() {
    companion object {
        @JvmStatic
        val instance: AppUpgradeUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AppUpgradeUtils()
        }
    }

    interface DownloadListener {
        fun onError(message: String)
        fun progress(currentOffset: Long, totalLength: Long, percent: Int)
    }

    /**
     * With one worker thread, repeated upgradeApp calls queue their downloads one after another
     * instead of running them in parallel.
     */
    private val mExecutor: Executor by lazy {
        Executors.newSingleThreadExecutor()
    }

    private val mMainExecutor: MainThreadExecutor by lazy {
        MainThreadExecutor()
    }

    fun upgradeApp(context: Context, downloadUrl: String, downloadListener: DownloadListener? = null) {
        val channel: String? = MetaDataUtils.getMetaDataInApp("channel")
        // Because of short-circuiting, openGooglePlay is only tried for the google channel, and if
        // starting the store fails the code falls back to the direct download.
        if ("google" != channel || !openGooglePlay(context)) {
            mExecutor.execute {
                downloadFromUrl(context, downloadUrl, downloadListener)
            }
        }
    }

    private fun openGooglePlay(context: Context): Boolean {
        try {
            val uri: Uri = Uri.parse("market://details?id=${context.packageName}")
            val marketIntent = Intent(Intent.ACTION_VIEW, uri)
            marketIntent.setPackage("com.android.vending")
            // The flag lets startActivity work when the context is not an Activity, such as the
            // application context.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(marketIntent)
            return true
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        return false
    }

    private fun downloadFromUrl(context: Context, downloadUrl: String, progressListener: DownloadListener? = null) {
        // A URL without ".apk" anywhere in it is ignored silently, and no listener callback fires.
        if (!downloadUrl.contains(".apk")) {
            return
        }
        // The first 0/0/0 progress call marks the start before any bytes arrive.
        mMainExecutor.execute {
            progressListener?.progress(0L, 0L, 0)
        }

        val task = DownloadTask.Builder(downloadUrl, context.cacheDir)
                .setFilename("${context.packageName}.apk")
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(500)
                // do re-download even if the task has already been completed in the past.
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .build()

        task.execute(object : DownloadListener1() {
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {

            }

            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {

            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                progressListener?.run {
                    mMainExecutor.execute {
                        // The percent is computed in Long before toInt, so 250 of 1000 bytes gives
                        // 100*250/1000 = 25. An unknown total length of 0 yields 0 instead of
                        // dividing by zero.
                        progress(currentOffset, totalLength, if (totalLength > 0) (100 * currentOffset / totalLength).toInt() else 0)
                    }
                }
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                when(cause) {
                    EndCause.COMPLETED -> {
                        val file = task.file
                        // A completed task that has no file reference is reported as an error
                        // rather than installed.
                        if (file != null) {
                            AppUtils.installApp(file)
                        } else {
                            progressListener?.onError("download file save error")
                        }
                    }
                    EndCause.ERROR, EndCause.PRE_ALLOCATE_FAILED -> {
                        // Falls back to a generic message when there is no exception or no
                        // message.
                        progressListener?.onError(realCause?.message ?: "download error")
                    }
                    else -> {

                    }
                }
            }
        })
    }
}
