/*
 * Hosts every screen in one fragment container and switches between them from an options menu
 * built from the menu_items string array, where each item's id is its index. replaceFragment swaps
 * the screens: menu picks go on the back stack, while the start screen and the home shown after
 * login do not. A lifecycle callback writes the class name of whichever fragment resumes in the
 * container into ProductUtils.currentScreen. Subclasses override showStart to choose the first
 * screen.
 */
package app.topvipdriver.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.checkout.ActivityScopedFragment
import app.checkout.AppearanceFragment
import app.checkout.BillingDetailsFragment
import app.checkout.BookmarkFragment
import app.checkout.DashboardFragment
import app.checkout.LoginFragment
import app.checkout.MyAppsFragment
import app.checkout.PostsFragment
import app.checkout.ProfileFragment
import app.checkout.SearchFragment
import app.checkout.SettingsFragment
import app.checkout.ShippingDetailsFragmentCompose
import app.checkout.WishListFragment
import app.topvipdriver.android.R
import app.topvipdriver.android.base.BaseActivity
import app.utils.ProductUtils

/** One fragment container; the options menu opens every screen of the app. */
open class HomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Registered with recursive set to false, so fragments nested inside a screen are not
        // reported, and only the one in R.id.container sets currentScreen.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (f.id == R.id.container) ProductUtils.currentScreen = f.javaClass.simpleName
            }
        }, false)
        // Runs only on a fresh start; after recreation the fragment manager restores the current
        // screen, and showing the start screen would replace it.
        if (savedInstanceState == null) showStart()
    }

    open fun showStart() = replaceFragment(DashboardFragment(), false)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Each item's id and order equal its array index, which the ids in onPrepareOptionsMenu
        // and onOptionsItemSelected rely on; for example, the second entry gets id 1, the Login
        // item.
        resources.getStringArray(R.array.menu_items).forEachIndexed { i, title -> menu.add(0, i, i, title) }
        return true
    }

    /** Login while logged out, Profile while logged in. */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Read each time the menu is prepared, so refreshMenu after a login change makes the
        // visibility flip.
        val loggedIn = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
        menu.findItem(1)?.isVisible = !loggedIn
        menu.findItem(2)?.isVisible = loggedIn
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Id 8 opens checkout as a separate activity; every other known id replaces the
            // container's screen and adds a back stack entry.
            8 -> startActivity(Intent(this, CartTabsActivity::class.java))
            else -> replaceFragment(
                when (item.itemId) {
                    0 -> DashboardFragment()
                    1 -> LoginFragment()
                    2 -> ProfileFragment()
                    3 -> AppearanceFragment()
                    4 -> SettingsFragment()
                    5 -> PostsFragment()
                    6 -> BookmarkFragment()
                    7 -> WishListFragment()
                    9 -> BillingDetailsFragment()
                    10 -> ShippingDetailsFragmentCompose()
                    11 -> SearchFragment()
                    12 -> MyAppsFragment()
                    13 -> ActivityScopedFragment()
                    else -> return super.onOptionsItemSelected(item)
                }, true
            )
        }
        // Reached for every handled id; unknown ids have already returned the superclass result.
        return true
    }

    fun refreshMenu() = invalidateOptionsMenu()

    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
        // With a back stack entry, Back restores the previous screen; without one, the replaced
        // screen is gone for good.
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Pops all back stack entries (a null name with INCLUSIVE), leaving only the screen that was
     * added without the back stack.
     */
    fun clearStack() = supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    /** After login: the login screen and everything under it make way for a fresh home screen. */
    fun openHome(loginScreen: Fragment) {
        clearStack()
        replaceFragment(DashboardFragment(), false)
        // Rebuilds the menu so that Login and Profile match the current isLoggedIn flag.
        refreshMenu()
    }
}
