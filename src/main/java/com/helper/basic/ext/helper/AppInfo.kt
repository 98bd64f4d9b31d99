/*
 * Asks the package manager on every call; versionName is null when the package declares none.
 */
package com.helper.basic.ext.helper

import common.AppContextHolder

object AppInfo {
    @JvmStatic
    fun getVersionName(): String? {
        val context = AppContextHolder.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
