package w

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.asyncDashboard.DashboardDataItem
import q.SplashRepository

class AppearanceViewModel(val repository: SplashRepository, application: Application) : AndroidViewModel(application) {
    val dashboardLiveData = MutableLiveData<Resource<List<DashboardDataItem>>>()

    /** Set as soon as a load starts, so the home setup asks only once. */
    var requested = false

    suspend fun loadAsyncDashboard(url: String) {
        requested = true
        dashboardLiveData.value = repository.safeApiCall { getAsyncDashboard(url) }
    }
}
