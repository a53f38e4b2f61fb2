/*
 * Runs checkout in the home activity's single container, starting on the checkout fields form
 * instead of the dashboard. openCustomCheckout then moves on to the shipping screen.
 */
package app.topvipdriver.android.ui.activities

import androidx.core.os.bundleOf
import app.checkout.CheckoutFieldEditorFragment
import app.checkout.ShippingDetailsFragmentCompose
import app.topvipdriver.android.network.ApiData

/** The checkout: the fields form, then the shipping method. */
class CartTabsActivity : HomeActivity() {
    /**
     * Passes on the launching intent's hide_bottom_bar extra, which defaults to false when absent.
     */
    override fun showStart() = replaceFragment(
        CheckoutFieldEditorFragment().apply { arguments = bundleOf("hide_bottom_bar" to intent.getBooleanExtra("hide_bottom_bar", false)) },
        false
    )

    /**
     * Saves both addresses to ApiData first, then puts the shipping screen on the back stack, so
     * Back returns to the form.
     */
    fun openCustomCheckout(billing: Map<String, String>, shipping: Map<String, String>, hideBottomBar: Boolean) {
        ApiData.getInstance().setLocalBillingData(this, billing)
        ApiData.getInstance().setLocalShippingData(this, shipping)
        replaceFragment(ShippingDetailsFragmentCompose().apply { arguments = bundleOf("hide_bottom_bar" to hideBottomBar) }, true)
    }
}
