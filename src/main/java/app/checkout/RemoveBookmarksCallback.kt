package app.checkout

import app.topvipdriver.android.network.ApiData
import java.util.ArrayList
import java.util.HashMap

class RemoveBookmarksCallback(
    val fragment: WishlistFragment,
    val removedIds: ArrayList<Long>,
    val bookmarkMap: HashMap<Long, Any>
) : (Boolean) -> Unit {

    // true: drop the ids from the saved map; false: take them out of the bookmark list
    override fun invoke(value: Boolean) {
        val confirmed = value
        val ids = removedIds
        val host = fragment
        if (confirmed) {
            // Leave selection mode before the ids are dropped from the map.
            host.selectionHelper().clearSelection()
            host.selectionHelper().exitSelectionMode()

            for (removedId in ids) {
                bookmarkMap.remove(removedId)
            }
            // What gets saved is a new HashMap built from the pruned map.
            ApiData.instance.saveBookmarkList(
                HashMap(bookmarkMap), host.requireContext()
            )
        } else {
            val wishListIds = ApiData.instance.getBookmarkData(host.requireContext())
            // removeAll drops every occurrence of each id, not just the first.
            wishListIds.removeAll(ids)
            ApiData.instance.setBookmarkData(host.requireContext(), wishListIds)
            // Reload so the removed ids disappear from the screen.
            host.onRefreshButtonClick()
        }
    }
}
