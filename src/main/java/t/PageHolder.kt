package t

import B1.LambdaDispatcher
import app.topvipdriver.android.databinding.FragmentPostsBinding
import com.appmysite.baselibrary.utils.AMSLanguageUtils

/** The page footer of the post list. */
class PageHolder(val binding: FragmentPostsBinding) {
    fun bind(text: String) = AMSLanguageUtils.downloadLanguageModel(text, LambdaDispatcher(this, 12))
}
