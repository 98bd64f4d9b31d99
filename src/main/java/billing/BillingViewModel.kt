/*
 * Backs a billing screen: it exposes a small shuffled sample of rate entries as LiveData and
 * offers static entry points that start week, month or year subscriptions or a lifetime purchase.
 * The rate list loads once on an IO coroutine as the view model is built, picking a JSON file name
 * from the stored or device language. Each launch method first asks BillingManager for its first
 * purchase. With none it starts a new purchase flow. With one it matches that purchase's first
 * product ID to show a toast or start an upgrade flow.
 */
package billing

import android.app.Activity
import android.app.Application
import androidx.activity.AppHelpers
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.window.layout.d_2
import billing2.BillingManager
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.data.RateBeanJava
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.helper.basic.ext.helper.PrefsHelper
import debug.DebugLog
import logging.Logger
import utils.PurchaseUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.Locale

class BillingViewModel(app: Application) : AndroidViewModel(app) {

    val ratesLazy = lazy {
        MutableLiveData<List<RateBeanJava>>().also {
            viewModelScope.launch {
                // Parsing and shuffling run on the IO dispatcher, so the result is delivered with
                // postValue rather than setValue.
                withContext(Dispatchers.IO) {
                    //init rates list
                    val language = Locale.getDefault().language
                    Logger.log("device default lang = $language")
                    // A stored "key_cur_language" preference wins; the device language is only the
                    // fallback default. For example, a device set to "ko" with nothing stored
                    // picks rates_ko.json, while a stored "id" picks rates_id.json on any device.
                    // "in" and "id" share one file, and any other code falls back to rates.json.
                    val json = when (PrefsHelper.getInstance().getString("key_cur_language", language)) {
                        "in", "id" -> "rates_id.json"
                        "ko" -> "rates_ko.json"
                        "ja" -> "rates_ja.json"
                        "pt" -> "rates_pt.json"
                        else -> "rates.json"
                    }
                    // The chosen file name and the application are handed to d_2.g, and its result
                    // is parsed into RateBeanJava objects.
                    val list = PurchaseUtils.parseList(
                        RateBeanJava::class.java,
                        d_2.g(getApplication<Application>(), json)
                    )
                    // The list is shuffled in place, so each new view model shows a different
                    // selection. From a list of, say, 12 entries, a random 5 are posted.
                    Collections.shuffle(list)
                    it.postValue(list.subList(0, 5))
                }
            }
        }
    }
    /**
     * Observers get the same LiveData instance the coroutine posts into, and it starts out with no
     * value until the load finishes.
     */
    val rates: MutableLiveData<List<RateBeanJava>> = ratesLazy.value

    companion object {

        @JvmStatic
        fun launchWeekSubscription(activity: Activity, details: ProductDetails?) {
            details ?: return
            // Only the first offer's token is used. A null offer list gives a null token, and an
            // exception from get(0), for example on an empty list, is caught and also yields null.
            // The flow is then launched with that null token.
            val offerToken: String? = try {
                details.subscriptionOfferDetails?.get(0)?.offerToken
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val bm = BillingManager.getInstance()
            // Only the first purchase is considered, and below only its first product ID.
            val purchase = bm.firstPurchase()
            if (purchase == null) {
                BillingManager.getInstance()
                    .launchPurchaseFlow(activity, details, offerToken)
            } else {
                DebugLog.dump(PurchaseUtils.toJson(purchase))
                // Owning the same week plan, in either variant, shows the owned toast. Owning
                // lifetime blocks the change. Any other product goes to the upgrade flow: for
                // example, owning "subs.month" and choosing week passes that purchase and the week
                // details to launchUpgradeFlow.
                when (purchase.products[0]) {
                    "subs.week", "subs.week.premium" -> AppHelpers.showShortToast(R.string.iap_sub_owned_tips, activity)
                    "pro.lifetime" -> AppHelpers.showLongToast(R.string.iap_others_downgrade_or_upgrade__to_lifetime_not_supported, activity)
                    else -> BillingManager.getInstance().launchUpgradeFlow(activity, purchase, details, offerToken)
                }
            }
        }

        /**
         * Same decision path as the week method, but the owned-match branch checks the month
         * product IDs.
         */
        @JvmStatic
        fun launchMonthSubscription(activity: Activity, details: ProductDetails?) {
            details ?: return
            val offerToken: String? = try {
                details.subscriptionOfferDetails?.get(0)?.offerToken
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val bm = BillingManager.getInstance()
            val purchase = bm.firstPurchase()
            if (purchase == null) {
                BillingManager.getInstance()
                    .launchPurchaseFlow(activity, details, offerToken)
            } else {
                DebugLog.dump(PurchaseUtils.toJson(purchase))
                when (purchase.products[0]) {
                    "subs.month", "subs.month.premium" -> AppHelpers.showShortToast(R.string.iap_sub_owned_tips, activity)
                    "pro.lifetime" -> AppHelpers.showLongToast(R.string.iap_others_downgrade_or_upgrade__to_lifetime_not_supported, activity)
                    else -> BillingManager.getInstance().launchUpgradeFlow(activity, purchase, details, offerToken)
                }
            }
        }

        /**
         * Same decision path as the week method, with the owned-match branch checking the year
         * product IDs.
         */
        @JvmStatic
        fun launchYearSubscription(activity: Activity, details: ProductDetails?) {
            details ?: return
            // The offer token is read as in the other methods, through a var, and stays null if
            // the read throws.
            var offerToken: String? = null
            try {
                offerToken = details.subscriptionOfferDetails?.get(0)?.offerToken
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val bm = BillingManager.getInstance()
            val purchase = bm.firstPurchase()
            if (purchase == null) {
                BillingManager.getInstance()
                    .launchPurchaseFlow(activity, details, offerToken)
            } else {
                DebugLog.dump(PurchaseUtils.toJson(purchase))
                when (purchase.products[0]) {
                    "subs.year", "subs.year.premium" -> AppHelpers.showShortToast(R.string.iap_sub_owned_tips, activity)
                    "pro.lifetime" -> AppHelpers.showLongToast(R.string.iap_others_downgrade_or_upgrade__to_lifetime_not_supported, activity)
                    "pro.lifetime" -> AppHelpers.showLongToast(R.string.iap_others_downgrade_or_upgrade__to_lifetime_not_supported, activity)
                    else -> BillingManager.getInstance().launchUpgradeFlow(activity, purchase, details, offerToken)
                }
            }
        }

        /**
         * Any existing purchase stops a lifetime buy. Owning lifetime shows the owned toast;
         * owning anything else shows a long toast and starts no upgrade flow.
         */
        @JvmStatic
        fun launchLifetimePurchase(activity: Activity, details: ProductDetails?) {
            details ?: return
            var bm = BillingManager.getInstance()
            val purchase = bm.firstPurchase()
            if (purchase != null) {
                DebugLog.dump(PurchaseUtils.toJson(purchase))
                when (purchase.products[0]) {
                    "pro.lifetime" -> AppHelpers.showShortToast(R.string.iap_sub_owned_tips, activity)
                    else -> AppHelpers.showLongToast(R.string.iap_lifetime_downgrade_or_upgrade_not_supported, activity)
                }
            } else {
                bm = BillingManager.getInstance()
                // A single ProductDetailsParams is built with no offer token and sent straight to
                // the billing client instead of going through launchPurchaseFlow.
                val productDetailsParamsList: MutableList<BillingFlowParams.ProductDetailsParams> =
                    ArrayList<BillingFlowParams.ProductDetailsParams>()
                productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details).build()
                )
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                // Only the launch response code is logged here; the result of the purchase itself
                // is not handled in this method.
                DebugLog.log("bm launch billing response code = ${bm.billingClient.launchBillingFlow(activity, billingFlowParams).responseCode}")
            }
        }

        /*********** alt ************/
        @JvmStatic
        fun launchWeekSubscriptionAlt(activity: Activity, details: ProductDetails?) {
            // The Alt variants follow the same path as their counterparts above but do not dump
            // the existing purchase to DebugLog.
            details ?: return
            val offerToken: String? = try {
                details.subscriptionOfferDetails?.get(0)?.offerToken
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val bm = BillingManager.getInstance()
            val purchase = bm.firstPurchase()
            if (purchase == null) {
                BillingManager.getInstance().launchPurchaseFlow(activity, details, offerToken)
            } else {
                // Same product matching as launchWeekSubscription: an owned week plan shows a
                // toast, lifetime blocks, and anything else is upgraded.
                when (purchase.products[0]) {
                    "subs.week", "subs.week.premium" -> AppHelpers.showShortToast(R.string.iap_sub_owned_tips, activity)
                    "pro.lifetime" -> AppHelpers.showLongToast(R.string.iap_others_downgrade_or_upgrade__to_lifetime_not_supported, activity)
                    else -> BillingManager.getInstance().launchUpgradeFlow(activity, purchase, details, offerToken)
                }
            }
        }

        /**
         * Month counterpart of the Alt path, matching "subs.month" and "subs.month.premium" as
         * already owned.
         */
        @JvmStatic
        fun launchMonthSubscriptionAlt(activity: Activity, details: ProductDetails?) {
            details ?: return
            val offerToken: String? = try {
                details.subscriptionOfferDetails?.get(0)?.offerToken
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val bm = BillingManager.getInstance()
            val purchase = bm.firstPurchase()
            if (purchase == null) {
                BillingManager.getInstance().launchPurchaseFlow(activity, details, offerToken)
            } else {
                when (purchase.products[0]) {
                    "subs.month", "subs.month.premium" -> AppHelpers.showShortToast(R.string.iap_sub_owned_tips, activity)
                    "pro.lifetime" -> AppHelpers.showLongToast(R.string.iap_others_downgrade_or_upgrade__to_lifetime_not_supported, activity)
                    else -> BillingManager.getInstance().launchUpgradeFlow(activity, purchase, details, offerToken)
                }
            }
        }

        /**
         * Year counterpart of the Alt path. A null details returns early, before any
         * BillingManager call.
         */
        @JvmStatic
        fun launchYearSubscriptionAlt(activity: Activity, details: ProductDetails?) {
            details ?: return
            val offerToken: String? = try {
                details.subscriptionOfferDetails?.get(0)?.offerToken
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val bm = BillingManager.getInstance()
            val purchase = bm.firstPurchase()
            if (purchase == null) {
                BillingManager.getInstance().launchPurchaseFlow(activity, details, offerToken)
            } else {
                // Owned year plans show the owned toast, lifetime shows the not-supported toast,
                // and any other first product ID starts launchUpgradeFlow with the year details.
                when (purchase.products[0]) {
                    "subs.year", "subs.year.premium" -> AppHelpers.showShortToast(R.string.iap_sub_owned_tips, activity)
                    "pro.lifetime" -> AppHelpers.showLongToast(R.string.iap_others_downgrade_or_upgrade__to_lifetime_not_supported, activity)
                    else -> BillingManager.getInstance().launchUpgradeFlow(activity, purchase, details, offerToken)
                }
            }
        }

    }

}
