/*
 * Drives the billing and shipping Compose screens through their semantics tree. The test types
 * into labelled fields, opens dropdowns by the untitled tap targets laid over them, and picks
 * entries inside the menus' own popup windows. It also checks BillingModel's prefill order without
 * any screen. The setup swaps the window recomposer so that an open popup still lets the main
 * looper go idle.
 */
package app.topvipdriver.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions.OnClick
import androidx.compose.ui.semantics.SemanticsActions.SetText
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.checkout.BillingModel
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.models.countries.CountryDataItem
import app.topvipdriver.android.network.models.countries.StateItem
import app.topvipdriver.android.network.models.user.UserProfile
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class BillingShippingTest {
    @Before
    fun store() {
        startStore()
        // A popup polls its place on screen every frame for ever, and Robolectric answers each frame
        // at once, so idling never ends while a menu is open: the poll is stopped, as the Compose test rule does.
        WindowRecomposerPolicy.setFactory {
            it.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
                // awaitCancellation never returns, so each infinite operation just suspends until
                // its scope is cancelled.
                override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
            })
        }
    }

    @Test
    fun billingDetailsAreKept() {
        val home = launchHome()
        // The cast means index 9 must be the Compose billing form.
        var form = home.open(9)!!.requireView() as ComposeView
        form.typeText("First name", "Grace")
        form.typeText("Town / City", "Pune")
        form.overlayAfter("Country / Region")!!.click()
        popupClick("India")
        form.overlayAfter("State / County")!!.click()
        popupClick("Karnataka")
        form.clickText("Save")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // Leaving for screen 10 and reopening 9 builds a new form, so every text checked next must
        // come from saved data.
        home.open(10)
        form = home.open(9)!!.requireView() as ComposeView
        // The first expected text is the summary line, in name, city, state, country order; the
        // full text list is the failure message.
        assertTrue(form.texts().toString(), form.texts().containsAll(listOf("Grace, Pune, Karnataka, India", "Grace", "Pune", "India", "Karnataka")))
    }

    @Test
    fun shippingMethodIsPicked() {
        val screen = launchHome().open(10)!!.requireView() as ComposeView
        screen.clickText("Choose a shipping method")
        // The menu fills only after the methods load, so the test waits for all three entries in
        // this order.
        waitUntil { popupTexts() == listOf("Flat rate", "Free shipping", "Local pickup") }
        popupClick("Free shipping")
        assertTrue(screen.texts().containsAll(listOf("Shipping", "Shipping method: Free shipping")))
        // Picking an entry closes the popup, so no menu text is left in any window.
        assertTrue(popupTexts().isEmpty())
    }

    @Test
    fun countryWithoutStatesTakesTypedState() {
        val form = launchHome().open(9)!!.requireView() as ComposeView
        form.overlayAfter("Country / Region")!!.click()
        popupClick("Germany")
        // Germany gets no state menu opener, so the state field stays a plain text input.
        assertNull(form.overlayAfter("State / County"))
        form.typeText("State / County", "Bavaria")
        form.clickText("Save")
        // The typed state is saved under the key state in the local billing data.
        assertEquals("Bavaria", ApiData.getInstance().getLocalBillingData(form.context)!!["state"])
    }

    @Test
    fun prefillTakesSavedDataThenProfile() {
        // first_name is empty in the profile's billing map, while country and state are codes.
        val billing = mapOf("first_name" to "", "country" to "IN", "state" to "MH", "city" to "Mumbai")
        val model = BillingModel().apply {
            userProfileData = UserProfile(1, "ada", "Ada", "Lovelace", "ada@example.com", billing, null)
            countries = listOf(CountryDataItem("IN", "India", listOf(StateItem("MH", "Maharashtra"))))
        }
        // While logged out, the getters ignore the profile, so city is empty.
        assertEquals("", model.getCity())
        model.isLoggedIn = true
        // Once logged in, the empty first_name falls back to the profile's first name, Ada, and
        // the codes IN and MH become India and Maharashtra through countries.
        assertEquals(listOf("Ada", "India", "Maharashtra", "Mumbai"), listOf(model.getFirstName(), model.getCountry(), model.getState(), model.getCity()))
        model.setBillingData(mapOf("first_name" to "Grace", "city" to "Pune"))
        // Saved billing data wins field by field: Grace and Pune come from it, and Lovelace still
        // comes from the profile because the saved map has no last_name.
        assertEquals(listOf("Grace", "Lovelace", "Pune"), listOf(model.getFirstName(), model.getLastName(), model.getCity()))
    }

    /**
     * Joins a node's text pieces with the default comma separator; empty when the node has no Text
     * property.
     */
    private fun SemanticsNode.label() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    private fun SemanticsNode.click() {
        config[OnClick].action!!()
        // Idling runs the recomposition and the popup changes that the click queued.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The untitled tap target a form lays over the field labelled [label] (its menu opener). */
    private fun ComposeView.overlayAfter(label: String) = allNodes().dropWhile { it.label() != label }
        .firstOrNull { n -> OnClick in n.config && SetText !in n.config && (listOf(n) + n.children).all { it.label().isEmpty() } }

    /** Nodes of the open menus: each shows in a popup window of its own. */
    private fun popupNodes() = WindowManagerGlobal.getInstance().windowViews.filterIsInstance<AbstractComposeView>().flatMap { it.allNodes() }

    private fun popupTexts() = popupNodes().map { it.label() }.filter { it.isNotEmpty() }

    /**
     * A menu entry is the clickable node whose child carries the text, because the text node
     * itself has no click action.
     */
    private fun popupClick(text: String) =
        popupNodes().first { n -> OnClick in n.config && n.children.any { it.label() == text } }.click()
}
