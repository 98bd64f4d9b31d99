/*
 * Builds one selectable purchase option for a monthly subscription. Construction inflates the
 * layout into this view, checks four required children in turn and keeps the type and price views
 * in a binding. setItemProductDetails stores the product, shows its formatted price and picks the
 * renewal text from its trial length. setItemActive toggles the selected state.
 */
package com.ai.chat.bot.aichat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.ai.chat.bot.aichat.R
import com.android.billingclient.api.ProductDetails
import com.helper.basic.ext.helper.ViewBinder

import billing.ProductDetailsHelper
import databinding.IapSkuMonthLayoutBinding

class IapProductItemMonth : LinearLayoutCompat {

    /**
     * Each constructor runs setupViews, so a missing child makes creating the view itself fail,
     * rather than a later setter.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews(context)
    }

    private lateinit var binding: IapSkuMonthLayoutBinding
    var productDetails: ProductDetails? = null

    var active = false
        private set

    private fun setupViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.iap_sku_month_layout, this)
        // Look up the required child views; the first one missing is reported by its id.
        var missingId = R.id.tvDuration
        // tvDuration and tvDurationUnit are checked only for presence and are not kept in the
        // binding.
        if ((ViewBinder.findChildView(R.id.tvDuration, this) as AppCompatTextView?) != null) {
            missingId = R.id.tvDurationUnit
            if ((ViewBinder.findChildView(R.id.tvDurationUnit, this) as AppCompatTextView?) != null) {
                missingId = R.id.tv_iap_type
                val tvIapType = ViewBinder.findChildView(R.id.tv_iap_type, this) as AppCompatTextView?
                if (tvIapType != null) {
                    missingId = R.id.tvUnitPrice
                    val tvUnitPrice = ViewBinder.findChildView(R.id.tvUnitPrice, this) as AppCompatTextView?
                    if (tvUnitPrice != null) {
                        binding = IapSkuMonthLayoutBinding(this, tvIapType, tvUnitPrice)
                        return
                    }
                }
            }
        }
        // The error names the id that failed, for example tvUnitPrice when every earlier lookup
        // succeeded.
        val resourceName = resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun setItemActive(isActive: Boolean) {
        active = isActive
        // active mirrors isSelected for callers and can only be changed here.
        isSelected = isActive
    }

    fun setItemProductDetails(productDetails: ProductDetails) {
        this.productDetails = productDetails

        val unitPrice = ProductDetailsHelper.getFormattedPrice(productDetails)
        binding.tvUnitPrice.text = unitPrice

        // A trial value of, say, 7 is passed into iap_auto_renewable_with_trial; zero or less
        // picks the plain iap_auto_renewable text.
        val freeTrialPeriod = ProductDetailsHelper.getFreeTrialDays(productDetails)
        if (freeTrialPeriod > 0) {
            val autoRenewText = context.getString(R.string.iap_auto_renewable_with_trial, freeTrialPeriod)
            binding.tvIapType.text = autoRenewText
        } else {
            val autoRenewText = context.getString(R.string.iap_auto_renewable)
            binding.tvIapType.text = autoRenewText
        }
    }

}
