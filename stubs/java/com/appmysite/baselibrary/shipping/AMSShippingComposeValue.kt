// Stand-in for the base library: the shipping screen's text as Compose state.
package com.appmysite.baselibrary.shipping

import androidx.compose.runtime.mutableStateOf

class AMSShippingComposeValue {
    val text = mutableStateOf("")

    fun setText(value: String) {
        text.value = value
    }
}
