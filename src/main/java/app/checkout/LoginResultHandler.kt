package app.checkout

import android.content.Intent
import android.view.View
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.ui.activities.HomeActivity
import com.google.gson.Gson
import w.LoginViewModel

internal class LoginResultHandler(private val fragment: LoginFragment) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val binding = fragment.binding
        // The progress bar is hidden for every result, including null.
        binding.progressBar.setVisibility(View.GONE)
        if (result !is Resource.Success<*>) return
        // Store the login response as the auth cookies
        val bodyJson = Gson().toJson(result.value)
        ApiData.getInstance().setAuthCookies(fragment.requireContext(), bodyJson)
        // Only an accepted login gets here. When not standalone it marks the user logged in and
        // opens home inside HomeActivity.
        if (!fragment.standalone) {
            (fragment.loginState.value as LoginViewModel).isLoggedIn.value = true
            (fragment.requireActivity() as HomeActivity).openHome(fragment)
            return
        }
        // When standalone it starts a new HomeActivity and finishes the current one.
        val activity = fragment.requireActivity()
        val intent = Intent(activity, HomeActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
