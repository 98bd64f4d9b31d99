/*
 * Reads BaseApplication.appContext afresh on each call rather than caching it.
 */
package common

import android.content.Context
import v3.BaseApplication

// Gives out the application context that BaseApplication keeps.
object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = BaseApplication.appContext
}
