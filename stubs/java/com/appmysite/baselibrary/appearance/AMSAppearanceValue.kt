// Stand-in for the base library: the settings the appearance view is built from.
package com.appmysite.baselibrary.appearance

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.utils.AMSColorUtils

class AMSAppearanceValue {
    var titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK
    var titleHeading = ""
    var selectedAppearance = AMSColorUtils.ColorMode.LIGHT
    var version = ""
}
