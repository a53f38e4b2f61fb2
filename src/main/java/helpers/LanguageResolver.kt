package helpers

import androidx.fragment.app.FragmentActivity
import app.checkout.LanguageListIterator
import app.topvipdriver.android.network.models.defaultData.DefaultData
import com.appmysite.baselibrary.utils.AMSLanguageUtils

/** Downloads the language of each entry in turn, then hands the list to [onDone]. */
class LanguageResolver(private val onDone: (ArrayList<DefaultData>) -> Unit) {
    fun resolve(fragmentActivity: FragmentActivity, result: ArrayList<DefaultData>, index: Int) {
        if (index >= result.size) return onDone(result)
        val next = LanguageListIterator(this, fragmentActivity, result, index)
        // "fr_FR" is downloaded as "fr".
        val code = result[index].language?.substringBefore('_') ?: return next()
        AMSLanguageUtils.downloadExplicitly(code) { next() }
    }
}
