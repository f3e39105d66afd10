/*
 * Callbacks through which a package lookup reports its result, progress and end.
 */
package com.lanmenex.smartlife.common.react

interface OnResultListener {
    fun onSuccess(packageInfo: PackageInfo)
    fun onError(code: Int, message: String)
    fun onProgress(total: Long, currentOffset: Long, percent: Int)
    fun onComplete()
}
