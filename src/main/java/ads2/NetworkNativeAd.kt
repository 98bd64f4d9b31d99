/*
 * Loads one native ad from AdNetwork for a source's unit id and shows it full screen through
 * NativeIntAd or inflated into a container. A successful load keeps the ad, its revenue and a
 * wrapper that destroys it, then reports success; a failure reports the numeric code as a string.
 * Showing in a container takes the ad out of AdManager's cache, which loads the place again.
 */
package ads2

import adcallback.AdShowOptions
import adconfig.AdConfig
import adnetwork.AdNetwork
import adwrapper.AdHolder
import adwrapper.AdWrapper
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads.AdManager
import com.ai.assistant.powerful.chat.bot.audience.nativeads.full.NativeIntAd
import com.ai.chat.bot.aichat.R

/** An ad of the ad network: a plain native ad (title, body, close control). */
open class NetworkNativeAd(place: String, config: AdConfig) : AdBase(place, config) {
    var nativeAd: AdNetwork.NativeAd? = null

    override fun load() {
        network = config!!.adSourceName
        format = config!!.adFormatType
        unitId = config!!.adPlaceId
        reportLoadStart()
        AdNetwork.load(unitId, object : AdNetwork.LoadCallback {
            override fun onLoaded(ad: AdNetwork.NativeAd) {
                nativeAd = ad
                revenue = ad.revenue
                wrapper = AdHolder(AdWrapper { ad.destroy() })
                reportSuccess()
            }

            override fun onFailed(code: Int, message: String) {
                reportFailure(code.toString(), message)
            }
        })
    }

    /**
     * Ready only after a successful load has stored the network ad.
     */
    override fun isReady(): Boolean = loaded && nativeAd != null

    /** Full screen, through NativeIntAd. */
    override fun showOnActivity(activity: Activity): Boolean {
        NativeIntAd.start(activity, place, config!!.adPlaceId)
        // Always true, so AdManager.showAd never reports its "-2" failure for this class.
        return true
    }

    /** Puts the ad into the container; the ad leaves AdManager's cache. */
    override fun show(container: ViewGroup, theme: Int, fullScreen: Boolean, options: AdShowOptions): Boolean {
        // Without a loaded ad nothing is inflated and the container keeps its views.
        val ad = nativeAd ?: return false
        val view = LayoutInflater.from(container.context).inflate(R.layout.ad_native_layout, container, false)
        view.findViewById<TextView>(R.id.ad_native_title)!!.text = ad.title
        view.findViewById<TextView>(R.id.ad_native_body)!!.text = ad.body
        // closeType 1 and 3 are the full-screen ad's countdowns
        val close = view.findViewById<View>(R.id.ad_native_close)!!
        // For example, closeType 3 hides the close control and shows the progress view, closeType
        // 1 hides both, and any other value shows the close control only.
        close.visibility = if (closeType == 1 || closeType == 3) View.GONE else View.VISIBLE
        close.setOnClickListener { dismissListener?.run() }
        view.findViewById<View>(R.id.ad_native_circle_progress_view)!!.visibility = if (closeType == 3) View.VISIBLE else View.GONE
        view.setOnClickListener { reportClick() }
        // Old views are removed first so the container holds only this ad.
        container.removeAllViews()
        container.addView(view)
        AdManager.getInstance().removeShown(this)
        reportShow()
        return true
    }
}
