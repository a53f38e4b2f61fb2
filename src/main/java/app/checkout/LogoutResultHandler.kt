/*
 * Handles a logout result for ProfileFragment. A null result is ignored, and any other result
 * hides the progress bar. A success clears the stored login state and redraws the profile screen,
 * and a failure shows its error message.
 */
package app.checkout

import android.view.View
import android.widget.Toast
import androidx.compose.runtime.internal.composableLambdaInstance
import app.topvipdriver.android.network.Resource
import app.utils.PreferenceUtils

internal class LogoutResultHandler(private val fragment: ProfileFragment) : (Any?) -> Unit {
    override fun invoke(resource: Any?) {
        if (resource == null) return
        val binding = fragment.binding
        binding.progressBar.setVisibility(View.GONE)
        if (resource is Resource.Success<*>) {
            // Clears the login flag and the cached login, profile and wish list data before the
            // view model is told the user logged out.
            PreferenceUtils.putBoolean(fragment.requireContext(), "isLoggedIn", false)
            PreferenceUtils.remove(fragment.requireContext(), "login_data")
            PreferenceUtils.remove(fragment.requireContext(), "user_profile_data")
            PreferenceUtils.remove(fragment.requireContext(), "wish_list")
            fragment.getProfileViewModel().loggedOut.value = true
            binding.composeView.setContent(composableLambdaInstance(-624977807, true, ProfileComposable(fragment, 1)))
            return
        }
        if (resource is Resource.Failure) {
            val message = resource.errorBody?.message
            if (!message.isNullOrEmpty()) {
                // The toast is skipped for an empty message or a detached fragment.
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
