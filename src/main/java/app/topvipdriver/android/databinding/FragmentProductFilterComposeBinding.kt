/*
 * Binds the product filter layout, whose whole content is one AMSFilterComposeView; the same view
 * serves as root and as filterComposeView.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R
import com.appmysite.baselibrary.filter.AMSFilterComposeView

class FragmentProductFilterComposeBinding private constructor(
    private val rootView: AMSFilterComposeView,
    @JvmField val filterComposeView: AMSFilterComposeView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The parent gives layout params only; attaching happens after inflation and only when
         * attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_product_filter_compose, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(root: View) = FragmentProductFilterComposeBinding(root as AMSFilterComposeView, root)
    }
}
