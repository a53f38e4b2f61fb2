/*
 * Runs the dashboard's language setup once the default data is ready. For services 4 to 6 it may
 * first start loading an async dashboard, which runs in the background without holding up the
 * rest. When languages are enabled it picks a language code from the saved selection or from the
 * default data's language. It saves the chosen name, and possibly the code, in shared preferences,
 * checks for and downloads that language, and switches the process locale and the window's layout
 * direction on MainActivity. When languages are disabled it hands over to
 * DashboardFragment.onLanguageDisabled instead.
 */
package app.checkout

import android.content.Context
import android.view.View
import androidx.lifecycle.viewModelScope
import app.topvipdriver.android.network.ApiData
import app.topvipdriver.android.network.models.defaultData.DefaultData
import app.topvipdriver.android.ui.activities.MainActivity
import com.appmysite.baselibrary.utils.AMSColorUtils
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.Locale
import w.AppearanceViewModel
import helpers.AppHelper
import callbacks.LanguageCallback
import download.LanguageDownloadCallback
import B1.LambdaDispatcher
import storage.PreferenceEditor

internal class LanguageSetupAction(private val data: DefaultData, private val fragment: DashboardFragment, private val defaultData: DefaultData) : () -> Unit {
    override fun invoke() {
        var systemCode: String
        // The async dashboard load needs all three: one of these services, a network connection
        // and an API entry; it is launched in viewModelScope, so it ends when the view model is
        // cleared.
        if (data.service == 4 || data.service == 5 || data.service == 6) {
            if (AppHelper.isNetworkAvailable(fragment.requireContext())) {
                data.api_version_info?.api_ams_wc_get_async_dashboard?.let { dashboardApi ->
                    val viewModel = fragment.getViewModel() as AppearanceViewModel
                    viewModel.viewModelScope.launch {
                        viewModel.loadAsyncDashboard(dashboardApi.apiUrl)
                    }
                }
            }
        }
        if (ApiData.getInstance().isLanguageEnabled(fragment.requireContext())) {
            val prevLanguage = fragment.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("selected_language_code", "").toString()

            // This callback is called with false directly when offline, and otherwise handed to
            // the download callback.
            val onLanguageSet = LanguageCallback(14, fragment, data)
            val isLanguageDownloaded = Ref.BooleanRef()
            val languageList = AppHelper.languageList()


            // Only the part before the first underscore is kept: en_US gives en, and an empty
            // value falls back to en.
            val sourceLanguage = defaultData.language.toString().split("_").first().ifEmpty { "en" }
            AMSLanguageUtils.setSourceLanguage(sourceLanguage)

            // A saved code wins; with none saved, the default language prefix is used, so an empty
            // preference and a default of fr_FR give fr.
            val targetLanguage = prevLanguage.ifEmpty { "0" }.let {
                if (it != "0") it
                else defaultData.language.toString().split("_").first()
            }

            // Matches on the prefix of either the system code or the code, ignoring case, so a
            // target of pt matches a system code of pt_BR.
            val filteredLanguages = languageList.filter { model ->
                val systemCode = model.systemCode.split("_").first()
                val code = model.code.split("_").first()
                systemCode.equals(targetLanguage, ignoreCase = true) ||
                        code.equals(targetLanguage, ignoreCase = true)
            }

            SentryLogcatAdapter.e("language*********************", "Source - $prevLanguage - $targetLanguage - ${filteredLanguages.size}")

            systemCode = if (filteredLanguages.isNotEmpty()) {
                // The code is cut at an underscore, else at a hyphen: zh-TW gives zh.
                val code = filteredLanguages.first().systemCode.let {
                    if (it.contains("_")) it.split("_").first()
                    else if (it.contains("-")) it.split("-").first()
                    else it
                }

                val selectedLanguageName = filteredLanguages.first().name
                with(
                    fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                ) {
                    putString("language", selectedLanguageName)
                    apply()
                }

                code
            } else {
                // No matching language found
                with(
                    fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                ) {
                    putString("language", "English")
                    apply()
                }
                "en" // default fallback
            }
            // The code is stored only when language selection is enabled with the value 1;
            // otherwise any earlier saved code stays as it was.
            defaultData.theme?.let {
                it.app_settings?.let { app_settings ->
                    app_settings.general_settings?.let { generalSettings ->
                        val enabledLanguage = generalSettings.enable_language_selection
                        if (enabledLanguage != null && enabledLanguage == 1) {
                            PreferenceEditor.putString(fragment.requireContext(), "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE, "selected_language_code", systemCode)
                        }
                    }
                }
            }
            SentryLogcatAdapter.e("language*********************", "- $systemCode")

            // The reference was just created and nothing has set it yet, so only the activity type
            // decides whether the already-downloaded check runs.
            if (fragment.activity is MainActivity && !isLanguageDownloaded.element) {
                AMSLanguageUtils.isLanguageAlreadyDownloaded(systemCode, LambdaDispatcher(fragment, 29))
            }

            if (AppHelper.isNetworkAvailable(fragment.requireContext())) {
                // The download callback shares the same boolean reference and the language
                // callback.
                AMSLanguageUtils.downloadExplicitly(systemCode, LanguageDownloadCallback(isLanguageDownloaded, fragment, 2, onLanguageSet))
            } else {
                onLanguageSet.invoke(false)
            }
            // Locale.setDefault changes the locale for the whole process. The layout direction
            // follows the locale, and a right-to-left one calls setRTL(true).
            if (fragment.requireActivity() is MainActivity && fragment.isAdded) {
                val activity = fragment.requireActivity() as MainActivity
                val locale = Locale(systemCode)
                val resources = activity.resources
                val displayMetrics = resources.displayMetrics
                Locale.setDefault(locale)
                val configuration = resources.configuration
                configuration.setLayoutDirection(locale)
                // Applies the changed layout direction to the activity's resources.
                resources.updateConfiguration(configuration, displayMetrics)
                // The window's decor view is set to match the resolved direction, and
                // AMSColorUtils is told which one is active.
                if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    activity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    AMSColorUtils.setRTL(true)
                } else {
                    AMSColorUtils.setRTL(false)
                    activity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
            }
        } else {
            DashboardFragment.onLanguageDisabled(fragment, data)
        }
    }
}
