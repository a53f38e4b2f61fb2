// Stand-in for Play Billing: what a purchase flow is started with.
package com.android.billingclient.api

class BillingFlowParams internal constructor(val skuDetails: SkuDetails?, val obfuscatedAccountId: String?) {
    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null
        private var accountId: String? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun setObfuscatedAccountId(id: String) = apply { accountId = id }
        /**
         * Builds with no SkuDetails set, where Play Billing's build() throws.
         */
        fun build() = BillingFlowParams(skuDetails, accountId)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
