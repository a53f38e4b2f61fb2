/*
 * Handles values observed by the wishlist screen. The type field chooses how the untyped value is
 * read: as a loading resource, a Boolean update flag, a Pair of a Boolean and a screen name, or a
 * resource that starts a purchase. Each branch writes its result back into the fragment's loading
 * state, flags, list or binding.
 */
package app.checkout

import android.view.View
import app.topvipdriver.android.BaseApplication
import app.topvipdriver.android.network.Resource
import app.utils.ProductUtils
import com.android.billingclient.api.BillingFlowParams
import java.util.UUID

class WishListObserver(
    private val fragment: WishListFragment,
    private val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (type) {
            0 -> {
                if (it is Resource.Success<*>) {
                    fragment.setLoadingState(true)
                } else {
                    fragment.binding.progressBar.setVisibility(View.GONE)
                    fragment.setLoadingState(false)
                }
            }
            1 -> {
                // The value is cast to Boolean?, so null and false both leave isUpdated untouched,
                // while a value of another type throws.
                if ((it as Boolean?) == true) {
                    fragment.isUpdated = true
                }
            }
            2 -> {
                // The Pair's first element must be a Boolean. When the change came from
                // WishListFragment, or that is the current screen, only the refreshWishList flag
                // is set instead of refreshing now.
                if ((it as Pair<*, *>).first as Boolean) {
                    if (it.second == "WishListFragment" ||
                        ProductUtils.currentScreen == "WishListFragment"
                    ) {
                        ProductUtils.refreshWishList = true
                    } else {
                        fragment.binding.ivEmptyWishlist.visibility = View.GONE
                        fragment.refreshList()
                    }

                } else {
                    println("135WishList")
                }
            }
            else -> {
                fragment.binding.progressBar.setVisibility(View.GONE)
                if (it is Resource.Success<*>){
                    // skuDetails must already be set on the fragment before a Success reaches this
                    // branch, since !! throws otherwise.
                    val skuDetails = fragment.skuDetails!!
                    val billingClient = (fragment.appInstance() as BaseApplication).billingClient()
                    // A new random UUID is stored on the fragment for each purchase and passed as
                    // the account id in the billing parameters; the progress bar hidden above is
                    // then shown again.
                    fragment.obfuscatedAccountId =
                        UUID.randomUUID().toString()
                    fragment.binding.progressBar.setVisibility(View.VISIBLE)
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(fragment.obfuscatedAccountId)
                        .build()
                    billingClient.launchBillingFlow(
                        fragment.requireActivity(),
                        billingFlowParams
                    )
                }
                if (it is Resource.Failure) {
                    fragment.setLoadingState(false)
                }
            }
        }
    }
}
