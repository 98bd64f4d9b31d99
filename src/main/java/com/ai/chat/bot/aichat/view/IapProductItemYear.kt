/*
 * Builds one selectable purchase option for a yearly subscription. Construction logs, inflates the
 * layout into this view and checks seven required children in order, binding the anchor, discount,
 * type and price views. setItemProductDetails then writes a fixed discount, the formatted price
 * and renewal text chosen by trial length. setItemActive toggles the selected state, and both
 * setters assume construction finished without throwing.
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

import logging.Logger

import billing.ProductDetailsHelper
import databinding.IapSkuYearLayoutBinding

class IapProductItemYear : LinearLayoutCompat {
    /**
     * Both constructors call setupViews, so binding is assigned before either setter can be used.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews(context)
    }

    private lateinit var binding: IapSkuYearLayoutBinding
    /**
     * Holds the product from the latest setItemProductDetails call; null before the first one.
     */
    var productDetails: ProductDetails? = null

    var active = false
        private set

    private fun setupViews(context: Context) {
        // Logged on each construction, before inflation, so it also appears when a required child
        // turns out to be missing.
        Logger.log("IapSkuYearItem setupViews")
        LayoutInflater.from(context).inflate(R.layout.iap_sku_year_layout, this)
        // Look up the required child views; the first one missing is reported by its id.
        var missingId = R.id.anchor
        val anchor = ViewBinder.findChildView(R.id.anchor, this)
        if (anchor != null) {
            missingId = R.id.tvDiscount
            val tvDiscount = ViewBinder.findChildView(R.id.tvDiscount, this) as AppCompatTextView?
            if (tvDiscount != null) {
                missingId = R.id.tvDuration
                if ((ViewBinder.findChildView(R.id.tvDuration, this) as AppCompatTextView?) != null) {
                    missingId = R.id.tvDurationUnit
                    if ((ViewBinder.findChildView(R.id.tvDurationUnit, this) as AppCompatTextView?) != null) {
                        missingId = R.id.tv_iap_type
                        val tvIapType = ViewBinder.findChildView(R.id.tv_iap_type, this) as AppCompatTextView?
                        if (tvIapType != null) {
                            missingId = R.id.tvUnitPrice
                            val tvUnitPrice = ViewBinder.findChildView(R.id.tvUnitPrice, this) as AppCompatTextView?
                            if (tvUnitPrice != null) {
                                missingId = R.id.tvUnitPriceWrapper
                                if ((ViewBinder.findChildView(R.id.tvUnitPriceWrapper, this) as RelativeLayout?) != null) {
                                    // The duration, duration unit and wrapper views are required
                                    // but left out of the binding.
                                    binding = IapSkuYearLayoutBinding(this, anchor, tvDiscount, tvIapType, tvUnitPrice)
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId is updated before each lookup, so the message names the first absent id, such
        // as tvDiscount if only anchor was found.
        val resourceName = resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun setItemActive(isActive: Boolean) {
        active = isActive
        // active can be read from outside but is changed only here, and it always matches
        // isSelected.
        isSelected = isActive
    }

    fun setItemProductDetails(productDetails: ProductDetails) {
        this.productDetails = productDetails

        // 36 is fixed in code, not taken from the product, and is formatted into iap_discount.
        val discount = 36
        val discountText = context.getString(R.string.iap_discount, discount)
        binding.tvDiscount.text = discountText

        val unitPrice = ProductDetailsHelper.getFormattedPrice(productDetails)
        binding.tvUnitPrice.text = unitPrice

        val freeTrialPeriod = ProductDetailsHelper.getFreeTrialDays(productDetails)
        // A positive trial value, for example 7, fills iap_auto_renewable_with_trial; zero or
        // below uses iap_auto_renewable.
        if (freeTrialPeriod > 0) {
            val autoRenewText = context.getString(R.string.iap_auto_renewable_with_trial, freeTrialPeriod)
            binding.tvIapType.text = autoRenewText
        } else {
            val autoRenewText = context.getString(R.string.iap_auto_renewable)
            binding.tvIapType.text = autoRenewText
        }
    }

}
