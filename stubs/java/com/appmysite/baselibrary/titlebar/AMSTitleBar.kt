// Stand-in for the base library: a title bar with a back button and a title.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class AMSTitleBar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    enum class LeftButtonType { BACK, MENU, NONE }

    private var listener: AMSTitleBarListener? = null
    private val leftButton = TextView(context).apply {
        text = "←"
        textSize = 20f
        setPadding(32, 24, 32, 24)
        setOnClickListener { listener?.onBackPressed() }
    }
    private val title = TextView(context).apply { textSize = 18f }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(leftButton)
        addView(title)
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun setTitleBarListener(listener: AMSTitleBarListener) {
        this.listener = listener
    }

    internal fun setLeftButton(type: LeftButtonType) {
        leftButton.text = if (type == LeftButtonType.MENU) "☰" else "←"
        leftButton.visibility = if (type == LeftButtonType.NONE) GONE else VISIBLE
    }
}
