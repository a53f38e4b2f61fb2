/*
 * Logs the click, stores the string as the fragment's search query, then calls performSearch,
 * which therefore runs with the new query already set.
 */
package app.checkout

import com.appmysite.baselibrary.utils.CommonUtils

class SearchQueryCallback(
    val searchFragment: SearchFragment,
    val kind: Int
) : (String) -> Unit {
    override fun invoke(s: String) {
        CommonUtils.showLogs("Inside on search click")
        searchFragment.searchQuery = s
        searchFragment.performSearch()
    }
}
