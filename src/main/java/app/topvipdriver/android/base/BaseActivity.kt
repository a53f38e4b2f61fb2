package app.topvipdriver.android.base

import androidx.appcompat.app.AppCompatActivity
import B1.LambdaDispatcher
import com.appmysite.baselibrary.utils.AMSLanguageUtils

open class BaseActivity : AppCompatActivity() {
    /** Shows the message as a toast, in the app's language. */
    fun showToast(message: String) {
        AMSLanguageUtils.downloadLanguageModel(message, LambdaDispatcher(this, 1))
    }
}
