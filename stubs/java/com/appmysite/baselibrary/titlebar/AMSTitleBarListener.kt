// Stand-in for the base library: what a title bar reports.
package com.appmysite.baselibrary.titlebar

interface AMSTitleBarListener {
    fun onBackPressed()
    fun onHomePressed()
}
