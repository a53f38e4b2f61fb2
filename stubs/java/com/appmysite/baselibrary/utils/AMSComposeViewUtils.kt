// Stand-in for the base library: a colour model as a Compose brush.
package com.appmysite.baselibrary.utils

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import com.appmysite.baselibrary.composeview.AMSColorModel

object AMSComposeViewUtils {
    fun getComposeBackgroundColor(model: AMSColorModel): Brush {
        val colors = model.colors.map { Color(android.graphics.Color.parseColor(it)) }
        return if (colors.size == 1) SolidColor(colors[0]) else Brush.horizontalGradient(colors)
    }
}
