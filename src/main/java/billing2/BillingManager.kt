/*
 * Tracks the store's purchases per product type and answers hasPurchases from them. The lazily
 * made singleton connects the billing client at creation. A successful setup and every purchases
 * update run queryPurchases, which asks for in-app and subscription purchases asynchronously and
 * stores each OK answer under its type. Until an answer arrives the map is empty and hasPurchases
 * is false.
 */
package billing2

import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import common.AppContextHolder
import java.util.concurrent.ConcurrentHashMap

// The purchase state, as the store's billing client reports it. With no store nothing is bought.
class BillingManager private constructor() : BillingClientStateListener, PurchasesUpdatedListener {

    // the store's purchases by product type (in-app, subscription)
    private val purchases = ConcurrentHashMap<String, List<Purchase>>()

    private val billingClient: BillingClient = BillingClient.newBuilder(AppContextHolder.getContext())
        .enablePendingPurchases()
        .setListener(this)
        .build()

    init {
        billingClient.startConnection(this)
    }

    /**
     * Only PURCHASED counts, so a lone pending subscription gives false.
     */
    fun hasPurchases(): Boolean =
        purchases.values.any { list -> list.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            queryPurchases()
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onPurchasesUpdated(result: BillingResult, list: List<Purchase>?) {
        // Rather than using the update's list, both types are queried again so the map matches the
        // store.
        queryPurchases()
    }

    fun queryPurchases() {
        for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            billingClient.queryPurchasesAsync(params) { result, list ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    onPurchasesQueried(type, list)
                }
            }
        }
    }

    // the store's answer to a purchases query; a test hands purchases in here
    @VisibleForTesting
    internal fun onPurchasesQueried(productType: String, list: List<Purchase>) {
        purchases[productType] = list
    }

    companion object {
        /**
         * Built on the first getInstance, when AppContextHolder must already hold a context.
         */
        private val manager by lazy { BillingManager() }

        @JvmStatic
        fun getInstance(): BillingManager = manager
    }
}
