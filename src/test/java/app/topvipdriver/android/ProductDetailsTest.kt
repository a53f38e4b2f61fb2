/*
 * Opens products from their home rows and checks the details screen, its image gallery and the
 * category filter. openProduct taps a row and waits until a ProductDetailsFragment has laid out at
 * least one image. tapImage taps an image by its child index, and the gallery is the
 * NavigationEvent fragment then on screen. The setting show_images_in_gallery in the theme's
 * product settings decides whether a tap opens the gallery. The filter test reads its categories
 * from the activity-scoped CategoryViewModel.
 */
package app.topvipdriver.android

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.checkout.NavigationEvent
import app.checkout.ProductDetailsFragment
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.ui.activities.MainActivity
import com.appmysite.baselibrary.filter.AMSFilterComposeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import w.CategoryViewModel

@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {
    @Before
    fun start() = startStore()

    /** Opens the product from its home row and waits for its images. */
    private fun MainActivity.openProduct(name: String): ProductDetailsFragment {
        tapLater(productRow(name))
        // The elvis operator binds tighter than the comparison, so a missing fragment, view or
        // list counts as 0 children and the wait goes on.
        waitUntil { (screen() as? ProductDetailsFragment)?.view?.findViewById<RecyclerView>(R.id.rvImages)?.childCount ?: 0 > 0 }
        return screen() as ProductDetailsFragment
    }

    /**
     * [position] is an index among the laid-out children, which matches the adapter position only
     * while the list is scrolled to its start.
     */
    private fun ProductDetailsFragment.tapImage(position: Int) =
        tapLater(requireView().findViewById<RecyclerView>(R.id.rvImages).getChildAt(position))

    @Test
    fun productOpensAndItsImageOpensTheGallery() {
        val home = launchHome().awaitProducts()
        val details = home.openProduct("Blue Shirt")
        assertEquals("Blue Shirt", details.requireView().findViewById<TextView>(R.id.tvName).text)
        assertEquals("$19.99", details.requireView().findViewById<TextView>(R.id.tvPrice).text)
        assertEquals(3, details.requireView().findViewById<RecyclerView>(R.id.rvImages).adapter!!.itemCount)
        details.tapImage(1)
        val gallery = home.screen() as NavigationEvent
        // The gallery opens on the tapped image, page 1 of Blue Shirt's three, with one thumbnail
        // and one tab per image.
        assertEquals(1, gallery.binding.vpImages.currentItem)
        assertEquals(3, gallery.binding.rvAllProductImages.adapter!!.itemCount)
        assertEquals(3, gallery.binding.tabLayout.tabCount)
        assertEquals(View.VISIBLE, gallery.binding.rvAllProductImages.visibility)
        assertEquals(View.VISIBLE, gallery.binding.tabLayout.visibility)
    }

    @Test
    fun singleImageGalleryHasNoThumbnailsOrTabs() {
        val home = launchHome().awaitProducts()
        home.openProduct("Red Shirt").tapImage(0)
        val gallery = home.screen() as NavigationEvent
        // With only one image, the thumbnail strip and the tabs are hidden.
        assertEquals(View.GONE, gallery.binding.rvAllProductImages.visibility)
        assertEquals(View.GONE, gallery.binding.tabLayout.visibility)
    }

    @Test
    fun galleryOpensOnlyWhenTheSettingIsMissingOrOne() {
        val home = launchHome().awaitProducts()
        val details = home.openProduct("Jeans")
        val settings = details.defaultData.theme!!.app_settings!!.product_settings!!
        // A value of 0 keeps the gallery closed, while a missing value and 1 both open it.
        for ((value, opens) in listOf(0 to false, null to true, 1 to true)) {
            settings.show_images_in_gallery = value
            details.tapImage(0)
            assertEquals("gallery setting $value", opens, home.screen() is NavigationEvent)
            if (opens) {
                // After going back, the details screen must show its images again before the next
                // tap can find a child to click.
                home.supportFragmentManager.popBackStack()
                waitUntil { details.view?.findViewById<RecyclerView>(R.id.rvImages)?.childCount ?: 0 > 0 }
            }
        }
    }

    @Test
    fun filterShowsTheStoreCategoriesFromTheActivityModel() {
        val home = launchHome()
        // Menu entry 13 opens the screen with the filter; this test does not wait for the products
        // first.
        home.open(13)
        val filter = home.findViewById<AMSFilterComposeView>(R.id.filterComposeView)
        waitUntil { filter.childCount > 0 }
        assertEquals(listOf("Shirts", "Trousers", "Shoes", "Accessories"), (0 until filter.childCount).map { (filter.getChildAt(it) as TextView).text })
        // The activity-scoped model, reached through ViewModelProvider(home), holds the loaded
        // categories.
        assertTrue(ViewModelProvider(home)[CategoryViewModel::class.java].categories.value is Resource.Success)
    }
}
