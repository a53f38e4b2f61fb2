/*
 * Drives the bookmarks screen: bookmarking posts from the posts list, selecting rows by long
 * press, deleting with a snackbar undo, clearing all after a dialog, and moving a row up. Checks
 * then read both of ApiData's stores: the ordered id list (getBookmarkData) and the id-to-post map
 * (getBookmarkList). The press helper idles the main looper after every tap, so each check sees
 * the finished result.
 */
package app.topvipdriver.android

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.checkout.BookmarkFragment
import app.checkout.PostsFragment
import app.topvipdriver.android.databinding.ItemPostBinding
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.models.posts.PostItem
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    @Before
    fun start() = startStore()

    /**
     * Reads the RecyclerView's attached children, so it only sees rows that are laid out.
     */
    private fun BookmarkFragment.row(i: Int) = binding.rvBookmarks.getChildAt(i)
    private fun BookmarkFragment.titles() =
        (0 until binding.rvBookmarks.childCount).map { ItemPostBinding.bind(row(it)).tvRecentBlogTitle.text.toString() }
    /**
     * Idling runs the work the click posted, such as adapter updates and the snackbar, before the
     * next check.
     */
    private fun View.press(long: Boolean = false) {
        if (long) performLongClick() else performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Finds the snackbar's action button under the given root view and presses it.
     */
    private fun View.undo() = findViewById<View>(com.google.android.material.R.id.snackbar_action).press()
    private fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)

    @Test
    fun bookmarkedPostsAreListedRemovedRestoredCleared() {
        val app = launchHome()
        val posts = app.open(5) as PostsFragment
        // The test waits until the adapter holds all five posts before tapping any row.
        waitUntil { posts.binding.rvPosts.adapter?.itemCount == 5 }
        assertEquals("5 posts", posts.binding.tvPageName.text.toString())
        (0..2).forEach { ItemPostBinding.bind(posts.binding.rvPosts.getChildAt(it)).ivBookmark.press() }

        val screen = app.open(6) as BookmarkFragment
        assertEquals(listOf("Summer collection is here", "How to pick jeans", "Free shipping week"), screen.titles())
        // A long press starts selection with row 0, and a plain tap then adds row 1, so delete
        // removes two rows and leaves one.
        screen.row(0).press(long = true)
        screen.row(1).press()
        screen.binding.btnDelete.press()
        assertEquals(listOf("Free shipping week"), screen.titles())
        screen.row(0).press(long = true)
        screen.binding.btnDelete.press()
        assertEquals(0, screen.titles().size)
        // Undo brings back only the last delete, not the earlier two.
        app.window.decorView.undo()
        assertEquals(listOf("Free shipping week"), screen.titles())
        // The stored map keeps just the restored post's id.
        assertEquals(setOf(3L), ApiData.instance.getBookmarkList(app).keys)

        // Clear all leaves selection mode too.
        screen.row(0).press(long = true)
        screen.binding.btnClearAll.press()
        dialogButton(BUTTON_POSITIVE).press()
        assertEquals(0, screen.titles().size)
        assertEquals(View.GONE, screen.binding.selectionBar.visibility)
        assertEquals(View.VISIBLE, screen.binding.btnRetry.visibility)
        // A new activity shows no rows either, so clear-all reached storage.
        assertEquals(0, (launchHome().open(6) as BookmarkFragment).titles().size)
    }

    /**
     * Stores the ids in order plus one post per id titled Post <id>, then opens the bookmarks
     * screen in a new activity.
     */
    private fun bookmarked(vararg ids: Long): BookmarkFragment {
        val app = launchHome()
        ApiData.instance.setBookmarkData(app, ArrayList(ids.toList()))
        ApiData.instance.saveBookmarkList(HashMap(ids.associateWith { PostItem(it, "Post $it", null, "News") }), app)
        return app.open(6) as BookmarkFragment
    }

    @Test
    fun snackbarGoneWithoutUndoPrunesAndClearAllWaitsForConfirm() {
        val screen = bookmarked(1, 2)
        screen.row(0).press(long = true)
        screen.binding.btnDelete.press()
        // Ten seconds of idling lets the snackbar time out with no undo, so the delete becomes
        // final in storage.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(setOf(2L), ApiData.instance.getBookmarkList(screen.requireContext()).keys)
        assertFalse(screen.selectionHelper().selectionMode)
        screen.binding.btnClearAll.press()
        // Cancelling the dialog must leave the rows as they were.
        dialogButton(BUTTON_NEGATIVE).press()
        assertEquals(listOf("Post 2"), screen.titles())
    }

    @Test
    fun theUndoBarOutlivesTheScreenWithoutACrash() {
        val screen = bookmarked(1, 2)
        val app = screen.requireActivity()
        screen.row(0).press(long = true)
        screen.binding.btnDelete.press()
        // Back removes the screen while the snackbar is still up; its later timeout must still
        // save the delete.
        app.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(screen.isAdded)
        assertEquals(arrayListOf(2L), ApiData.instance.getBookmarkData(app))
    }

    @Test
    fun undoKeepsTheSavedPostsAndMoveUpStoresTheOrder() {
        val screen = bookmarked(1, 2, 3)
        screen.row(1).press(long = true)
        screen.binding.btnDelete.press()
        screen.requireActivity().window.decorView.undo()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // After undo, the restored post is shown last, not in its old place.
        assertEquals(listOf("Post 1", "Post 3", "Post 2"), screen.titles())
        assertEquals(setOf(1L, 2L, 3L), ApiData.instance.getBookmarkList(screen.requireContext()).keys)
        // Moving the last row (Post 2) up gives 1, 2, 3 in storage, so the stored order follows
        // the screen order.
        screen.row(2).press(long = true)
        screen.binding.btnMoveUp.press()
        assertEquals(arrayListOf(1L, 2L, 3L), ApiData.instance.getBookmarkData(screen.requireContext()))
    }
}
