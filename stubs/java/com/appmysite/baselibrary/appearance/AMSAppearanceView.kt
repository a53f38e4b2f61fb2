// Stand-in for the base library: the appearance screen, a title bar, one row per colour mode and the version.
package com.appmysite.baselibrary.appearance

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSTitleBarListener
import com.appmysite.baselibrary.utils.AMSColorUtils.ColorMode

class AMSAppearanceView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun createAppearanceView(
        value: AMSAppearanceValue,
        modes: List<ColorMode>,
        icons: List<String>,
        onSelect: (ColorMode) -> Unit,
        onBack: () -> Unit
    ) {
        removeAllViews()
        addView(AMSTitleBar(context).apply {
            setTitle(value.titleHeading)
            setLeftButton(value.titleBarLeftButton)
            setTitleBarListener(object : AMSTitleBarListener {
                override fun onBackPressed() = onBack()
                override fun onHomePressed() {}
            })
        })
        var selected = value.selectedAppearance
        val rows = modes.map { TextView(context).apply { tag = it; setPadding(32, 24, 32, 24) } }
        fun mark() = rows.forEachIndexed { i, row ->
            row.isSelected = modes[i] == selected
            val name = modes[i].name.lowercase().replaceFirstChar { it.uppercase() }
            row.text = (if (row.isSelected) "✓ " else "") + icons[i] + " " + name
            row.setBackgroundColor(if (row.isSelected) 0x333064F9 else 0)
        }
        rows.forEach { row ->
            row.setOnClickListener {
                selected = row.tag as ColorMode
                mark()
                onSelect(selected)
            }
            addView(row)
        }
        mark()
        addView(TextView(context).apply { text = value.version; setPadding(32, 24, 32, 24) })
    }
}
