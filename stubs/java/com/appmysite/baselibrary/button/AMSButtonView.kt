// Stand-in for the base library: a text view drawn as a button in the button colour.
package com.appmysite.baselibrary.button

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.appmysite.baselibrary.utils.AMSColorUtils

class AMSButtonView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor(AMSColorUtils.buttonBackgroundColor.colors[0]))
        setPadding(32, 24, 32, 24)
    }

    fun updateButtonText(text: String?) {
        this.text = text ?: ""
    }
}
