/*
 * Toggles one product in the stored wish list when invoked with no arguments, sending a logged-out
 * user to the login screen instead. After saving the list it swaps the given icon to the matching
 * drawable. It then posts Pair(true, "DashboardFragment") to the activity-scoped payments view
 * model so that view model's observers can react.
 */
package app.checkout

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.topvipdriver.android.R
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.RemoteDataSource
import app.topvipdriver.android.network.models.asyncDashboard.Value
import app.topvipdriver.android.ui.activities.HomeActivity
import j.ViewModelFactory
import q.PaymentsRepository
import w.PaymentsViewModel

class WishlistClickHandler(private val fragment: DashboardFragment, private val product: Value, private val icon: ImageView) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        if (!activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
            (activity as HomeActivity).replaceFragment(LoginFragment(), true)
            return
        }
        val ids = ApiData.instance.getWishListData(activity)
        // Remove succeeds when the id was listed, so added is false and add is skipped; otherwise
        // add runs and returns true. Example: ids ["5"] with product 5 becomes [] and added is
        // false.
        val added = !ids.remove(product.id.toString()) && ids.add(product.id.toString())
        ApiData.instance.setWishListData(activity, ids)
        icon.setImageResource(
            if (icon.id == R.id.wishlistbtn) if (added) R.drawable.bookmark_active else R.drawable.bookmark_inactive
            else if (added) R.drawable.ic_navbar_wishlist else R.drawable.ic_navbar_wishlist_off
        )
        val repository = PaymentsRepository(RemoteDataSource().buildApi(ApiInterface::class.java))
        ViewModelProvider(activity, ViewModelFactory(repository, activity.application))[PaymentsViewModel::class.java].changedLiveData.value =
            Pair(true, "DashboardFragment")
    }
}
