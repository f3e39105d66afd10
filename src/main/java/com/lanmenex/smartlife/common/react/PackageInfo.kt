/*
 * Describes one resolved React Native package for a device and product, as saved in preferences
 * and handed to listeners.
 */
package com.lanmenex.smartlife.common.react

data class PackageInfo(
        var deviceId: String,
        val productId: String,
        var moduleName: String? = null,
        var jsBundlePath: String? = null,
        var version: String? = null,
        var pluginVersion: String? = null,
        var virtual: Boolean = false
) {
    constructor(deviceId: String, productId: String) : this(deviceId, productId, null, null, null, null, false)

    /**
     * A package is usable when a module name or a bundle path is set.
     */
    internal fun isAvailable(): Boolean {
        return !moduleName.isNullOrEmpty() || !jsBundlePath.isNullOrEmpty()
    }
}
