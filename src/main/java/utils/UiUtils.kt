/*
 * Wraps ViewHelpers' functions and extensions as plain calls that take the view as an argument.
 */
package utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.utils.ViewHelpers
import app.utils.ViewHelpers.setPrice
import app.utils.ViewHelpers.setVisible
import app.utils.ViewHelpers.toRating

object UiUtils {
    fun loadImage(view: ImageView, url: String?) = ViewHelpers.loadImage(view, url)
    fun cleanText(text: String?) = ViewHelpers.asHtml(text)
    /**
     * Null or unparsable text gives 0f.
     */
    fun parseFloat(text: String?) = text.toRating()
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
    fun show(view: View) = view.setVisible(true)
    /**
     * This goes through setPrice, so the text also shows struck through.
     */
    fun setText(view: TextView, price: String) = view.setPrice(price)
}
