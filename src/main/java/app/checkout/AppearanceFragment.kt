/*
 * Shows a screen where the user picks a light, default or dark color mode. The base fragment
 * builds the binding, repository and view model from the overrides here. onViewCreated then fills
 * the appearance view with the stored mode preselected. It forwards each pick to
 * ThemeUtils.applyAppearance and the back button to the activity's back dispatcher.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import j.BaseBindingFragment
import q.SplashRepository
import app.topvipdriver.android.R
import app.topvipdriver.android.databinding.FragmentAppearanceBinding
import app.topvipdriver.android.network.API
import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.ui.activities.HomeActivity
import w.AppearanceViewModel
import com.appmysite.baselibrary.appearance.AMSAppearanceValue
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.utils.AMSColorUtils

class AppearanceFragment :
    BaseBindingFragment<AppearanceViewModel, FragmentAppearanceBinding, SplashRepository>() {
    override fun provideApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAppearanceBinding = FragmentAppearanceBinding.inflate(inflater, container, false)

    /**
     * Builds the ApiInterface client through the inherited remoteDataSource and wraps it in the
     * SplashRepository that the base fragment asks for.
     */
    override fun createRepository(): SplashRepository {
        val api = remoteDataSource.buildApi(
            ApiInterface::class.java
        )
        return SplashRepository(api)
    }

    override fun viewModelClass() = AppearanceViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Modes and their icon strings are passed in the same order: light, default, dark. A pick
        // passes the mode's statusString, the same string the preselection below matches. The back
        // action casts the host to HomeActivity, so hosting this fragment in any other activity
        // throws ClassCastException when back is pressed.
        binding.amsAppearanceView.createAppearanceView(
            AMSAppearanceValue().also {
                it.titleBarLeftButton =
                    AMSTitleBar.LeftButtonType.BACK
                it.titleHeading = "Appearance"
                // The preselected mode comes from the stored api_theme string. "0" or LIGHT's
                // statusString gives LIGHT, and DARK's or DEFAULT's gives that mode. A missing key
                // yields "", which falls to else like any unrecognised value, so the screen shows
                // LIGHT.
                it.selectedAppearance = when (requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                ).getString("api_theme", "").toString()) {
                    "0" -> AMSColorUtils.ColorMode.LIGHT
                    AMSColorUtils.ColorMode.LIGHT.statusString -> AMSColorUtils.ColorMode.LIGHT
                    AMSColorUtils.ColorMode.DARK.statusString -> AMSColorUtils.ColorMode.DARK
                    AMSColorUtils.ColorMode.DEFAULT.statusString -> AMSColorUtils.ColorMode.DEFAULT
                    else -> AMSColorUtils.ColorMode.LIGHT
                }
                it.version = "Version ${API.APP_CODE_VERSION}"
            },
            listOf(AMSColorUtils.ColorMode.LIGHT, AMSColorUtils.ColorMode.DEFAULT, AMSColorUtils.ColorMode.DARK),
            listOf(getString(R.string.iconSunLight), getString(R.string.iconSunDefault), getString(R.string.iconSunDark)),
            { mode ->
                ThemeUtils.applyAppearance(requireContext(), mode.statusString)
            }, {
                (requireActivity() as HomeActivity).onBackPressedDispatcher.onBackPressed()
            }
        )
    }
}
