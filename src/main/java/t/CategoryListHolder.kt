package t

import B1.LambdaDispatcher
import app.topvipdriver.android.databinding.ItemPostBinding
import com.appmysite.baselibrary.utils.AMSLanguageUtils

/** The category of a row in the bookmark list. */
class CategoryListHolder(val binding: ItemPostBinding) {
    fun bind(text: String) = AMSLanguageUtils.downloadLanguageModel(text, LambdaDispatcher(this, 11))
}
