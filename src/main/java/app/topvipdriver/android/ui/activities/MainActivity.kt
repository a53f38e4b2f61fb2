package app.topvipdriver.android.ui.activities

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import app.checkout.DashboardFragment
import app.topvipdriver.android.R
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.RemoteDataSource
import app.topvipdriver.android.network.Resource
import kotlinx.coroutines.launch
import q.SplashRepository

/** The launcher: loads the store's data, then shows the home screen. */
class MainActivity : HomeActivity() {
    /** Shown over the content only when a screen puts something there. */
    val composeView: ComposeView get() = findViewById(R.id.compose_view)

    override fun showStart() {
        val repository = SplashRepository(RemoteDataSource().buildApi(ApiInterface::class.java))
        lifecycleScope.launch {
            val data = ApiData.getInstance()
            val answers = listOf(
                repository.safeApiCall { getDefaultData() }.also { if (it is Resource.Success) data.setDefaultData(this@MainActivity, it.value) },
                repository.safeApiCall { getSettings() }.also { if (it is Resource.Success) data.setSettingsData(this@MainActivity, it.value) },
                repository.safeApiCall { getCountries() }.also { if (it is Resource.Success) data.setAllCountries(this@MainActivity, it.value) },
            )
            answers.filterIsInstance<Resource.Failure>().firstOrNull()?.let { showToast(it.errorBody?.message.orEmpty()) }
            replaceFragment(DashboardFragment(), false)
        }
    }

    /** Drops what the compose view showed, before new content is set. */
    fun refreshComposeView() = composeView.disposeComposition()
}
