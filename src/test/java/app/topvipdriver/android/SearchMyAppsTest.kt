package app.topvipdriver.android

import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import app.checkout.DashboardFragment
import app.topvipdriver.android.network.models.defaultData.DefaultData
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import helpers.LanguageResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Every semantics node of the view, unmerged. */
/** Types into the screen's only text field (its label is a node of its own). */
fun ComposeView.type(text: String) {
    allNodes().single { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class SearchMyAppsTest {
    @Before
    fun start() = startStore()

    @Test
    fun searchShowsMatchingProducts() {
        val view = launchHome().open(11)!!.view as ComposeView
        view.type("shirt")
        view.clickText("Search")
        waitUntil { "Blue Shirt  $19.99" in view.texts() }
        assertTrue("Red Shirt  $20.00" in view.texts())
        assertFalse(view.texts().any { it.startsWith("Jeans") })
    }

    /** A word no product has, sent from the keyboard's search action: the empty message. */
    @Test
    fun noMatchShowsEmptyMessage() {
        val view = launchHome().open(11)!!.view as ComposeView
        view.type("umbrella")
        view.allNodes().first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!()
        waitUntil { "No products found" in view.texts() }
    }

    @Test
    fun myAppsShowsTheUsersApps() {
        val app = launchHome()
        app.login("ada", "secret1")
        waitUntil { app.screen() is DashboardFragment }
        val view = app.open(12)!!.view as ComposeView
        waitUntil { view.texts() == listOf("Shop FR", "Shop ES") }
        assertTrue(AMSLanguageUtils.downloadedLanguages().containsAll(listOf("fr", "es")))
    }

    /** The walk ends once, after the last entry, with the whole list; an entry without a language is passed over. */
    @Test
    fun languageWalkEnds() {
        val app = launchHome()
        val list = arrayListOf(DefaultData().apply { language = "de_DE" }, DefaultData())
        val ends = mutableListOf<List<DefaultData>>()
        LanguageResolver { ends += it }.resolve(app, list, 0)
        assertEquals(listOf<List<DefaultData>>(list), ends)
        assertTrue("de" in AMSLanguageUtils.downloadedLanguages())
        LanguageResolver { ends += it }.resolve(app, ArrayList(), 0)
        assertEquals(2, ends.size)
    }
}
