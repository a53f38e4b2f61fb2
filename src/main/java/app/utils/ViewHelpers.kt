package app.utils

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.appmysite.baselibrary.utils.AMSThemeColorUtils
import com.appmysite.baselibrary.utils.AMSViewUtils

object ViewHelpers {
    /** No image loader is bundled: the theme placeholder shows, and the view keeps the image's URL. */
    fun loadImage(view: ImageView, url: String?) {
        view.setImageResource(AMSThemeColorUtils.placeHolderImage)
        view.contentDescription = url
    }

    fun asHtml(text: String?): String = AMSViewUtils.asHtmlString2(text)

    fun String?.toRating() = this?.toFloatOrNull() ?: 0f

    fun View.setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun View.show() = setVisible(true)

    fun View.hide() = setVisible(false)

    /** Only the old price goes through here: it shows struck through. */
    fun TextView.setPrice(price: String) {
        text = price
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
