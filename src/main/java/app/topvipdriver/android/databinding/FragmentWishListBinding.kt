/*
 * Binds the wish-list layout: a progress bar, an empty-list image, a LinearLayout named list, a
 * buy button and a status text under a LinearLayout root. inflate builds and optionally attaches
 * the view, then bind resolves the children.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R

class FragmentWishListBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val ivEmptyWishlist: ImageView,
    @JvmField val list: LinearLayout,
    @JvmField val btnBuy: Button,
    @JvmField val tvStatus: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWishListBinding {
            val root = inflater.inflate(R.layout.fragment_wish_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * list and the root are both LinearLayouts; list is the child with id list, not the root
         * itself, and a root of any other type fails the cast.
         */
        @JvmStatic
        fun bind(root: View) = FragmentWishListBinding(
            root as LinearLayout, root.findViewById(R.id.progress_bar), root.findViewById(R.id.iv_empty_wishlist),
            root.findViewById(R.id.list), root.findViewById(R.id.btn_buy), root.findViewById(R.id.tv_status)
        )
    }
}
