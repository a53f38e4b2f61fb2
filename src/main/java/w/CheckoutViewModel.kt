/*
 * Holds the checkout form's field definitions from the server and the country data for its
 * pickers. loadCheckoutFields fills checkoutFieldsLiveData, and checkoutState looks up the states
 * of the selected country in countryFilter.
 */
package w

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.checkoutFields.CheckoutFieldData
import app.topvipdriver.android.network.models.countries.StateItem
import kotlinx.coroutines.launch
import model.CountryFilterState
import q.FieldEditorRepository

/** The checkout form's store fields, and the states of the country picked on it. */
class CheckoutViewModel(val repository: FieldEditorRepository) : ViewModel() {
    private val fields = MutableLiveData<Resource<CheckoutFieldData>>()
    /**
     * Exposed read-only, so only this view model sets the value.
     */
    val checkoutFieldsLiveData: LiveData<Resource<CheckoutFieldData>> = fields
    /**
     * Starts with no countries and no selection, so checkoutState yields null states until this is
     * replaced.
     */
    var countryFilter = CountryFilterState(emptyList(), "")
    val statesLiveData = MutableLiveData<List<StateItem>>()

    fun loadCheckoutFields(url: String) {
        viewModelScope.launch { fields.value = repository.safeApiCall { getCheckoutFields(url) } }
    }

    /**
     * Matches the exact name: "France" with a France entry gives that entry's states, possibly
     * empty, and no match gives null.
     */
    fun checkoutState() = CheckoutState(countryFilter.countries.firstOrNull { it.name == countryFilter.selectedCountryName }?.states)

    class CheckoutState(val states: List<StateItem>?)
}
