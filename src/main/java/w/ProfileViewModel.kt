/*
 * Sends the logout call and keeps its answer in logoutResult, while reset puts the loggedOut flag
 * and that answer back to their starting values.
 */
package w

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.user.MessageResponse
import kotlinx.coroutines.launch
import q.ProfileRepository

class ProfileViewModel(private val repository: ProfileRepository) : ViewModel() {
    val logoutLiveData = MutableLiveData<Boolean?>()
    val loggedOut = MutableLiveData(false)
    val logoutResult = MutableLiveData<Resource<MessageResponse>?>()

    fun logout(token: String) = viewModelScope.launch {
        logoutResult.value = repository.safeApiCall { logout(token) }
    }

    /**
     * After reset, observers of logoutResult get null, which they must treat as no answer rather
     * than as a logout.
     */
    fun reset() {
        loggedOut.value = false
        logoutResult.value = null
    }
}
