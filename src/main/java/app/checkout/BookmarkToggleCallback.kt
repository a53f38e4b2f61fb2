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
    override fun invoke(value: Boolean) {
        val confirmed = value
        val ids = bookmarkIds
        val host = fragment
        if (confirmed) {
            // Leave selection mode before the ids are dropped, so no selection is left pointing at
            // rows that are about to go.
            host.selectionHelper().clearSelection()
            host.selectionHelper().exitSelectionMode()

            for (bookmarkId in ids) {
                bookmarkMap.remove(bookmarkId)
            }
            // What gets saved is a new HashMap built from the pruned map.
            ApiData.instance.saveBookmarkList(
                HashMap(bookmarkMap), host.requireContext()
            )
        } else {
            val bookmarkData = ApiData.instance.getBookmarkData(host.requireContext())
            bookmarkData.addAll(ids)
            ApiData.instance.setBookmarkData(host.requireContext(), bookmarkData)
            // Reload the screen so the restored ids show up.
            host.onRefreshButtonClick()
        }
    }
}
