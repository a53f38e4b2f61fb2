/*
 * Copies the current height of a dashboard layout parent into the compose view's minimum height:
 * kind 0 uses the recently added one, any other kind the cart one.
 */
package app.checkout

import com.appmysite.baselibrary.composeview.AmsComposeView

internal class MinHeightUpdater(private val view: AmsComposeView, private val owner: DashboardFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> view.setMinimumHeight(owner.mRecentlyAddedProductLayoutParent.getHeight())
            else -> view.setMinimumHeight(owner.mCartLayoutParent.getHeight())
        }
    }
}
