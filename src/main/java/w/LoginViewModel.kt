package w

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.user.LoginResponse
import app.utils.PreferenceUtils
import kotlinx.coroutines.launch
import q.LoginRepository

class LoginViewModel(private val repository: LoginRepository, application: Application) : AndroidViewModel(application) {
    val isLoggedIn = MutableLiveData(false)

    /** The last login answer; null once the login screen has handled it. */
    val loginResult = MutableLiveData<Resource<LoginResponse>?>()

    /** Only an accepted login stores the session, so a refused one leaves the user logged out. */
    fun login(username: String, password: String) = viewModelScope.launch {
        val result = repository.safeApiCall { login(username, password) }
        if (result is Resource.Success) {
            val app = getApplication<Application>()
            ApiData.instance.setLoginData(app, result.value)
            ApiData.instance.setUserProfileData(app, result.value.user)
            PreferenceUtils.putBoolean(app, "isLoggedIn", true)
        }
        loginResult.value = result
    }
}
