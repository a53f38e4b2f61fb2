// Stand-in for the base library: a debounced click listener and HTML-to-text.
package com.appmysite.baselibrary.utils

import android.os.SystemClock
import android.text.Html
import android.view.View

object AMSViewUtils {
    // A second tap within 500 ms of the last one taken is dropped.
    fun View.setDebouncedClickListener(onClick: () -> Unit) {
        var next = 0L
        setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now >= next) {
                next = now + 500
                onClick()
            }
        }
    }

    fun asHtmlString2(text: String?): String = Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

    @JvmName("asHtmlString2Ext")
    fun String?.asHtmlString2(): String = asHtmlString2(this)
}
