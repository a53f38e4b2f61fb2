/*
 * Binds the posts layout: a title, a progress bar, a RecyclerView of posts and a page-name text
 * under a LinearLayout root. bind does the lookups; inflate only creates the view and attaches it
 * on request.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R

class FragmentPostsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val rvPosts: RecyclerView,
    @JvmField val tvPageName: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPostsBinding {
            val root = inflater.inflate(R.layout.fragment_posts, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * tvTitle and tvPageName are both TextViews, so their ids must stay matched to their
         * constructor positions or each would receive the other's view.
         */
        @JvmStatic
        fun bind(root: View) = FragmentPostsBinding(
            root as LinearLayout, root.findViewById(R.id.tv_title), root.findViewById(R.id.progress_bar),
            root.findViewById(R.id.rv_posts), root.findViewById(R.id.tv_page_name)
        )
    }
}
