/*
 * Loads the store's shipping method names and posts the wrapped answer for the shipping screen.
 */
package w

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.topvipdriver.android.network.Resource
import kotlinx.coroutines.launch
import q.ShippingRepository

/** The store's shipping method names. */
class ShippingViewModel(val repository: ShippingRepository) : ViewModel() {
    /**
     * Holds no value until the first load answers; each load replaces it.
     */
    val methods = MutableLiveData<Resource<List<String>>>()

    fun load() = viewModelScope.launch { methods.value = repository.safeApiCall { getShippingMethods() } }
}
