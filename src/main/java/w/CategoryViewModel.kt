/*
 * Loads the store's categories into LiveData. The no-argument constructor builds its own
 * repository from a new remote data source.
 */
package w

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.RemoteDataSource
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.user.Category
import kotlinx.coroutines.launch
import q.CategoryRepository

class CategoryViewModel(val repository: CategoryRepository) : ViewModel() {
    // The activity's default factory builds it for the product filter.
    constructor() : this(CategoryRepository(RemoteDataSource().buildApi(ApiInterface::class.java)))

    val categories = MutableLiveData<Resource<List<Category>>>()

    /**
     * Each call launches a new request in the view model's scope, and its result, success or
     * failure, replaces the previous value.
     */
    fun loadCategories() = viewModelScope.launch { categories.value = repository.safeApiCall { getCategories() } }
}
