// Stand-in for Play Billing: a client that connects at once and never completes a purchase, so the app stays unpaid.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import org.json.JSONObject

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_DISCONNECTED = -1
        const val ITEM_UNAVAILABLE = 4
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        /**
         * Unlike Play Billing, which throws here without a listener or with pending purchases not
         * enabled, this stub builds anyway.
         */
        fun build() = BillingClient(listener)
    }

    private var ready = false

    fun startConnection(listener: BillingClientStateListener) {
        ready = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        if (!ready) return listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null)
        val list = params.skusList.mapTo(ArrayList()) {
            // Unlike Play Billing, the details hold no price, and the title is just the sku id.
            SkuDetails(JSONObject().put("productId", it).put("type", params.skuType).put("title", it).toString())
        }
        listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), list)
    }

    // The purchase sheet is always dismissed: the listener hears USER_CANCELED, no purchase is made.
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        return BillingResult(BillingResponseCode.OK)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}
