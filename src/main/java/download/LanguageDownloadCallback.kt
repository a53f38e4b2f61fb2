/*
 * Stores the download result in the shared flag, hides MainActivity's compose view when that is
 * the host, then passes the result on to the language callback.
 */
package download

import android.view.View
import app.checkout.DashboardFragment
import app.topvipdriver.android.ui.activities.MainActivity
import callbacks.LanguageCallback
import kotlin.jvm.internal.Ref

class LanguageDownloadCallback(
    private val ref: Ref.BooleanRef,
    private val fragment: DashboardFragment,
    private val kind: Int,
    private val onLanguageSet: LanguageCallback
) : (Boolean) -> Unit {
    override fun invoke(downloaded: Boolean) {
        ref.element = downloaded
        (fragment.activity as? MainActivity)?.composeView?.visibility = View.GONE
        onLanguageSet(downloaded)
    }
}
