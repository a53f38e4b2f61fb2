/*
 * Drives the store's home screen under Robolectric against the server that startStore points the
 * app at, then checks what product rows and cards show and what taps on them do. Small helpers
 * find a product's row by walking the view tree from R.id.container, read a text only while its
 * view is visible, and tap only after moving the main looper clock past the debounce window. Each
 * test starts the server in start, launches MainActivity and waits for the product list before
 * asserting, and reset restores the default Locale and the RTL flag afterwards. Language and
 * wish-list tests seed the shared preferences before launch.
 */
package app.topvipdriver.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.checkout.DashboardFragment
import app.checkout.CheckoutFieldEditorFragment
import app.checkout.LoginFragment
import app.checkout.ProductCardBinder
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.ui.activities.CartTabsActivity
import app.topvipdriver.android.ui.activities.MainActivity
import B1.LambdaDispatcher
import com.appmysite.baselibrary.utils.AMSColorUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Locale

/**
 * Returns the view itself followed by all its descendants in depth-first pre-order, so productRow
 * can search the whole tree from one root; a view that is not a ViewGroup yields just itself.
 */
fun View.descendants(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

/** The row (or card) of the product named [name]. */
fun MainActivity.productRow(name: String): View = findViewById<View>(R.id.container).descendants()
    .filter { it.id == R.id.cvMain || it.id == R.id.products_layout }.first { r -> r.descendants().any { it is TextView && it.text == name } }

/**
 * Returns the text of the view with [id] inside [row], or null when that view is INVISIBLE or
 * GONE, so a test can assert that a price is hidden by expecting null.
 */
fun shownText(row: View, id: Int) = row.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

/**
 * Mode 0 is Context.MODE_PRIVATE. Tests write the language code and the login flag here before
 * launch, and read the resolved language back afterwards.
 */
fun storePrefs() = RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)

/** Taps [view] after the debounce window of the last tap. */
fun tapLater(view: View) {
    // Moving the paused main looper clock on by one second lets any debounce window started by an
    // earlier tap expire, so this click is not dropped as a repeat.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    view.performClick()
    // Runs the work the click posted, so the caller can assert its effect straight away.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Returns the same activity for chaining once some TextView under the container reads Scarf. The
 * tests take that text as the sign that the product list has been bound.
 */
fun MainActivity.awaitProducts(): MainActivity = also { waitUntil { findViewById<View>(R.id.container).descendants().any { it is TextView && it.text == "Scarf" } } }

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun start() = startStore()

    /**
     * Starting in Arabic turns the RTL flag on, as arabicTurnsTheLayoutRightToLeft shows.
     * Resetting the flag and the default Locale here keeps that state out of later tests.
     */
    @After
    fun reset() {
        Locale.setDefault(Locale.US)
        AMSColorUtils.setRTL(false)
    }

    @Test
    fun startShowsProductRowsAndCardsWithPrices() {
        val home = launchHome().awaitProducts()
        val blue = home.productRow("Blue Shirt")
        // Blue Shirt is on sale, so tvPrice shows its sale price and tvOldPrice its regular price;
        // Red Shirt's tvOldPrice is hidden.
        assertEquals("$19.99", shownText(blue, R.id.tvPrice))
        assertEquals("$25.00", shownText(blue, R.id.tvOldPrice))
        assertEquals(null, shownText(home.productRow("Red Shirt"), R.id.tvOldPrice))
        assertEquals("$45.00", shownText(home.productRow("Jeans"), R.id.tvPrice))
        // On sale with a regular price of 0: no old price.
        assertEquals(null, shownText(home.productRow("Cap"), R.id.price_tv))
        assertEquals("$5.00", shownText(home.productRow("Cap"), R.id.sale_price_tv))
        assertEquals("Out of stock", shownText(home.productRow("Sneakers"), R.id.add_to_cart_text_tv))
        // A card that showed an on-sale product's old price drops it when the list rebinds it to one not on sale.
        val dashboard = home.screen() as DashboardFragment
        // By now the dashboard's live data holds a Success, because awaitProducts waited for the
        // list. Its first section's products feed the binder below.
        val sections = (dashboard.getViewModel().dashboardLiveData.value as Resource.Success).value
        val card = home.productRow("Sneakers")
        // Binding the first section's first product straight onto the Sneakers card makes price_tv
        // show an old price of $25.00 before the adapter rebinds that card.
        ProductCardBinder(dashboard)(0, sections[0].value[0], sections[0].value, card)
        assertEquals("$25.00", shownText(card, R.id.price_tv))
        // The adapter then rebinds the same view holder at position 0, which by the assertion
        // below holds a product that is not on sale.
        dashboard.binding.rvCards.adapter!!.bindViewHolder(dashboard.binding.rvCards.getChildViewHolder(card), 0)
        // A condition that is already true idles the main looper exactly once, which runs whatever
        // the rebind posted.
        waitUntil { true }
        assertEquals(null, shownText(card, R.id.price_tv))
    }

    @Test
    fun addToCartOpensTheCheckoutOnlyInStock() {
        val home = launchHome().awaitProducts()
        // Sneakers is out of stock, so tapping its cart layout starts no activity.
        home.productRow("Sneakers").findViewById<View>(R.id.cart_layout).performClick()
        assertEquals(null, shadowOf(home).nextStartedActivity)
        home.productRow("Cap").findViewById<View>(R.id.cart_layout).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(CartTabsActivity::class.java.name, started.component?.className)
        // Robolectric only records started activities and does not launch them, so the checkout is
        // built from the recorded intent. The test passes once its screen becomes
        // CheckoutFieldEditorFragment.
        val checkout = Robolectric.buildActivity(CartTabsActivity::class.java, started).setup().get()
        waitUntil { checkout.screen() is CheckoutFieldEditorFragment }
    }

    private fun startWith(code: String?): MainActivity {
        // commit writes synchronously, so the code is stored before MainActivity starts; a null
        // code leaves the key unset.
        code?.let { storePrefs().edit().putString("selected_language_code", it).commit() }
        return launchHome().awaitProducts()
    }

    /**
     * The language name the app resolved and wrote to the shared preferences during start.
     */
    private fun language() = storePrefs().getString("language", null)

    @Test
    fun storedLanguageIsChosen() {
        startWith("fr")
        assertEquals("French", language())
    }

    @Test
    fun defaultLanguageWithoutStoredCode() {
        startWith(null)
        assertEquals("English", language())
        // With no stored code, the app chooses English and also stores its code, en.
        assertEquals("en", storePrefs().getString("selected_language_code", null))
    }

    @Test
    fun unknownLanguageFallsBackToEnglish() {
        // A code with no matching language still resolves to English.
        startWith("xx")
        assertEquals("English", language())
    }

    @Test
    fun arabicTurnsTheLayoutRightToLeft() {
        val home = startWith("ar")
        // AMSColorUtils.isRTL is global state, which reset clears after this test.
        assertTrue(AMSColorUtils.isRTL)
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.window.decorView.layoutDirection)
    }

    @Test
    fun wishListIconFollowsTheStoredListAndToggles() {
        storePrefs().edit().putBoolean("isLoggedIn", true).commit()
        // The user is logged in with id 2 already on the stored wish list, so Red Shirt's icon
        // starts filled and Blue Shirt's empty.
        ApiData.getInstance().setWishListData(RuntimeEnvironment.getApplication(), arrayListOf("2"))
        val home = launchHome().awaitProducts()
        fun icon(name: String, id: Int) = home.productRow(name).findViewById<ImageView>(id)
        fun res(v: ImageView) = shadowOf(v.drawable).createdFromResId
        assertEquals(R.drawable.ic_navbar_wishlist, res(icon("Red Shirt", R.id.ivWishlist)))
        val blue = icon("Blue Shirt", R.id.ivWishlist)
        assertEquals(R.drawable.ic_navbar_wishlist_off, res(blue))
        tapLater(blue)
        assertEquals(R.drawable.ic_navbar_wishlist, res(blue))
        // The tap appends Blue Shirt's id 1 after the stored 2.
        assertEquals(listOf("2", "1"), ApiData.getInstance().getWishListData(home))
        tapLater(blue)
        assertEquals(R.drawable.ic_navbar_wishlist_off, res(blue))
        // Cards use their own icon view, wishlistbtn, which switches to bookmark_active when
        // tapped.
        val card = icon("Cap", R.id.wishlistbtn)
        tapLater(card)
        assertEquals(R.drawable.bookmark_active, res(card))
    }

    @Test
    fun loggedOutWishListTapOpensLogin() {
        // Without isLoggedIn the icon starts off, and a tap opens LoginFragment in place of the
        // dashboard.
        val home = launchHome().awaitProducts()
        val icon = home.productRow("Blue Shirt").findViewById<ImageView>(R.id.ivWishlist)
        assertEquals(R.drawable.ic_navbar_wishlist_off, shadowOf(icon.drawable).createdFromResId)
        tapLater(icon)
        assertTrue(home.screen() is LoginFragment)
    }

    /**
     * sw600dp makes Robolectric report a smallest width of 600dp, so the checks meant for tablets
     * apply.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletShowsTheDownloadOverlayUntilTheLanguageIsThere() {
        val home = launchHome().awaitProducts()
        // The stand-in downloads at once, so the overlay is gone again after the start.
        assertEquals(View.GONE, home.composeView.visibility)
        val dashboard = home.screen() as DashboardFragment
        // Variant 29 called on the dashboard with true leaves the composeView overlay hidden. With
        // false, once the main looper has run the posted work, the overlay shows the single text
        // Downloading language….
        LambdaDispatcher(dashboard, 29)(true)
        assertEquals(View.GONE, home.composeView.visibility)
        LambdaDispatcher(dashboard, 29)(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, home.composeView.visibility)
        assertEquals(listOf("Downloading language…"), home.composeView.texts())
    }

    @Test
    fun phoneNeverShowsTheDownloadOverlay() {
        val home = launchHome().awaitProducts()
        // On a phone, the same call with false still leaves the overlay gone.
        LambdaDispatcher(home.screen(), 29)(false)
        assertEquals(View.GONE, home.composeView.visibility)
    }
}
