/*
 * Builds CartTabsActivity on store data read from stubs/data JSON files and checks the checkout
 * form. The tests cover required fields, the shipping part for each
 * woocommerce_ship_to_destination value, the account rows, and the multi-select and date fields.
 * The placed order ends in the local billing and shipping data. checkout writes all data and the
 * login flag before the activity is built, so the form reads them as it builds its fields.
 */
package app.topvipdriver.android

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import app.checkout.CheckoutFieldEditorFragment
import app.checkout.ShippingDetailsFragmentCompose
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.models.countries.CountryDataItem
import app.topvipdriver.android.network.models.defaultData.DefaultData
import app.topvipdriver.android.network.models.settings.SettingsData
import app.topvipdriver.android.network.models.settings.SettingsDataItem
import app.topvipdriver.android.ui.activities.CartTabsActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    /**
     * One application context serves both the stored data and the activity.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /**
     * The stubs/data path is relative to the working directory the tests run in.
     */
    private fun <T> json(name: String, type: Class<T>) = Gson().fromJson(File("stubs/data/$name.json").readText(), type)

    /** The store's data as the launcher stores it (changed by [edit]), then the checkout with its fields built. */
    private fun checkout(shipTo: String = "shipping", loggedIn: Boolean = false, edit: (DefaultData) -> Unit = {}): CheckoutFieldEditorFragment {
        // Every write below comes after startStore, so these are the values in place when the
        // activity starts.
        startStore()
        val data = ApiData.getInstance()
        // edit changes the parsed data before it is stored, so a test can drop or null settings.
        data.setDefaultData(ctx, json("app-settings", DefaultData::class.java).also(edit))
        // A single setting item holds the shipTo argument, which decides how the shipping part is
        // shown.
        data.setSettingsData(ctx, SettingsData().apply { add(SettingsDataItem("woocommerce_ship_to_destination", shipTo)) })
        data.setAllCountries(ctx, json("countries", Array<CountryDataItem>::class.java).toList())
        // Mode 0 is MODE_PRIVATE; commit writes at once, so the activity built next reads the
        // flag.
        ctx.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().putBoolean("isLoggedIn", loggedIn).commit()
        val activity = Robolectric.buildActivity(CartTabsActivity::class.java).setup().get()
        // The form is ready once its checkoutFieldData has loaded.
        waitUntil { (activity.screen() as? CheckoutFieldEditorFragment)?.checkoutFieldData != null }
        return activity.screen() as CheckoutFieldEditorFragment
    }

    /**
     * Flattens the view tree depth first, with each parent before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() }?.toList() ?: emptyList())
    /**
     * Finds an input by its TextInputLayout hint, so required fields must be named with their
     * trailing asterisk.
     */
    private fun ViewGroup.input(hint: String) = all().filterIsInstance<TextInputLayout>().first { it.hint == hint }.editText!!
    private fun ViewGroup.type(vararg pairs: Pair<String, String>) = pairs.forEach { (hint, text) -> input(hint).setText(text) }
    private fun CheckoutFieldEditorFragment.placeOrder() { binding.amsButton.performClick(); waitUntil { true } }
    private fun CheckoutFieldEditorFragment.fillBilling() = binding.llContainerBilling.type(
        "First name *" to "Ada", "Last name *" to "Lovelace", "Email address *" to "ada@example.com", "Town / City *" to "Pune")
    private val View.shown get() = visibility == View.VISIBLE

    @Test
    fun fillTheFormAndPlaceTheOrder() {
        val form = checkout()
        assertFalse(form.binding.progressBar.shown)
        val billing = form.binding.llContainerBilling
        // Selecting item 1 of the first spinner picks the country that the next line waits to see
        // as United States.
        billing.all().filterIsInstance<Spinner>().first().setSelection(1)
        waitUntil { form.viewModel.billing.values["billing_country"] == "United States" }
        assertEquals(listOf("California", "New York", "Texas"), form.obtainViewModel().statesLiveData.value!!.map { it.name })
        form.fillBilling()
        // Shipping is collapsed: the first tap checks it and opens it.
        form.placeOrder()
        assertTrue(form.binding.llContainerShipping.shown)
        // Only the toast's first line is checked, since it may list more than one missing field.
        assertEquals("First name is required", ShadowToast.getTextOfLatestToast().lines().first())
        form.binding.llContainerShipping.type("First name *" to "Ada", "Last name *" to "Lovelace", "State *" to "Delhi",
            "Town / City *" to "Delhi", "Street address *" to "1 Main Road")
        form.placeOrder()
        val activity = form.activity as CartTabsActivity
        waitUntil { activity.screen() is ShippingDetailsFragmentCompose }
        val saved = ApiData.getInstance().getLocalBillingData(activity)!!
        assertEquals(listOf("Ada", "Lovelace", "ada@example.com", "Pune", "United States"),
            listOf("first_name", "last_name", "email", "city", "country").map { saved[it] })
        assertEquals("1 Main Road", ApiData.getInstance().getLocalShippingData(activity)!!["address_1"])
    }

    @Test
    fun aRequiredFieldLeftEmptyKeepsTheForm() {
        val form = checkout(shipTo = "billing")
        form.fillBilling()
        // Clearing one field after filling the rest makes the toast name just that field.
        form.binding.llContainerBilling.input("Last name *").setText("")
        form.placeOrder()
        assertEquals("Last name is required", ShadowToast.getTextOfLatestToast())
        // The identity check shows that the same fragment is still shown, so the order did not
        // move on.
        assertTrue((form.activity as CartTabsActivity).screen() === form)
    }

    @Test
    fun anOpenShippingPartIsCheckedToo() {
        val form = checkout(shipTo = "billing")
        form.fillBilling()
        val shipping = form.binding.llContainerShipping
        shipping.type("First name *" to "Ada", "Last name *" to "Lovelace", "State *" to "Delhi", "Town / City *" to "Delhi")
        form.placeOrder()
        // The street address is the only shipping field left blank, so it alone is reported.
        assertEquals("Street address is required", ShadowToast.getTextOfLatestToast())
        assertTrue((form.activity as CartTabsActivity).screen() === form)
        shipping.type("Street address *" to "1 Main Road")
        form.placeOrder()
        waitUntil { (form.activity as CartTabsActivity).screen() is ShippingDetailsFragmentCompose }
    }

    @Test
    fun accountRowsFollowTheStoreSettings() {
        // Guest checkout and sign-up: a logged-out user is offered an account, ticked.
        var form = checkout()
        assertTrue(form.binding.clCreateAccount.shown && !form.binding.clUpdateAccount.shown && form.updateAccountChecked)
        // Logged in, with the update-profile setting 1: update profile instead.
        form = checkout(loggedIn = true)
        assertTrue(!form.binding.clCreateAccount.shown && form.binding.clUpdateAccount.shown)
        // Sign-up alone offers create-account only through displayCreateAccount; a missing toggle setting is not 1.
        form = checkout { it.account_settings = it.account_settings!!.filter { s -> s.id != "woocommerce_enable_guest_checkout" }; it.theme!!.app_settings!!.checkout_settings = null }
        // displayCreateAccount is true, yet neither account row shows.
        assertTrue(!form.binding.clCreateAccount.shown && !form.binding.clUpdateAccount.shown && form.viewModel.displayCreateAccount.value!!)
    }

    @Test
    fun shipToDestinationDecidesTheShippingPart() {
        // With shipping, the shipping part starts hidden behind the ship-to-a-different-address
        // row; with billing, it is open under its label.
        assertTrue(checkout("shipping").binding.run { !llContainerShipping.shown && clShipDiffAddress.shown })
        assertTrue(checkout("billing").binding.run { llContainerShipping.shown && tvShippingLabel.shown })
        // Any other value turns shipping off: billing alone places the order.
        val form = checkout("billing_only")
        // shippingDisabled is set on the ApiData instance, which the test must put back at the
        // end.
        assertTrue(form.binding.run { !tvShippingLabel.shown && !clShipDiffAddress.shown } && ApiData.getInstance().shippingDisabled)
        form.fillBilling()
        form.placeOrder()
        waitUntil { (form.activity as CartTabsActivity).screen() is ShippingDetailsFragmentCompose }
        // The ApiData instance outlives this test, so the flag is reset for the tests that follow.
        ApiData.getInstance().shippingDisabled = false
    }

    @Test
    fun multiSelectJoinsTheChosenOptions() {
        val form = checkout()
        val field = form.binding.llContainerBilling.input("Extras")
        field.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Items 1 and 2 are the second and third options, which the field must show as B, C.
        dialog.listView.performItemClick(null, 1, 1)
        dialog.listView.performItemClick(null, 2, 2)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        // The chosen options are joined with a comma and a space, in list order, both in the field
        // and in the view model.
        assertEquals("B, C", field.text.toString())
        assertEquals("B, C", form.viewModel.billing.values["billing_extras"])
    }

    @Test
    fun datePickerGivesYearMonthDay() {
        val form = checkout()
        val field = form.binding.llContainerBilling.input("Delivery date")
        // Focus, not a click, opens the date picker.
        field.requestFocus()
        waitUntil { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 2, 7) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        // updateDate takes a zero-based month, so (2024, 2, 7) must come out as the zero-padded
        // 2024-03-07.
        assertEquals("2024-03-07", field.text.toString())
        assertEquals("2024-03-07", form.viewModel.billing.values["billing_delivery_date"])
    }
}
