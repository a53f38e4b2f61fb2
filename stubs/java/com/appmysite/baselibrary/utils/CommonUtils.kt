// Stand-in for the base library: debug and error logs under the tag "AMS".
package com.appmysite.baselibrary.utils

import android.util.Log

object CommonUtils {
    fun showLogs(message: String) {
        Log.d("AMS", message)
    }

    fun showLogsError(message: String) {
        Log.e("AMS", message)
    }
}
