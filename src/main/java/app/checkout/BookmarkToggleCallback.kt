/*
 * Reacts to a yes/no answer about a group of bookmark ids from the bookmark fragment. It updates
 * either an id-keyed map that is then saved, or the stored bookmark list. Both are stored through
 * ApiData using the fragment's context.
 */
package app.checkout

import app.topvipdriver.android.network.ApiData
import java.util.ArrayList
import java.util.HashMap

class BookmarkToggleCallback(
    val fragment: BookmarkFragment,
    val bookmarkIds: ArrayList<Long>,
    val bookmarkMap: HashMap<Long, Any>
) : (Boolean) -> Unit {

    // true: drop the ids from the saved map; false: put them back into the bookmark list
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            // Only the confirmed branch touches selection: it clears the selection first and then
            // leaves selection mode.
            fragment.selectionHelper().clearSelection()
            fragment.selectionHelper().exitSelectionMode()

            for (bookmarkId in bookmarkIds) {
                bookmarkMap.remove(bookmarkId)
            }
            // The map is saved as a new HashMap copy, so later changes to bookmarkMap do not reach
            // the object handed to saveBookmarkList.
            ApiData.instance.saveBookmarkList(
                HashMap(bookmarkMap), fragment.requireContext()
            )
        } else {
            val bookmarkData = ApiData.instance.getBookmarkData(fragment.requireContext())
            bookmarkData.addAll(bookmarkIds)
            ApiData.instance.setBookmarkData(fragment.requireContext(), bookmarkData)
            // Refresh is called only on this branch, after the updated list has been stored.
            fragment.onRefreshButtonClick()
        }
    }
}
