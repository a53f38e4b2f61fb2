package t

import B1.LambdaDispatcher
import app.checkout.RowAdapter
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.ItemPostBinding
import app.topvipdriver.android.network.models.posts.PostItem
import com.appmysite.baselibrary.utils.AMSLanguageUtils

/** A post row: its title, then its excerpt. */
class RecentBlogBinding(val binding: ItemPostBinding) {
    fun bind(post: PostItem) {
        AMSLanguageUtils.downloadLanguageModel(post.title, LambdaDispatcher(this, 15))
        GridPostHolder(binding).bind(post.excerpt.orEmpty())
    }

    companion object {
        /** Rows of posts; bindRow adds the screen's own part of a row. */
        fun adapter(posts: List<PostItem>, bindRow: (RecentBlogBinding, PostItem) -> Unit) =
            RowAdapter(posts, R.layout.item_post) { _, post, _, view ->
                RecentBlogBinding(ItemPostBinding.bind(view)).also { it.bind(post) }.let { bindRow(it, post) }
            }
    }
}
