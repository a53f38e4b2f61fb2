/*
 * Opens ProductDetailsFragment for one dashboard product: invoking it puts the product's id under
 * "product_id" in the new fragment's arguments and hands that fragment to
 * HomeActivity.replaceFragment, so the host activity must be a HomeActivity.
 */
package app.checkout

import androidx.core.os.bundleOf
import app.topvipdriver.android.network.models.asyncDashboard.Value
import app.topvipdriver.android.ui.activities.HomeActivity

class ProductClickHandler(private val fragment: DashboardFragment, private val product: Value, private val kind: Int) : () -> Unit {
    override fun invoke() {
        (fragment.requireActivity() as HomeActivity).replaceFragment(
            ProductDetailsFragment().apply { arguments = bundleOf("product_id" to product.id) }, true
        )
    }
}
