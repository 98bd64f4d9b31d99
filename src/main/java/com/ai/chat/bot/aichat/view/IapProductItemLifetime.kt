/*
 * Builds one selectable purchase option for a lifetime product. Construction inflates the layout
 * into this view, checks that each required child exists and binds the ones it later writes.
 * setItemProductDetails then fills the discount and price text from a ProductDetails, and
 * setItemActive marks the option chosen. Both rely on construction having assigned binding without
 * throwing.
 */
package com.ai.chat.bot.aichat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.ai.chat.bot.aichat.R
import com.android.billingclient.api.ProductDetails
import com.helper.basic.ext.helper.ViewBinder

import billing.ProductDetailsHelper
import databinding.IapSkuLifetimeLayoutBinding

class IapProductItemLifetime : LinearLayoutCompat {
    /**
     * Both constructors call setupViews, so the layout and binding exist before any setter can
     * run.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews(context)
    }

    private lateinit var binding: IapSkuLifetimeLayoutBinding
    var productDetails: ProductDetails? = null

    var active = false
        private set

    private fun setupViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.iap_sku_lifetime_layout, this)
        // Look up the required child views; the first one missing is reported by its id.
        var missingId = R.id.anchor
        val anchor = ViewBinder.findChildView(R.id.anchor, this)
        if (anchor != null) {
            missingId = R.id.tvDiscount
            val tvDiscount = ViewBinder.findChildView(R.id.tvDiscount, this) as AppCompatTextView?
            if (tvDiscount != null) {
                missingId = R.id.tvDuration
                if ((ViewBinder.findChildView(R.id.tvDuration, this) as AppCompatTextView?) != null) {
                    missingId = R.id.tv_iap_type
                    if ((ViewBinder.findChildView(R.id.tv_iap_type, this) as AppCompatTextView?) != null) {
                        missingId = R.id.tvUnitPrice
                        val tvUnitPrice = ViewBinder.findChildView(R.id.tvUnitPrice, this) as AppCompatTextView?
                        if (tvUnitPrice != null) {
                            missingId = R.id.tvUnitPriceWrapper
                            if ((ViewBinder.findChildView(R.id.tvUnitPriceWrapper, this) as RelativeLayout?) != null) {
                                // Only anchor, tvDiscount and tvUnitPrice are kept; the duration,
                                // type and wrapper views only have to be present.
                                binding = IapSkuLifetimeLayoutBinding(this, anchor, tvDiscount, tvUnitPrice)
                                return
                            }
                        }
                    }
                }
            }
        }
        // missingId still holds the last id tried, so if tvDuration is absent the message names
        // that id.
        val resourceName = resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun setItemActive(isActive: Boolean) {
        active = isActive
        // isSelected switches the view's selected drawable state; active mirrors it, and its
        // private setter means only this method changes it.
        isSelected = isActive
    }

    fun setItemProductDetails(productDetails: ProductDetails) {
        this.productDetails = productDetails

        // The 70 is fixed here rather than read from productDetails, then formatted into
        // iap_discount.
        val discount = 70
        val discountText = context.getString(R.string.iap_discount, discount)
        binding.tvDiscount.text = discountText

        val unitPrice = ProductDetailsHelper.getFormattedPrice(productDetails)
        binding.tvUnitPrice.text = unitPrice
    }

}
