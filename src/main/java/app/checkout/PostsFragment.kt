/*
 * Lists blog posts loaded through PostListViewModel, whose repository is built over the remote
 * ApiInterface. onViewCreated sets the title, hands a result handler to GridController with the
 * view lifecycle scope and the view model, and only then calls loadPosts. A success fills rvPosts
 * through RecentBlogBinding.adapter, with bindRow for each row; a failure shows the error message
 * as a toast. Bookmarks live in ApiData as an id collection plus a map of saved posts, which are
 * read again on every row bind and written back on every tap.
 */
package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.FragmentPostsBinding
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.posts.PostItem
import B1.LambdaDispatcher
import j.BaseBindingFragment
import q.PostListRepository
import t.CategoryHolder
import t.GridController
import t.PageHolder
import t.RecentBlogBinding
import t.TitleHolder
import w.PostListViewModel

/** The store's blog posts; each row's icon bookmarks the post or takes the bookmark off. */
class PostsFragment : BaseBindingFragment<PostListViewModel, FragmentPostsBinding, PostListRepository>(), ResourceObserver {
    override fun provideApplication(): Application = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentPostsBinding.inflate(inflater, container, false)
    override fun viewModelClass() = PostListViewModel::class.java
    override fun createRepository() = PostListRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TitleHolder(binding.tvTitle).bind(getString(R.string.posts_title))
        val viewModel = obtainViewModel()
        LambdaDispatcher(GridController(viewLifecycleOwner.lifecycleScope, viewModel) { result ->
            binding.progressBar.isVisible = false
            if (result is Resource.Success) binding.rvPosts.adapter = RecentBlogBinding.adapter(result.value, ::bindRow)
            if (result is Resource.Failure) ToastMessageHandler(this, 6)(result.errorBody?.message.orEmpty())
            LambdaDispatcher(this, 21)(result)
        }, 13)(null)
        viewModel.loadPosts()
    }

    override fun onResourceLoaded() {
        // Zero when no adapter has been set yet, for example before a success. The plural form
        // follows the count, so in English 1 picks the singular and 0 or 7 the plural.
        val count = binding.rvPosts.adapter?.itemCount ?: 0
        PageHolder(binding).bind(resources.getQuantityString(R.plurals.posts_count, count, count))
    }

    private fun bindRow(row: RecentBlogBinding, post: PostItem) {
        CategoryHolder(row.binding).bind(post.category.orEmpty())
        // Read from ApiData on every bind, so the icon matches what toggleBookmark last stored.
        val bookmarked = post.id in ApiData.instance.getBookmarkData(requireContext())
        row.binding.ivBookmark.setImageResource(if (bookmarked) R.drawable.bookmark_active else R.drawable.bookmark_inactive)
        row.binding.ivBookmark.setOnClickListener {
            toggleBookmark(post)
            // Binding the same row again redraws the icon from the stored state and sets a fresh
            // listener.
            bindRow(row, post)
        }
    }

    /** The id list and the saved posts change together. */
    @Suppress("UNCHECKED_CAST")
    private fun toggleBookmark(post: PostItem) {
        val context = requireContext()
        val ids = ApiData.instance.getBookmarkData(context)
        val saved = ApiData.instance.getBookmarkList(context) as HashMap<Long, Any>
        // remove returns true only when the id was present, so one call both tests and
        // un-bookmarks. With ids {5, 9}, post 9 is removed from both the ids and the map, and post
        // 3 is added to both.
        if (ids.remove(post.id)) saved.remove(post.id) else {
            ids.add(post.id)
            saved[post.id] = post
        }
        // Both are written back on every toggle, the ids first and then the saved posts.
        ApiData.instance.setBookmarkData(context, ids)
        ApiData.instance.saveBookmarkList(saved, context)
    }
}
