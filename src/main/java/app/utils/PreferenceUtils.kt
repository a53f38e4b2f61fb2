/*
 * Writes or removes single keys in the app's shared preferences file; apply() saves to disk in the
 * background.
 */
package app.utils

import android.content.Context

object PreferenceUtils {
    private fun prefs(context: Context) = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    fun remove(context: Context, key: String) = prefs(context).edit().remove(key).apply()
}
