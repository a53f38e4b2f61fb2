// Stand-in for Play Billing: a product's details, read from its JSON.
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)

    fun getSku(): String = json.getString("productId")
    fun getType(): String = json.getString("type")
    fun getTitle(): String = json.getString("title")
}
