// Stand-in for the base library: one theme colour as parsed from the theme JSON ({"hex":"#RRGGBB"}).
package com.appmysite.baselibrary.utils

class AMSColorItem {
    var hex: String? = null
}
