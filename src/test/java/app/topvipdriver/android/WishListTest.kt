/*
 * Drives the wish-list screen under Robolectric: products are wished from the dashboard, the wish
 * list is opened and its rows are read back as text, and the buy button goes through the billing
 * client, whose flow always ends in a cancel. The private extensions wrap each step with the wait
 * it needs, so the tests call them and never poll views directly.
 */
package app.topvipdriver.android

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.checkout.DashboardFragment
import app.checkout.WishListFragment
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.ui.activities.HomeActivity
import app.topvipdriver.android.ui.activities.MainActivity
import app.utils.ProductUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import w.PaymentsViewModel

@RunWith(RobolectricTestRunner::class)
class WishListTest {
    /**
     * JUnit makes one instance per test, so each test gets its own activity, set up on first use
     * after start() has run.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

    @Before
    fun start() = startStore()

    private fun HomeActivity.home(): DashboardFragment {
        // Exactly three laid-out rows are needed, so wish(0) and wish(1) find real children; with
        // any other count this wait is never met.
        waitUntil { (screen() as? DashboardFragment)?.binding?.rvList?.childCount == 3 }
        return screen() as DashboardFragment
    }

    private fun DashboardFragment.wish(i: Int) {
        binding.rvList.getChildAt(i).findViewById<View>(R.id.ivWishlist).performClick()
        // Drains the main looper so the work the click queued has run before the test reads any
        // state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Every child must be a TextView, giving strings such as "Blue Shirt: 19.99"; any other view
     * type throws ClassCastException.
     */
    private fun WishListFragment.rows() = (0 until binding.list.childCount).map { (binding.list.getChildAt(it) as TextView).text.toString() }
    private fun WishListFragment.loaded() = waitUntil { binding.progressBar.visibility == View.GONE }
    /**
     * Activity-scoped, so this is the same instance that any fragment of this activity gets from
     * ViewModelProvider(requireActivity()).
     */
    private fun WishListFragment.model() = ViewModelProvider(requireActivity())[PaymentsViewModel::class.java]
    private fun WishListFragment.reload(vararg ids: String) {
        // The ids are stored first, so refreshList() reads them, and loaded() then waits until the
        // new rows are in place.
        ApiData.instance.setWishListData(requireContext(), arrayListOf(*ids))
        refreshList()
        loaded()
    }

    @Test
    fun wishedProductsShowAndThePurchaseEndsUnpaid() {
        val app = launchHome()
        app.login("ada", "secret1")
        // The first two dashboard rows come back in the list as Blue Shirt and Red Shirt, in that
        // order.
        app.home().run { wish(0); wish(1) }
        val list = app.open(7) as WishListFragment
        waitUntil { list.rows() == listOf("Blue Shirt: 19.99", "Red Shirt: 20.00") }
        app.open(0)
        // Tapping row 0's icon a second time unwishes it, so the list must reload once it is
        // resumed after going back.
        app.home().wish(0)
        app.onBackPressedDispatcher.onBackPressed()
        waitUntil { list.isResumed && list.rows() == listOf("Red Shirt: 20.00") }
        // The billing client reports USER_CANCELED for every flow, so the status ends unpaid,
        // while the sku and account id sent with the flow stay set.
        list.binding.btnBuy.performClick()
        waitUntil { list.binding.tvStatus.text.toString() == "Purchase not completed" }
        assertEquals("wishlist_premium", list.skuDetails!!.getSku())
        assertTrue(list.obfuscatedAccountId.isNotEmpty())
    }

    private fun open() = (main.get().apply { home() }.open(7) as WishListFragment).apply { loaded() }

    @Test
    fun emptyOrFailedLoadShowsTheEmptyImageAndAFailedCheckKeepsTheList() {
        val list = open()
        // Nothing has been wished yet, so the empty image is visible.
        assertEquals(View.VISIBLE, list.binding.ivEmptyWishlist.visibility)
        list.reload("3")
        // There is no login in this test, so the check fails with the server's 401 message, and
        // the list still keeps its row.
        list.binding.btnBuy.performClick()
        list.loaded()
        assertEquals("You are not logged in.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Jeans: 45.00"), list.rows())
        // With the server stopped, a failed load looks the same as an empty one: image visible,
        // list gone.
        StoreServer.stop()
        list.reload("3")
        assertEquals(View.VISIBLE, list.binding.ivEmptyWishlist.visibility)
        assertEquals(View.GONE, list.binding.list.visibility)
    }

    @Test
    fun changesReloadAtOnceFromAnotherScreenElseOnResume() {
        val list = open()
        list.reload("1")
        ApiData.instance.setWishListData(list.requireContext(), arrayListOf("2"))
        // ProductUtils.currentScreen is not DashboardFragment here, so the change is only flagged
        // and the rows still show id 1's product.
        list.model().changedLiveData.value = Pair(true, "DashboardFragment")
        assertTrue(ProductUtils.refreshWishList)
        assertEquals(listOf("Blue Shirt: 19.99"), list.rows())
        // The resume picks up the flag, loads id 2 and clears the flag.
        main.pause().resume()
        list.loaded()
        assertFalse(ProductUtils.refreshWishList)
        assertEquals(listOf("Red Shirt: 20.00"), list.rows())
        list.model().updatedLiveData.value = true
        assertTrue(list.isUpdated)
        ApiData.instance.setWishListData(list.requireContext(), arrayListOf("4"))
        // With currentScreen naming the sender, the same change reloads at once, with no resume
        // needed.
        ProductUtils.currentScreen = "DashboardFragment"
        list.model().changedLiveData.value = Pair(true, "DashboardFragment")
        list.loaded()
        assertEquals(listOf("Sneakers: 60.00"), list.rows())
    }
}
