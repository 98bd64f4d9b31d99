package app.ads

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import ads2.AdBase
import adconfig.AdPlaceConfig

class AdvAdLoader : AdLoader {
    val loaders = arrayListOf<AdRequest>()

    /**
     * - Lấy config từ AdManager
     * - Kiểm tra giới hạn hiển thị (limited)
     * - Gọi listener để thông báo trạng thái
     * - Dùng quảng cáo đã tải sẵn nếu có, nếu không thì tải trên luồng nền
     */
    override fun load(
        context: Context,
        adPlaceId: String,
        preload: Boolean,
        timeoutMs: Long,
        listener: AdLoadListener?
    ): AdLoader {
        // Get configuration
        val placeConfig = AdManager.getInstance().getAdPlace(adPlaceId)

        // Check loading
        if (AdManager.getInstance().isLoading(placeConfig)) {
            // A place that is loading fails with "-110" before onStart, so the listener never sees
            // onStart for it.
            listener?.onFailure("-110")
            return this
        }
        listener?.onStart()

        // Check cache
        val cachedAd = AdManager.getInstance().getCachedAd(adPlaceId)
        // A cached ad is delivered at once as reused, without setLoading.
        if (cachedAd != null) {
            listener?.onLoaded(cachedAd, true)
            return this
        }

        // Loading runs off the main thread, but every listener callback below is posted on Main.
        CoroutineScope(Dispatchers.IO).launch {
            val result = loadAdWithTimeout(context, placeConfig, preload, timeoutMs)
            withContext(Dispatchers.Main) {
                val adObject = result.adObject
                if (result.success && adObject != null) {
                    listener?.onLoaded(adObject, adObject.flag)
                } else {
                    // "-100" covers a null config, a timeout and a failed load alike.
                    listener?.onFailure("-100")
                }
                // This runs after every background attempt, whether it succeeded or failed.
                AdManager.getInstance().setLoading(placeConfig, false)
            }
        }
        return this
    }

    private suspend fun loadAdWithTimeout(
        context: Context, config: AdPlaceConfig?, preload: Boolean,
        timeout: Long
    ): LoadResult = withContext(Dispatchers.Main) {
        if (config == null) return@withContext LoadResult()
        try {
            // On timeout, withTimeout cancels the suspended load. The catch below turns that into
            // a failed LoadResult.
            return@withContext withTimeout(timeout) {
                loadAdInstance(context, config, preload)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LoadResult()
    }

    private suspend fun loadAdInstance(
        context: Context,
        config: AdPlaceConfig,
        preload: Boolean
    ): LoadResult {
        return suspendCancellableCoroutine { continuation ->
            val request = AdRequest(context, config, preload, false)
            request.listener = object : AdLoadListener {
                override fun onLoaded(adObject: AdBase, reused: Boolean) {
                    // After a timeout or an earlier callback the continuation is no longer active,
                    // and resuming it again would throw.
                    if (continuation.isActive) {
                        adObject.flag = reused
                        continuation.resume(LoadResult(true, adObject))
                    }
                }

                override fun onStart() {}

                override fun onFailure(code: String) {
                    if (continuation.isActive) {
                        continuation.resume(LoadResult())
                    }
                }
            }
            // Each created request is kept so that destroy() can release it.
            loaders.add(request.load())
        }
    }

    override fun destroy() {
        try {
            loaders.forEach {
                it.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
