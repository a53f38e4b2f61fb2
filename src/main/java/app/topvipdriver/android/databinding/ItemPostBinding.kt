/*
 * Binds one post row: a title, a description, a category text and a bookmark image inside a
 * LinearLayout root. inflate inflates unattached and then binds; bind can also wrap a view
 * inflated elsewhere.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R

class ItemPostBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvRecentBlogTitle: TextView,
    @JvmField val tvGridPostDescription: TextView,
    @JvmField val tvCategory: TextView,
    @JvmField val ivBookmark: ImageView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPostBinding {
            val root = inflater.inflate(R.layout.item_post, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Three TextViews are passed by position, so the ids must stay in the same order as
         * tvRecentBlogTitle, tvGridPostDescription and tvCategory.
         */
        @JvmStatic
        fun bind(root: View) = ItemPostBinding(
            root as LinearLayout, root.findViewById(R.id.tv_recent_blog_title), root.findViewById(R.id.tv_grid_post_description),
            root.findViewById(R.id.tv_category), root.findViewById(R.id.iv_bookmark)
        )
    }
}
