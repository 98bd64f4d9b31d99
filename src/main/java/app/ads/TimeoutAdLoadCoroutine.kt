/*
 * Runs one AdRequest for a place and suspends until its listener reports, within a time limit.
 * Every outcome is turned into a LoadResult.
 */
package app.ads

import adconfig.AdPlaceConfig
import ads2.AdBase
import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class TimeoutAdLoadCoroutine(
    private val adPlace: AdPlaceConfig?,
    private val timeoutMs: Long,
    private val context: Context,
    private val preload: Boolean,
    private val loader: BidingAdLoader,
) {

    suspend fun loadInterstitialAdWithTimeout(): LoadResult {
        return try {
            // A missing place yields a failed result without making any request.
            adPlace ?: return LoadResult()
            withTimeout(timeoutMs) {
                waitForAd(adPlace)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LoadResult()
        }
    }

    private suspend fun waitForAd(place: AdPlaceConfig): LoadResult {
        return suspendCancellableCoroutine { continuation ->

            val request = AdRequest(context, place, preload, true)

            request.listener = object : AdLoadListener {

                override fun onStart() {}

                override fun onFailure(code: String) {
                    // After a timeout the continuation is cancelled, so late callbacks see
                    // isActive as false and are dropped instead of resuming twice.
                    if (continuation.isActive) {
                        continuation.resume(LoadResult())
                    }
                }

                override fun onLoaded(adObject: AdBase, reused: Boolean) {
                    if (continuation.isActive) {
                        // The reused value from the request is kept on the ad, where
                        // LoadAdsCoroutine passes it on to the outer listener.
                        adObject.flag = reused
                        continuation.resume(
                            LoadResult(
                                success = true,
                                adObject = adObject
                            )
                        )
                    }
                }
            }

            loader.loaders.add(request)
            request.load()
        }
    }
}
