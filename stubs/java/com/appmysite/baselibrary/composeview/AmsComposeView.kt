// Stand-in for the base library: a frame around a ComposeView that takes a colour model as its background.
package com.appmysite.baselibrary.composeview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.platform.ComposeView

class AmsComposeView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val composeView = ComposeView(context).also { addView(it) }

    fun createBackgroundColor(model: AMSColorModel) {
        val colors = model.colors.map { Color.parseColor(it) }
        if (colors.size == 1) setBackgroundColor(colors[0])
        else background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors.toIntArray())
    }

    fun setContent(content: ComposableLambda) = composeView.setContent(content as @Composable () -> Unit)
}
