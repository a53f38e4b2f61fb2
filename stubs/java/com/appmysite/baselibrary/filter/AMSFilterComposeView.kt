// Stand-in for the base library: the filter list, one row per item, the selected ones marked.
package com.appmysite.baselibrary.filter

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class AMSFilterComposeView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun loadData(items: List<Any?>, selected: ArrayList<String>) {
        removeAllViews()
        items.filterNotNull().forEach {
            addView(TextView(context).apply {
                text = it.toString()
                isSelected = it.toString() in selected
                setBackgroundColor(if (isSelected) 0x333064F9 else 0)
                setPadding(32, 24, 32, 24)
            })
        }
    }
}
