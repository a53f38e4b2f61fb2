package t

import B1.LambdaDispatcher
import app.topvipdriver.android.databinding.ItemPostBinding
import com.appmysite.baselibrary.utils.AMSLanguageUtils

/** The category chip of a post row. */
class CategoryHolder(val binding: ItemPostBinding) {
    fun bind(text: String) = AMSLanguageUtils.downloadLanguageModel(text, LambdaDispatcher(this, 10))
}
