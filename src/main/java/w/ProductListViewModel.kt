/*
 * Searches the store's products by text and posts each wrapped answer to products, for a list
 * screen to observe.
 */
package w

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.asyncDashboard.Value
import kotlinx.coroutines.launch
import q.ProductListRepository

class ProductListViewModel(private val repository: ProductListRepository) : ViewModel() {
    /**
     * Empty until the first search answers; overlapping searches each set it when their own call
     * finishes.
     */
    val products = MutableLiveData<Resource<List<Value>>>()

    fun search(query: String) = viewModelScope.launch {
        products.value = repository.safeApiCall { getProducts(search = query) }
    }
}
