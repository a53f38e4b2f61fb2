/*
 * Applies an appearance mode given as a ColorMode status string. The string is saved first, then
 * the AMS theme colors and AppCompat's night mode are both switched to match it.
 */
package app.checkout

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import com.appmysite.baselibrary.utils.AMSColorUtils.ColorMode
import com.appmysite.baselibrary.utils.AMSThemeColorUtils

object ThemeUtils {
    /** Stores the picked mode as api_theme and applies it to the app. */
    fun applyAppearance(context: Context, status: String) {
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("api_theme", status).apply()
        // This is the device's own night setting, taken from the system Resources rather than the
        // app's configuration.
        val systemDark = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // Dark for DARK, or for DEFAULT while the device is in night mode, because && binds
        // tighter than ||. Any other string is light.
        AMSThemeColorUtils.applyMode(status == ColorMode.DARK.statusString || status == ColorMode.DEFAULT.statusString && systemDark)
        AppCompatDelegate.setDefaultNightMode(
            when (status) {
                ColorMode.DARK.statusString -> AppCompatDelegate.MODE_NIGHT_YES
                ColorMode.DEFAULT.statusString -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                else -> AppCompatDelegate.MODE_NIGHT_NO
            }
        )
    }
}
