package w

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.asyncDashboard.Value
import app.topvipdriver.android.network.models.user.PurchaseCheck
import kotlinx.coroutines.launch
import q.PaymentsRepository

/** The wish list and its purchase; ViewModelFactory sets every field. */
class PaymentsViewModel : ViewModel() {
    lateinit var repository: PaymentsRepository
    /** The wish-listed products. */
    lateinit var productsLiveData: MutableLiveData<Resource<List<Value>>>
    /** The wish list was updated. */
    lateinit var updatedLiveData: MutableLiveData<Boolean>
    /** (changed, screen that changed it): a product went on or off the wish list. */
    lateinit var changedLiveData: MutableLiveData<Pair<Boolean, String>>
    lateinit var purchaseCheckLiveData: MutableLiveData<Resource<PurchaseCheck>>

    fun loadWishList(ids: List<String>) = viewModelScope.launch {
        productsLiveData.value = repository.safeApiCall { getProducts(include = ids.joinToString(",")) }
    }

    /** beforeSuccess gets the product to buy before the observers hear that the check succeeded. */
    fun checkPurchase(token: String, beforeSuccess: suspend (String) -> Unit) = viewModelScope.launch {
        val result = repository.safeApiCall { purchaseCheck(token) }
        if (result is Resource.Success) beforeSuccess(result.value.sku)
        purchaseCheckLiveData.value = result
    }
}
