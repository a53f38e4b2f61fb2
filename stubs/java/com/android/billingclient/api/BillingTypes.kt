// Stand-in for Play Billing: the result, purchase and listener types.
package com.android.billingclient.api

class BillingResult(@JvmField val responseCode: Int, @JvmField val debugMessage: String = "") {
    fun getResponseCode() = responseCode
    fun getDebugMessage() = debugMessage
}

/**
 * Takes no signature, unlike Play Billing's Purchase(json, signature).
 */
class Purchase(val originalJson: String)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(result: BillingResult, list: MutableList<SkuDetails>?)
}
