/*
 * Stores the application context statically in onCreate; reading appContext before then throws,
 * because the lateinit field is unset.
 */
package v3

import android.app.Application
import android.content.Context

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    companion object {
        // the application context, given out by common.AppContextHolder
        lateinit var appContext: Context
            private set
    }
}
