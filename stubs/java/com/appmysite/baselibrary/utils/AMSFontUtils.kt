// Stand-in for the base library: the fonts the screens use (the system ones here).
package com.appmysite.baselibrary.utils

import androidx.compose.ui.text.font.FontFamily

object AMSFontUtils {
    @JvmField
    val reviewScreenFont: FontFamily? = FontFamily.Default

    @JvmField
    val currentFont: FontFamily? = FontFamily.SansSerif

    fun getReviewScreenFont() = reviewScreenFont
}
