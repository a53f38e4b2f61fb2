/*
 * Checks how ViewModelFactory pairs repositories with view models, and how screens react when the
 * network is lost. create hands the factory a repository and, by default, the test application,
 * and the factory must return exactly the requested class or throw. The network tests fire onLost
 * and onAvailable on every callback registered with the shadow ConnectivityManager. They then read
 * either the latest toast or the screen's own no-internet view.
 */
package app.topvipdriver.android

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModel
import app.checkout.CheckoutFieldEditorFragment
import app.topvipdriver.android.ui.activities.CartTabsActivity
import j.ViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import q.*
import w.*
import z.BaseRepository

@RunWith(RobolectricTestRunner::class)
class SharedPartsTest {
    /**
     * The application that create passes to the factory unless a test passes null.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun <T : ViewModel> create(repository: BaseRepository, type: Class<T>, application: Application? = app) =
        ViewModelFactory(repository, application).create(type)

    @Test
    fun factoryBuildsEachViewModelFromItsRepository() {
        val pairs: List<Pair<BaseRepository, Class<out ViewModel>>> = listOf(
            SplashRepository() to AppearanceViewModel::class.java, MyAppsRepository() to MyAppsViewModel::class.java,
            MenuRepository() to MenuViewModel::class.java, PageListRepository() to PageListViewModel::class.java,
            PostListRepository() to PostListViewModel::class.java, LoginRepository() to LoginViewModel::class.java,
            ForgotPasswordRepository() to ForgotPasswordViewModel::class.java, ProfileRepository() to ProfileViewModel::class.java,
            SettingsRepository() to SettingsViewModel::class.java, DetailsRepository() to DetailsViewModel::class.java,
            WebviewRepository() to WebviewViewModel::class.java, CustomPageRepository() to CustomPageViewModel::class.java,
            HomeRepository() to HomeViewModel::class.java, CategoryRepository() to CategoryViewModel::class.java,
            ProductDetailsRepository() to ProductDetailsViewModel::class.java, ProductListRepository() to ProductListViewModel::class.java,
            ProductCategoryRepository() to ProductCategoryViewModel::class.java, ReviewsRepository() to ReviewsViewModel::class.java,
            BillingRepository() to BillingViewModel::class.java, ShippingRepository() to ShippingViewModel::class.java,
            CartRepository() to CartViewModel::class.java, ApplyCouponRepository() to ApplyCouponViewModel::class.java,
            RewardsRepository() to RewardsViewModel::class.java, FieldEditorRepository() to CheckoutViewModel::class.java,
            AddressRepository() to AddressViewModel::class.java, AdditionalFieldRepository() to AdditionalFieldViewModel::class.java,
            PaymentsRepository() to PaymentsViewModel::class.java, MyOrdersRepository() to MyOrdersViewModel::class.java,
            ProductListRepository() to ProductListSecondaryViewModel::class.java, DefaultErrorRepository() to DefaultErrorViewModel::class.java,
            BookmarkRepository() to BookmarkViewModel::class.java,
        )
        // Each of the 31 pairs must produce an instance of exactly that class, not a subclass.
        // ProductListRepository serves two different view models.
        for ((repository, type) in pairs) assertEquals(type, create(repository, type).javaClass)
        // A new PaymentsViewModel starts with no value in changedLiveData.
        assertTrue(create(PaymentsRepository(), PaymentsViewModel::class.java).changedLiveData.value == null)
    }

    @Test
    fun factoryRefusesWrongPairingsAndUnknownClasses() {
        // Giving a MenuRepository for a view model that takes another repository type fails with
        // ClassCastException.
        assertThrows(ClassCastException::class.java) { create(MenuRepository(), CheckoutViewModel::class.java) }
        assertThrows(ClassCastException::class.java) { create(MenuRepository(), SettingsViewModel::class.java) }
        assertThrows(ClassCastException::class.java) { create(MenuRepository(), CustomSearchViewModel::class.java) }
        // LoginViewModel needs the application, so passing null fails with NullPointerException.
        assertThrows(NullPointerException::class.java) { create(LoginRepository(), LoginViewModel::class.java, null) }
        // A class the factory has no case for fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { create(MenuRepository(), UnknownViewModel::class.java) }
    }

    /**
     * Declared here so that the factory meets a ViewModel class it cannot know.
     */
    class UnknownViewModel : ViewModel()

    @Test
    fun aLostNetworkIsToldOnScreensWithoutTheirOwnView() {
        startStore()
        val home = launchHome()
        val callbacks = shadowOf(home.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        /**
         * Clears earlier toasts, reports the loss to every callback and runs the main looper. It
         * then returns the latest toast text, or null when no toast was shown.
         */
        fun lose(): String? {
            ShadowToast.reset()
            callbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("No internet connection", lose())
        /**
         * Menu entry 5 also answers the loss with the toast.
         */
        home.open(5)
        assertEquals("No internet connection", lose())
        /**
         * The screen of menu entry 10 shows no toast; its own No internet connection text appears
         * instead.
         */
        val shipping = home.open(10)!!.view as ComposeView
        assertEquals(null, lose())
        assertTrue("No internet connection" in shipping.texts())
    }

    @Test
    fun checkoutShowsNoInternetWhileTheNetworkIsLost() {
        startStore()
        launchHome()
        // CartTabsActivity built without an intent still opens CheckoutFieldEditorFragment. The
        // wait below lets its content load first, so the swap that follows can be seen.
        val activity = Robolectric.buildActivity(CartTabsActivity::class.java).setup().get()
        val screen = activity.screen() as CheckoutFieldEditorFragment
        waitUntil { screen.binding.nestedScrollView.visibility == View.VISIBLE }
        val callbacks = shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        // One network object is lost and then regained, so both callbacks refer to the same
        // network.
        val network = ShadowNetwork.newInstance(1)
        callbacks.forEach { it.onLost(network) }
        // While the network is lost, ivNoInternet replaces the scroll view, and onAvailable swaps
        // them back.
        waitUntil { screen.binding.ivNoInternet.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.binding.nestedScrollView.visibility)
        callbacks.forEach { it.onAvailable(network) }
        waitUntil { screen.binding.nestedScrollView.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.binding.ivNoInternet.visibility)
    }
}
