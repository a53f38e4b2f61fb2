/*
 * Sends the title text to the language model download through this holder's dispatcher.
 */
package t

import B1.LambdaDispatcher
import android.widget.TextView
import com.appmysite.baselibrary.utils.AMSLanguageUtils

/** The header title. */
class TitleHolder(val title: TextView) {
    fun bind(text: String) = AMSLanguageUtils.downloadLanguageModel(text, LambdaDispatcher(this, 9))
}
