/*
 * Holds one StateFlow that load fills with the repository's getMyApps answer, so a screen can
 * collect it and redraw on each value.
 */
package w

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.defaultData.DefaultData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import q.MyAppsRepository

class MyAppsViewModel(private val repository: MyAppsRepository) : ViewModel() {
    /** null while loading, then the user's apps or the failure. */
    val stateFlow = MutableStateFlow<Resource<List<DefaultData>>?>(null)

    fun load(token: String) = viewModelScope.launch {
        // Going back to null first lets a second load show loading again, instead of the old
        // answer, until the call returns.
        stateFlow.value = null
        stateFlow.value = repository.safeApiCall { getMyApps(token) }
    }
}
