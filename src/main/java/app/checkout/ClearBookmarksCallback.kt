/*
 * Empties the bookmark list in both the fragment's view model and the stored bookmark data, each
 * getting its own new ArrayList, then asks the fragment to refresh.
 */
package app.checkout

import app.topvipdriver.android.network.ApiData
import java.util.ArrayList
import w.PostListViewModel

class ClearBookmarksCallback(
    val fragment: BookmarkFragment
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        (fragment.getViewModel() as PostListViewModel).bookmarkList = ArrayList()
        ApiData.instance.setBookmarkData(fragment.requireContext(), ArrayList())
        fragment.onRefreshButtonClick()
    }
}
