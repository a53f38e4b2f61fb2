/*
 * Binds the dashboard layout: a NestedScrollView root holding two pairs of a compose view and a
 * RecyclerView, one pair for a list and one for cards. inflate attaches the new view to the parent
 * only when asked and then binds it.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R
import com.appmysite.baselibrary.composeview.AmsComposeView

class FragmentDashboardBinding private constructor(
    private val rootView: NestedScrollView,
    @JvmField val composeList: AmsComposeView,
    @JvmField val rvList: RecyclerView,
    @JvmField val composeCards: AmsComposeView,
    @JvmField val rvCards: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_dashboard, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root cast fails with ClassCastException if the layout's top view is not a
         * NestedScrollView.
         */
        @JvmStatic
        fun bind(root: View) = FragmentDashboardBinding(
            root as NestedScrollView, root.findViewById(R.id.composeList),
            root.findViewById(R.id.rvList), root.findViewById(R.id.composeCards), root.findViewById(R.id.rvCards)
        )
    }
}
