// Stand-in for the base library: the theme's colours for light and dark mode, and its check/radio/placeholder drawables.
package com.appmysite.baselibrary.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

object AMSThemeColorUtils {
    private var dark = false

    const val placeHolderImage = android.R.drawable.ic_menu_gallery
    const val defaultCheckTickInt = android.R.drawable.checkbox_on_background
    const val defaultUnCheckInt = android.R.drawable.checkbox_off_background

    @get:JvmName("defaultPrimaryColorValue")
    val defaultPrimaryColor get() = pick(0xFF1A1A1A, 0xFFFFFFFF)

    @get:JvmName("defaultSecondaryColorValue")
    val defaultSecondaryColor get() = pick(0xFF7F8C97, 0xFFA1A1A1)
    val defaultBackgroundColor get() = pick(0xFFF9FAFC, 0xFF0F0F0F)
    val profileBoxBackColor get() = pick(0xFFFFFFFF, 0xFF1E1E1E)

    fun applyMode(dark: Boolean) {
        this.dark = dark
    }

    private fun pick(light: Long, dark: Long) = Color(if (this.dark) dark else light)

    fun getHomeBlockColor() = pick(0xFFFFFFFF, 0xFF1E1E1E)
    fun getHomeSepartor() = pick(0xFFE3E6EC, 0xFF333333)
    fun getDefaultPrimaryColor() = defaultPrimaryColor
    fun getDefaultSecondaryColor() = defaultSecondaryColor
    fun getDefaultCheckTickInt() = defaultCheckTickInt
    fun getDefaultUnCheckInt() = defaultUnCheckInt
    fun getDefaultRadioGroupInt() = android.R.drawable.btn_radio
    fun getDefaultCheckGroupInt() = androidx.appcompat.R.drawable.abc_btn_check_material

    // Text on a button: white on a dark (or unknown) button colour, black on a light one.
    fun getEPButtonTextColor(item: AMSColorItem?): Color {
        val hex = item?.hex ?: return Color.White
        return if (Color(android.graphics.Color.parseColor(hex)).luminance() < 0.5f) Color.White else Color.Black
    }
}
