/*
 * Binds the bookmark layout: a LinearLayout root holding a selection bar, the delete, move-up,
 * clear-all and retry buttons, and the bookmarks list. inflate builds the view and hands it to
 * bind, which looks each child up by id under the root.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R

class FragmentBookmarkBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val selectionBar: LinearLayout,
    @JvmField val btnDelete: Button,
    @JvmField val btnMoveUp: Button,
    @JvmField val btnClearAll: Button,
    @JvmField val btnRetry: Button,
    @JvmField val rvBookmarks: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBookmarkBinding {
            // Passing false keeps the inflated root as the return value, which bind casts to
            // LinearLayout; the parent still supplies layout params.
            val root = inflater.inflate(R.layout.fragment_bookmark, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentBookmarkBinding(
            root as LinearLayout, root.findViewById(R.id.selection_bar), root.findViewById(R.id.btn_delete),
            root.findViewById(R.id.btn_move_up), root.findViewById(R.id.btn_clear_all), root.findViewById(R.id.btn_retry),
            root.findViewById(R.id.rv_bookmarks)
        )
    }
}
