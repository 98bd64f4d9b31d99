package app.ads

import adcallback.ShowListener
import android.app.Activity

/** The app's ads: their places, the loaded ads, and showing them. */
class AdManager private constructor() {
    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance() = instance
    }

    /** Shows the place's loaded ad, or tells the listener that none could be shown. */
    fun showAd(activity: Activity, placeId: String, preload: Boolean, listener: ShowListener) {
        listener.onShowFailed("-1")
    }
}
