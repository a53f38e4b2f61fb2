/*
 * Sends the excerpt text to the language model download, with a dispatcher bound to this holder.
 */
package t

import B1.LambdaDispatcher
import app.topvipdriver.android.databinding.ItemPostBinding
import com.appmysite.baselibrary.utils.AMSLanguageUtils

/** The excerpt of a post row. */
class GridPostHolder(val binding: ItemPostBinding) {
    fun bind(text: String) = AMSLanguageUtils.downloadLanguageModel(text, LambdaDispatcher(this, 14))
}
