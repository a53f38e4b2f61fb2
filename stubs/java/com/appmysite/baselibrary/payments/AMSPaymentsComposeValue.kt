// Stand-in for the base library: the payment screen's text as Compose state.
package com.appmysite.baselibrary.payments

import androidx.compose.runtime.mutableStateOf

class AMSPaymentsComposeValue {
    val text = mutableStateOf("")

    fun setText(value: String) {
        text.value = value
    }
}
