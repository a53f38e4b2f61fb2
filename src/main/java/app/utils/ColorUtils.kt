/*
 * Builds a colour model from the theme's hex values, skipping any missing ones.
 */
package app.utils

import app.topvipdriver.android.network.models.defaultData.AppData
import com.appmysite.baselibrary.composeview.AMSColorModel

object ColorUtils {
    fun toColorModel(appData: AppData?) = AMSColorModel(appData?.colorList.orEmpty().mapNotNull { it.hex })
}
