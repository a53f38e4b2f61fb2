/*
 * Binds the appearance layout, whose root view is itself the AMSAppearanceView, so rootView and
 * amsAppearanceView refer to one object.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R
import com.appmysite.baselibrary.appearance.AMSAppearanceView

class FragmentAppearanceBinding private constructor(
    private val rootView: AMSAppearanceView,
    @JvmField val amsAppearanceView: AMSAppearanceView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAppearanceBinding {
            // Inflates without attaching so the inflated view, not the parent, is returned and
            // cast in bind; attaching is then done by hand.
            val root = inflater.inflate(R.layout.fragment_appearance, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentAppearanceBinding(root as AMSAppearanceView, root)
    }
}
