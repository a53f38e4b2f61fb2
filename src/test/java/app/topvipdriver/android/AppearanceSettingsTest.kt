/*
 * Checks that the appearance screen's three color modes set AppCompat's default night mode and
 * follow the stored api_theme. Rows are found by their ColorMode tag, and exactly one row must be
 * marked. It also drives the Compose settings screen's slider and toggles.
 */
package app.topvipdriver.android

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import app.checkout.AppearanceFragment
import app.checkout.DashboardFragment
import app.topvipdriver.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.utils.AMSColorUtils.ColorMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsTest {
    @Before
    fun start() = startStore()

    /**
     * The cast means index 3 must open the appearance screen.
     */
    private fun HomeActivity.appearance() = open(3) as AppearanceFragment

    private fun AppearanceFragment.row(mode: ColorMode): TextView = binding.amsAppearanceView.findViewWithTag(mode)

    /**
     * single fails the test if no row, or more than one row, is selected.
     */
    private fun AppearanceFragment.marked() = ColorMode.entries.single { row(it).isSelected }

    /**
     * AppCompatDelegate keeps the default night mode for the whole process, so without this reset
     * a later test would start in dark mode.
     */
    @After
    fun dayMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)

    @Test
    fun pickAppearance() {
        val app = launchHome()
        val first = app.appearance()
        assertEquals(ColorMode.LIGHT, first.marked())
        first.row(ColorMode.DEFAULT).performClick()
        // DEFAULT maps to following the system, and DARK maps to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        first.row(ColorMode.DARK).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Leave: the app starts again, in night mode.
        val now = launchHome()
        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits of the configuration.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, now.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        val screen = now.appearance()
        assertEquals(ColorMode.DARK, screen.marked())
        // The title bar's back button.
        (screen.binding.amsAppearanceView.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        waitUntil { now.screen() is DashboardFragment }
    }

    /** A missing (null), "0" or unknown api_theme marks light. */
    @Test
    fun storedTheme() {
        val app = launchHome()
        val prefs = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // Each case writes api_theme and reopens the screen; the stored value is the assertion
        // message, so a failing case names itself.
        for ((stored, mode) in listOf(
            null to ColorMode.LIGHT, "0" to ColorMode.LIGHT, "blue" to ColorMode.LIGHT, "light" to ColorMode.LIGHT,
            "default" to ColorMode.DEFAULT, "dark" to ColorMode.DARK
        )) {
            // commit writes at once, so the screen opened next reads the new value; putString with
            // null removes the key.
            prefs.edit().putString("api_theme", stored).commit()
            assertEquals(stored, mode, app.appearance().marked())
        }
    }

    @Test
    fun settingsShowNewValues() {
        val app = launchHome()
        val view = app.open(4)!!.view as ComposeView
        assertTrue(view.texts().containsAll(listOf("Level: 0.00", "Enabled: false", "Checked: false", "Selected: false")))
        // The slider has no text, so it is found as the node that exposes SetProgress.
        val slider = view.allNodes().first { SemanticsActions.SetProgress in it.config }
        // A progress of 0.5 must render as Level: 0.50, with two decimals.
        slider.config[SemanticsActions.SetProgress].action!!(0.5f)
        view.clickText("Enabled")
        view.clickText("Selected")
        // waitUntil gives recomposition time to show the new values; Checked stays false because
        // nothing touched it.
        waitUntil { view.texts().containsAll(listOf("Level: 0.50", "Enabled: true", "Checked: false", "Selected: true")) }
    }
}
