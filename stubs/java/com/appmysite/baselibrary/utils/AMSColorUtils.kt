// Stand-in for the base library: the colour modes, the layout direction and the button colour.
package com.appmysite.baselibrary.utils

import com.appmysite.baselibrary.composeview.AMSColorModel

object AMSColorUtils {
    enum class ColorMode(val statusString: String) { LIGHT("light"), DEFAULT("default"), DARK("dark") }

    @JvmField
    var isRTL = false
    var buttonBackgroundColor = AMSColorModel(listOf("#3064F9"))

    fun setRTL(rtl: Boolean) {
        isRTL = rtl
    }
}
