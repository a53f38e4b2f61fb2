/*
 * Treats a smallest screen width of 600dp or more as a tablet.
 */
package x

import android.content.Context

object DeviceInfo {
    fun isTablet(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600
}
