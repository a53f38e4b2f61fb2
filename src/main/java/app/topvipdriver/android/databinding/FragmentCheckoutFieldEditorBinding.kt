/*
 * Binds the checkout field editor layout, whose LinearLayout root is also exposed as checkoutRoot.
 * The bound views include a title bar, billing and shipping labels and containers, rows with their
 * texts and icons, a separator, a button, a scroll view, a progress bar and a no-internet image.
 * inflate creates the view and bind resolves each child by id under the root.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The constructor is private, so instances come only from bind and every field is filled from one
 * inflated tree.
 */
class FragmentCheckoutFieldEditorBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val checkoutRoot: LinearLayout,
    @JvmField val amsTitleBar: AMSTitleBar,
    @JvmField val tvBillingLabel: TextView,
    @JvmField val tvShippingLabel: TextView,
    @JvmField val tvShipDiffAddress: TextView,
    @JvmField val tvCreateAccount: TextView,
    @JvmField val tvUpdateProfileRadio: TextView,
    @JvmField val vwSeparatorCheck: View,
    @JvmField val amsButton: AMSButtonView,
    @JvmField val llContainerBilling: LinearLayout,
    @JvmField val llContainerShipping: LinearLayout,
    @JvmField val ivShipDiffAddress: ImageView,
    @JvmField val ivCreateAccount: ImageView,
    @JvmField val ivUpdateAccount: ImageView,
    @JvmField val clCreateAccount: LinearLayout,
    @JvmField val clUpdateAccount: LinearLayout,
    @JvmField val clShipDiffAddress: LinearLayout,
    @JvmField val nestedScrollView: NestedScrollView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val ivNoInternet: ImageView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCheckoutFieldEditorBinding {
            // The parent, when given, only lends layout params here; the view is attached below
            // only if asked.
            val root = inflater.inflate(R.layout.fragment_checkout_field_editor, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are positional and many share a type (five TextViews, several LinearLayouts
         * and ImageViews). A swapped pair such as tv_billing_label and tv_shipping_label would
         * compile and bind the wrong views, so the order must follow the constructor. root is
         * passed twice because it doubles as checkoutRoot.
         */
        @JvmStatic
        fun bind(root: View) = FragmentCheckoutFieldEditorBinding(
            root as LinearLayout, root, root.findViewById(R.id.ams_title_bar), root.findViewById(R.id.tv_billing_label),
            root.findViewById(R.id.tv_shipping_label), root.findViewById(R.id.tv_ship_diff_address),
            root.findViewById(R.id.tv_create_account), root.findViewById(R.id.tv_update_profile_radio),
            root.findViewById(R.id.vw_separator_check), root.findViewById(R.id.ams_button),
            root.findViewById(R.id.ll_container_billing), root.findViewById(R.id.ll_container_shipping),
            root.findViewById(R.id.iv_ship_diff_address), root.findViewById(R.id.iv_create_account),
            root.findViewById(R.id.iv_update_account), root.findViewById(R.id.cl_create_account),
            root.findViewById(R.id.cl_update_account), root.findViewById(R.id.cl_ship_diff_address),
            root.findViewById(R.id.nested_scroll_view), root.findViewById(R.id.progress_bar), root.findViewById(R.id.iv_no_internet)
        )
    }
}
