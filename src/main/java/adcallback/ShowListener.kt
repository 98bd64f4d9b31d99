/*
 * Callbacks for one show attempt; AdManager.showAd reports a missing ad through
 * onShowFailed("-1").
 */
package adcallback

/** Told what becomes of an ad that was asked to show. */
interface ShowListener {
    fun onAdShown()

    fun onShowFailed(code: String)

    fun onAdClicked()

    fun onAdClosed()
}
