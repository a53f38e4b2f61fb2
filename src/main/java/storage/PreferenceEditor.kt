/*
 * Stores one string in any named preferences file and mode, applied asynchronously.
 */
package storage

import android.content.Context

object PreferenceEditor {
    fun putString(context: Context, fileName: String, mode: Int, key: String, value: String) =
        context.getSharedPreferences(fileName, mode).edit().putString(key, value).apply()
}
