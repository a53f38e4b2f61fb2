/*
 * Binds the gallery layout: a LinearLayout root with a ViewPager2 for images, a TabLayout and a
 * RecyclerView of all product images, each found by id under the root.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.topvipdriver.android.R
import com.google.android.material.tabs.TabLayout

class FragmentGalleryBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val vpImages: ViewPager2,
    @JvmField val tabLayout: TabLayout,
    @JvmField val rvAllProductImages: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates unattached so the new view is what also and bind receive; it is then added to
         * the parent only if attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_gallery, parent, false).also { if (attachToParent) parent?.addView(it) })

        @JvmStatic
        fun bind(root: View) = FragmentGalleryBinding(
            root as LinearLayout, root.findViewById(R.id.vpImages), root.findViewById(R.id.tabLayout),
            root.findViewById(R.id.rvAllProductImages)
        )
    }
}
