/*
 * Applies a yes/no answer for a group of removed bookmark ids. It works on either an id-keyed map
 * that is then saved, or on the stored bookmark list read back through ApiData.
 */
package app.checkout

import app.topvipdriver.android.network.ApiData
import java.util.ArrayList
import java.util.HashMap

class RemoveBookmarksCallback(
    val fragment: BookmarkFragment,
    val removedIds: ArrayList<Long>,
    val bookmarkMap: HashMap<Long, Any>
) : (Boolean) -> Unit {

    // true: drop the ids from the saved map; false: take them out of the bookmark list
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            // Only the confirmed branch touches selection: it clears the selection and then leaves
            // selection mode.
            fragment.selectionHelper().clearSelection()
            fragment.selectionHelper().exitSelectionMode()

            for (removedId in removedIds) {
                bookmarkMap.remove(removedId)
            }
            // The map is saved as a fresh HashMap copy, so bookmarkMap itself is not the object
            // handed to saveBookmarkList.
            ApiData.instance.saveBookmarkList(
                HashMap(bookmarkMap), fragment.requireContext()
            )
        } else {
            val bookmarkIds = ApiData.instance.getBookmarkData(fragment.requireContext())
            // removeAll drops every stored element equal to one of the removed ids, and ids not in
            // the list are ignored.
            bookmarkIds.removeAll(removedIds)
            ApiData.instance.setBookmarkData(fragment.requireContext(), bookmarkIds)
            // Refresh happens only on this branch, after the trimmed list has been stored.
            fragment.onRefreshButtonClick()
        }
    }
}
