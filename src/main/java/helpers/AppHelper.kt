/*
 * Checks connectivity and lists the languages the app offers.
 */
package helpers

import android.content.Context
import android.net.ConnectivityManager

object AppHelper {
    class Language(val name: String, val code: String, val systemCode: String)

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context) =
        context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true

    /**
     * Each entry pairs a display name with a short code and a system locale code, for example
     * French with FR and fr_FR.
     */
    fun languageList() = listOf(
        Language("English", "en", "en_US"),
        Language("French", "FR", "fr_FR"),
        Language("Spanish", "ES", "es_ES"),
        Language("Arabic", "AR", "ar"),
        Language("Portuguese", "PT", "pt_BR"),
        Language("Chinese", "ZH", "zh-Hant")
    )
}
