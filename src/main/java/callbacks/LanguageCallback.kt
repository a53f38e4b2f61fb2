/*
 * After a language download, shows the dashboard with the given data, but only while the fragment
 * is still added.
 */
package callbacks

import app.checkout.DashboardFragment
import app.topvipdriver.android.network.models.defaultData.DefaultData

class LanguageCallback(private val kind: Int, private val fragment: DashboardFragment, private val data: DefaultData) : (Boolean) -> Unit {
    override fun invoke(ready: Boolean) {
        if (fragment.isAdded) fragment.showDashboard(data)
    }
}
