/*
 * Stores the given list as bookmark data through ApiData, after a cast to ArrayList<Long> that
 * does not check the element types.
 */
package app.checkout

import app.topvipdriver.android.network.ApiData
import java.util.ArrayList

class SetBookmarkListCallback(
    val fragment: BookmarkFragment
) : (ArrayList<*>) -> Unit {

    override fun invoke(list: ArrayList<*>) {
        val newList = list as ArrayList<Long>
        ApiData.instance.setBookmarkData(fragment.requireContext(), newList)
    }
}
