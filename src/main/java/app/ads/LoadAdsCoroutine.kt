/*
 * Requests a primary and a fallback ad place at the same time, waits for both outcomes, then gives
 * the listener the loaded ad with the highest revenue, or a failure. Each request runs on the main
 * thread through TimeoutAdLoadCoroutine. That class turns a null place, a timeout or an error into
 * an unsuccessful LoadResult, so awaitAll always gets two results.
 */
package app.ads

import adconfig.AdPlaceConfig
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class LoadAdsCoroutine(
    private val placeId: String,
    private val loader: BidingAdLoader,
    private val context: Context,
    private val adPlace: AdPlaceConfig?,
    private val preload: Boolean,
    private val timeoutMs: Long,
    private val fallbackAdPlace: AdPlaceConfig?,
    private val listener: AdLoadListener?
) {

    suspend fun loadAds(scope: CoroutineScope) {
        val deferreds = listOf(
            scope.async {
                withContext(Dispatchers.Main) {
                    TimeoutAdLoadCoroutine(
                        adPlace = adPlace,
                        timeoutMs = timeoutMs,
                        context = context,
                        preload = preload,
                        loader = loader,
                    ).loadInterstitialAdWithTimeout()
                }
            },
            scope.async {
                withContext(Dispatchers.Main) {
                    TimeoutAdLoadCoroutine(
                        adPlace = fallbackAdPlace,
                        timeoutMs = timeoutMs,
                        context = context,
                        preload = preload,
                        loader = loader,
                    ).loadInterstitialAdWithTimeout()
                }
            }
        )

        // awaitAll waits for the slower of the two requests, and each request has its own
        // timeoutMs limit.
        val results = if (deferreds.isEmpty()) emptyList() else deferreds.awaitAll()

        withContext(Dispatchers.Main) {
            // Both places are requested in parallel; the loaded result with the highest revenue wins
            val bestAd = results.filter { it.success && it.adObject != null }.maxByOrNull { it.adObject!!.revenue }

            // On equal revenue maxByOrNull keeps the first entry, so the primary place wins; for
            // example, primary revenue 2 and fallback revenue 5 pick the fallback ad.
            if (bestAd?.adObject != null) {
                listener?.onLoaded(bestAd.adObject, bestAd.adObject.flag)
            } else {
                listener?.onFailure("-100")
            }

            // The loading flag for the primary place is cleared after either outcome is reported.
            AdManager.getInstance().setLoading(adPlace, false)
        }
    }
}
