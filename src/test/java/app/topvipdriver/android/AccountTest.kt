/*
 * Drives login, logout and the guest-browsing setting through HomeActivity under Robolectric. Each
 * test checks the stored isLoggedIn flag, ApiData's login and profile data, and which options menu
 * entries show. The extension helpers at the top type into the login screen, rebuild the options
 * menu and read the flag, so each test can act and check in a few lines.
 */
package app.topvipdriver.android

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.compose.ui.platform.ComposeView
import app.checkout.DashboardFragment
import app.checkout.LoginFragment
import app.checkout.ProfileFragment
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Types the user and password into the login screen and presses login. */
fun HomeActivity.login(user: String, password: String): LoginFragment {
    // The cast means index 1 must bring up the login screen.
    val screen = open(1) as LoginFragment
    screen.binding.etUsername.setText(user)
    screen.binding.etPassword.setText(password)
    // Returns right after the click; each caller then waits for the screen or the toast that the
    // login leads to.
    screen.binding.btnLogin.performClick()
    return screen
}

/** Whether the options menu, as HomeActivity prepares it now, shows entry [index]. */
fun HomeActivity.menuShows(index: Int) = MenuBuilder(this).also { onCreateOptionsMenu(it); onPrepareOptionsMenu(it) }.findItem(index).isVisible

/**
 * Reads isLoggedIn straight from the CMS_SHARED_PREFERENCES file, and gives false when it was
 * never written.
 */
fun HomeActivity.loggedIn() = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun start() = startStore()

    @Test
    fun loginShowsTheProfile() {
        val app = launchHome()
        // The button still reads Login right after the click, before any answer has arrived.
        assertEquals("Login", app.login("ada", "secret1").binding.btnLogin.text)
        waitUntil { app.screen() is DashboardFragment }
        assertTrue(app.loggedIn())
        // After login, entry 2 (the profile screen opened below) shows and entry 1 (login) is
        // hidden.
        assertTrue(app.menuShows(2))
        assertFalse(app.menuShows(1))
        val profile = app.open(2) as ProfileFragment
        assertEquals("Ada Lovelace", profile.binding.tvUsername.text)
        assertEquals("ada@example.com", profile.binding.tvEmail.text)
    }

    @Test
    fun wrongPasswordStoresNoSession() {
        val app = launchHome()
        val screen = app.login("ada", "wrong")
        // The toast is the only sign that the refused login has finished, so the test waits for it
        // before checking any state.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Incorrect username or password.", ShadowToast.getTextOfLatestToast())
        // A refused login hides the spinner, stays on the login screen, and stores neither the
        // flag nor login data, because LoginViewModel saves the session only on Resource.Success.
        assertEquals(View.GONE, screen.binding.progressBar.visibility)
        assertTrue(app.screen() is LoginFragment)
        assertFalse(app.loggedIn())
        assertNull(ApiData.instance.getLoginData(app))
        assertTrue(app.menuShows(1))
    }

    // Taps logout on the shown profile screen and answers the confirm dialog with [button]; idling
    // the main looper runs whatever that answer posted.
    private fun HomeActivity.pressLogout(button: Int): ProfileFragment {
        val profile = screen() as ProfileFragment
        profile.binding.btnLogout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(mainLooper).idle()
        return profile
    }

    @Test
    fun logoutAfterCancel() {
        val app = launchHome()
        app.login("ada", "secret1")
        waitUntil { app.screen() is DashboardFragment }
        app.open(2)
        // Cancelling the dialog must keep the session.
        app.pressLogout(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(app.loggedIn())
        val profile = app.pressLogout(DialogInterface.BUTTON_POSITIVE)
        // The profile screen stays, but it now shows the guest greeting.
        assertEquals("Hello Guest", profile.binding.tvUsername.text)
        // The logged-out notice is drawn by Compose inside the binding's composeView holder, so
        // its text is read from the child's semantics.
        val logged = profile.binding.composeView.getChildAt(0) as ComposeView
        waitUntil { "You are logged out" in logged.texts() }
        assertFalse(app.loggedIn())
        assertNull(ApiData.instance.getUserProfileData(app))
        assertTrue(app.menuShows(1))
        assertTrue(app.screen() is ProfileFragment)
    }

    /** Guests not allowed: logout returns home, unless store_authorization is 0. */
    @Test
    fun guestBrowsingOffAndStoreAuthorization() {
        val app = launchHome()
        // Both passes run in one activity, so the second pass also shows that login works again
        // after a logout.
        for ((authorization, home) in listOf(0 to false, 1 to true)) {
            // Reads the stored default data, changes two settings and writes it back, so the rest
            // of startStore's settings stay.
            ApiData.instance.setDefaultData(app, ApiData.instance.getDefaultData(app).apply {
                theme!!.app_settings!!.general_settings!!.guest_browsing_allowed_bool = 0
                store_authorization = authorization
            })
            app.login("ada", "secret1")
            waitUntil { app.screen() is DashboardFragment }
            app.open(2)
            app.pressLogout(DialogInterface.BUTTON_POSITIVE)
            // The test waits for a non-null screen, so it does not read while the old screen has
            // left and the new one has not arrived.
            waitUntil { app.screen() != null }
            assertEquals(home, app.screen() is DashboardFragment)
            assertFalse(app.loggedIn())
        }
    }
}
