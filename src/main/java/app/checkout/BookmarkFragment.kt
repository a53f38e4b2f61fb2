package app.checkout

import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.FragmentBookmarkBinding
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.models.posts.PostItem
import B1.LambdaDispatcher
import com.google.android.material.snackbar.Snackbar
import j.BaseBindingFragment
import java.util.Collections
import q.PostListRepository
import t.CategoryListHolder
import t.RecentBlogBinding
import w.PostListViewModel

/** The bookmarked posts: a long press selects, then delete (with undo) or move up; clear all. */
class BookmarkFragment : BaseBindingFragment<PostListViewModel, FragmentBookmarkBinding, PostListRepository>(), RefreshListener {
    private val selection: SelectionHelper = SelectionHelper {
        binding.selectionBar.isVisible = selection.selectionMode
        binding.rvBookmarks.adapter?.notifyDataSetChanged()
    }

    fun selectionHelper() = selection
    fun getViewModel(): PostListViewModel = obtainViewModel()

    override fun provideApplication(): Application = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentBookmarkBinding.inflate(inflater, container, false)
    override fun viewModelClass() = PostListViewModel::class.java
    override fun createRepository() = PostListRepository()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnRetry.setOnClickListener { LambdaDispatcher(this, 18)(null) }
        binding.btnDelete.setOnClickListener { deleteSelection() }
        binding.btnMoveUp.setOnClickListener { moveSelectionUp() }
        binding.btnClearAll.setOnClickListener {
            AlertDialog.Builder(requireContext()).setMessage(R.string.bookmarks_clear_confirm)
                .setPositiveButton(R.string.bookmarks_clear) { _, _ ->
                    selection.clearSelection()
                    selection.exitSelectionMode()
                    ClearBookmarksCallback(this)(true)
                }
                .setNegativeButton(android.R.string.cancel, null).show()
        }
        onRefreshButtonClick()
    }

    /** Shows the bookmarked ids, in their order, with their saved posts. */
    override fun onRefreshButtonClick() {
        val saved = ApiData.instance.getBookmarkList(requireContext())
        getViewModel().bookmarkList = ApiData.instance.getBookmarkData(requireContext()).mapNotNullTo(ArrayList()) { saved[it] }
        binding.rvBookmarks.adapter = RecentBlogBinding.adapter(getViewModel().bookmarkList, ::bindRow)
        binding.btnRetry.isVisible = getViewModel().bookmarkList.isEmpty()
    }

    private fun bindRow(row: RecentBlogBinding, post: PostItem) {
        CategoryListHolder(row.binding).bind(post.category.orEmpty())
        row.binding.ivBookmark.setImageResource(R.drawable.bookmark_active)
        row.binding.root.setBackgroundColor(if (post.id in selection.selectedIds) Color.LTGRAY else Color.TRANSPARENT)
        row.binding.root.setOnLongClickListener {
            selection.toggle(post.id)
            true
        }
        row.binding.root.setOnClickListener { if (selection.selectionMode) selection.toggle(post.id) }
    }

    /**
     * The rows go at once; the saved posts only once the snackbar goes without Undo. The bar outlives
     * the screen, so its Undo and its dismissal act only while the screen is added.
     */
    @Suppress("UNCHECKED_CAST")
    private fun deleteSelection() {
        val ids = ArrayList(selection.selectedIds)
        val saved = ApiData.instance.getBookmarkList(requireContext()) as HashMap<Long, Any>
        selection.clearSelection()
        selection.exitSelectionMode()
        RemoveBookmarksCallback(this, ids, saved)(false)
        Snackbar.make(binding.root, getString(R.string.bookmarks_removed, ids.size), Snackbar.LENGTH_LONG)
            .setAction(R.string.bookmarks_undo) { if (isAdded) BookmarkToggleCallback(this, ids, saved)(false) }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(bar: Snackbar, event: Int) {
                    if (event != DISMISS_EVENT_ACTION && isAdded) RemoveBookmarksCallback(this@BookmarkFragment, ids, saved)(true)
                }
            }).show()
    }

    private fun moveSelectionUp() {
        val ids = getViewModel().bookmarkList.mapTo(ArrayList()) { it.id }
        for (i in 1 until ids.size) {
            if (ids[i] in selection.selectedIds && ids[i - 1] !in selection.selectedIds) Collections.swap(ids, i, i - 1)
        }
        SetBookmarkListCallback(this)(ids)
        onRefreshButtonClick()
    }
}
