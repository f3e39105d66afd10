/*
 * Resolves which React Native package to open for a product from three sources in turn: a config
 * saved in shared preferences, a zip bundled in the app assets, and a zip downloaded from the
 * cloud. The saved config is reported at once. The bundled zip is unpacked only if it is newer,
 * and the cloud is asked only when that step yields nothing usable. Both zip paths go through
 * unzipAndSaveConfig, which stores the new config under the preferences key the next run reads
 * first. Once the saved config has been reported, later success, error and progress reports are
 * suppressed, but onComplete still fires.
 */
package com.lanmenex.smartlife.common.react

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ZipUtils
import com.google.gson.reflect.TypeToken
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.lanmenex.smartlife.data.repository.data.SPUtils
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback
import com.lanmenex.smartlife.sdk.product.WCloudProductManager
import com.lanmenex.smartlife.sdk.product.entity.WCloudDevicePanelInfo
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

/**
 * deviceId is written into each reported package, while productId alone selects the preferences
 * key, the bundled module and the cloud version, so all devices of one product share one stored
 * package.
 */
class ReactNativeTask constructor(
        val context: Context,
        private val deviceId: String,
        private val productId: String
) : Runnable {
    private val productManager = WCloudProductManager()

    /**
     * 存在本地的配置信息
     */
    private var packageInfo: PackageInfo? = null

    /**
     * Read at each report, so it must be set before run(). When it is null, every step still runs
     * and saves its results, but nothing is reported.
     */
    var onResultListener: OnResultListener? = null

    /**
     * Set only when run() reports a saved package. After that, onSuccess, onError and onProgress
     * are skipped everywhere so the caller gets one answer, while onComplete is still sent.
     */
    private var isCallSuccess = false

    private var downloadTask: DownloadTask? = null

    override fun run() {
        val localConfigInfo = readLocateSaveConfig()
        if (localConfigInfo != null) {
            packageInfo = localConfigInfo
            isCallSuccess = true
            LogUtils.e("已经有一个本地包，先打开, 版本号：" + localConfigInfo.version)
            // Reported without checking isAvailable(), so a saved config with neither module name
            // nor bundle path still reaches onSuccess.
            onResultListener?.onSuccess(localConfigInfo)
        }
        // Compared against the saved version. With nothing saved, any bundled module that has a
        // version counts as newer.
        val zipConfigInfo = readLocateZipConfig(localConfigInfo?.version)
        // A usable bundled package ends the run here, so the cloud is not asked.
        // unzipAndSaveConfig has already replaced the saved config with this one.
        if (zipConfigInfo != null && zipConfigInfo.isAvailable()) {
            packageInfo = zipConfigInfo
            onResultListener?.let {
                if (!isCallSuccess) {
                    it.onSuccess(zipConfigInfo)
                }
                it.onComplete()
            }
            return
        }
        // Reached when the bundled zip is absent, not newer, or fails to unpack. The version
        // passed is the saved one, not the bundled one.
        readeCloudConfig(localConfigInfo?.version)
    }

    private fun readLocateSaveConfig(): PackageInfo? {
        val key = getKey()
        val wjson = SPUtils.get().getString(key,null)
        return wjson?.let {
            val packageInfo = GsonUtils.fromJson(it, PackageInfo::class.java)
            // The preferences key holds only productId, so the stored deviceId may belong to
            // another device of the same product. It is replaced with this task's.
            packageInfo.deviceId = deviceId
            return packageInfo
        }
    }

    private fun readLocateZipConfig(version: String?): PackageInfo? {
        try {
            // TypeToken keeps the generic list type at runtime so Gson can build
            // WCloudDevicePanelInfo elements.
            val type = object : TypeToken<List<WCloudDevicePanelInfo?>?>() {}.type
            // The asset list is read on every run. A missing file or bad JSON is caught below and
            // yields null.
            val modules = InputStreamReader(context.assets.open("included/modules.json")).use { json ->
                GsonUtils.fromJson<List<WCloudDevicePanelInfo>>(json, type)
            }
            // The first entry whose productKey equals productId wins. No match leaves matchModule
            // null, which isNewer treats as not newer.
            val matchModule = modules?.firstOrNull {
                it.productKey == productId
            }
            // Unpacked only when newer than the saved package, so a newer cloud download stays
            if (isNewer(matchModule?.version, version)) {
                // A bundled module without a file throws here and is handled by the catch below
                val fileUrl = matchModule?.fileUrl!!
                if (fileUrl.isNotEmpty()) {
                    LogUtils.e("本地有新版本zip包，去解压")
                    val rnFloader = File(context.filesDir, RN_FOLDER_NAME)
                    FileUtils.createOrExistsDir(rnFloader)
                    // The copy goes to filesDir/rn_files/p_<productId>.zip, the same path the
                    // cloud download uses, so each copy overwrites the previous zip.
                    val rnFile = File(rnFloader, "${getKey()}.zip")
                    val inputStream = context.assets.open(fileUrl)
                    // available() serves as the total size for progress. For example, a fraction
                    // of 0.5 with 4000 bytes reports offset 2000 and 50 percent.
                    val totalLength = inputStream.available().toLong()
                    val isSuccess = FileIOUtils.writeFileFromIS(rnFile, inputStream) { fraction ->
                        onResultListener?.let {
                            // Progress is reported only when no saved package was reported in
                            // run().
                            if (!isCallSuccess) {
                                it.onProgress(totalLength, (fraction * totalLength).toLong(), (fraction * 100).toInt())
                            }
                        }
                    }
                    if (isSuccess) {
                        // isNewer returned true, so the version is non-null here. A failed write
                        // falls through to return null.
                        return unzipAndSaveConfig(matchModule!!.version!!, rnFile, rnFloader)
                    }
                }
            }
            LogUtils.d("本地zip包没有新版本")
            return null
        } catch (e: Exception) {
            LogUtils.e(e)
            return null
        }
    }

    private fun readeCloudConfig(version: String?) {
        productManager.fetchProductUIVersion(productId, object : WCloudHttpCallback<WCloudDevicePanelInfo> {
            override fun argHttpSuccessCallback(panelInfo: WCloudDevicePanelInfo?) {
                // Any difference counts, not only a newer one: saved 1.0.2 and cloud 1.0.1 still
                // triggers a download. A null panelInfo goes to the else branch.
                if (panelInfo != null && panelInfo.version != version) {
                    val targetPath = getKey()
                    val targetFileName = "$targetPath.zip"
                    LogUtils.d("target fileName :: $targetFileName")
                    val parentFile = File(context.filesDir, RN_FOLDER_NAME)
                    FileUtils.createOrExistsDir(parentFile)
                    downloadTask = DownloadTask.Builder(panelInfo.fileUrl, parentFile)
                        .setFilename(targetFileName)
                        .setMinIntervalMillisCallbackProcess(30) // 下载中回调的间隔
                        .setPassIfAlreadyCompleted(false)
                        .setConnectionCount(1) // 下载线程数
                        .build().also {
                            // Tagged with the same key that names the file and the preferences
                            // entry.
                            it.tag = targetPath
                        }
                    downloadTask?.execute(object : DownloadListener1() {
                        override fun taskStart(
                            task: DownloadTask,
                            model: Listener1Assist.Listener1Model
                        ) {
                        }

                        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}
                        override fun connected(
                            task: DownloadTask,
                            blockCount: Int,
                            currentOffset: Long,
                            totalLength: Long
                        ) {}

                        override fun progress(
                            task: DownloadTask,
                            currentOffset: Long,
                            totalLength: Long
                        ) {
                            onResultListener?.let {
                                if (!isCallSuccess) {
                                    // Percent uses float division, so 512 of 2048 bytes gives 25.
                                    it.onProgress(totalLength, currentOffset, (currentOffset.toFloat() / totalLength * 100).toInt())
                                }
                            }
                        }

                        override fun taskEnd(
                            task: DownloadTask,
                            cause: EndCause,
                            realCause: java.lang.Exception?,
                            model: Listener1Assist.Listener1Model
                        ) {
                            when (cause) {
                                EndCause.COMPLETED -> {
                                    if (task.file != null) {
                                        // The cloud version names the unpack folder and is saved
                                        // as the package version. The downloaded zip's own folder
                                        // is used as the parent.
                                        val info = unzipAndSaveConfig(panelInfo.version, task.file!!, task.file!!.parentFile!!)
                                        onResultListener?.let {
                                            // A zip that lacks index.android.bundle or
                                            // module.json, or fails to unpack, gives null and is
                                            // reported as error -1.
                                            if (info == null) {
                                                if (!isCallSuccess) {
                                                    it.onError(-1, "数据错误")
                                                }
                                            } else {
                                                if (info.isAvailable() && !isCallSuccess) {
                                                    info.deviceId = deviceId
                                                    it.onSuccess(info)
                                                }
                                            }
                                            it.onComplete()
                                        }
                                    } else {
                                        onResultListener?.let {
                                            if (!isCallSuccess) {
                                                // Code -2 sets a missing downloaded file apart from
                                                // unpack and network failures, which use -1.
                                                it.onError(-2, realCause?.message ?: "文件保存出错")
                                            }
                                            it.onComplete()
                                        }
                                    }
                                }
                                EndCause.ERROR -> {
                                    onResultListener?.let {
                                        if (!isCallSuccess) {
                                            // Download failures report -1 with the underlying
                                            // message when one exists.
                                            it.onError(-1, realCause?.message ?: "数据错误")
                                        }
                                        it.onComplete()
                                    }
                                }
                                else -> {}
                            }
                        }
                    })
                } else {
                    LogUtils.d("与本地版本一致")
                    // packageInfo here can only be the saved config, because a usable bundled one
                    // returned earlier. isCallSuccess is true whenever a saved config exists, so
                    // this error fires only when nothing was saved.
                    if (!isCallSuccess && (this@ReactNativeTask.packageInfo == null || this@ReactNativeTask.packageInfo!!.isAvailable().not())) {
                        onResultListener?.onError(-1, "数据错误")
                    }
                    onResultListener?.onComplete()
                }
            }

            override fun argHttpFailureCallback(error: WCloudHTTPError?) {
                onResultListener?.let {
                    if (!isCallSuccess) {
                        // A null error still reports -1 with a fixed message.
                        it.onError(error?.errorCode ?: -1, error?.errorMsg ?: "data error")
                    }
                    it.onComplete()
                }
            }
        })
    }

    private fun unzipAndSaveConfig(version:String, sourceZipFile: File, targetParentFile: File): PackageInfo? {
        try {
            // Extracts into p_<productId>_<MD5 of version>, so each version gets its own folder
            // and unpacking the same version again targets the same folder.
            val targetDirectoryName = getKey() + "_" + EncryptUtils.encryptMD5ToString(version)
            val targetDirectoryFile = File(targetParentFile, targetDirectoryName)
            ZipUtils.unzipFile(sourceZipFile,targetDirectoryFile)
            if (targetDirectoryFile.exists() && targetDirectoryFile.isDirectory) {
                val jsBundle = File(targetDirectoryFile, "index.android.bundle")
                val moduleJson = File(targetDirectoryFile, "module.json")
                // Both files must sit as plain files at the top of the unpacked folder. Otherwise
                // null is returned and nothing is saved.
                if (jsBundle.exists() && jsBundle.isFile && moduleJson.exists() && moduleJson.isFile) {
                    val jsonStr = ConvertUtils.inputStream2String(FileInputStream(moduleJson), "utf-8")
                    val info = PackageInfo(deviceId, productId)
                    info.jsBundlePath = jsBundle.path
                    // moduleName and pluginVersion come from the name and version fields of
                    // module.json, while version is the package version passed in.
                    info.moduleName = JsonUtils.getString(jsonStr, "name")
                    info.pluginVersion = JsonUtils.getString(jsonStr, "version")
                    info.version = version
                    // Saving here makes this package the one readLocateSaveConfig returns on the
                    // next run, replacing the earlier entry.
                    SPUtils.get().putString(getKey(),GsonUtils.toJson(info))
                    return info
                }
            }
        }catch (e: Exception) {
            LogUtils.e(e)
        }
        return null
    }

    /**
     * For example, productId abc gives p_abc, which serves as the preferences key, the zip name
     * and the unpack folder prefix.
     */
    private fun getKey() = "$KEY_PRODUCT_PREFIX$productId"

    /** Compares dotted versions part by part (1.0.10 is newer than 1.0.9); any version is newer than none. */
    private fun isNewer(version: String?, than: String?): Boolean {
        val parts = version?.split(".") ?: return false
        val thanParts = than?.split(".") ?: return true
        for (i in 0 until maxOf(parts.size, thanParts.size)) {
            // Missing or non-numeric parts count as 0, so 1.2 and 1.2.0 are equal and 1.x equals
            // 1.0.
            val a = parts.getOrNull(i)?.toIntOrNull() ?: 0
            val b = thanParts.getOrNull(i)?.toIntOrNull() ?: 0
            if (a != b) return a > b
        }
        // Equal versions are not newer, so a bundled version that has already been saved is not
        // unpacked again.
        return false
    }

    companion object {
        private const val KEY_PRODUCT_PREFIX = "p_"
        private const val RN_FOLDER_NAME = "rn_files"
    }
}
