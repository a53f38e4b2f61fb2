/*
 * Binds the profile layout: username and email texts, a logout button, a progress bar and a
 * compose view, all under a LinearLayout root. inflate creates the view and leaves the lookups to
 * bind.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R
import com.appmysite.baselibrary.composeview.AmsComposeView

class FragmentProfileBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvUsername: TextView,
    @JvmField val tvEmail: TextView,
    @JvmField val btnLogout: Button,
    @JvmField val progressBar: ProgressBar,
    @JvmField val composeView: AmsComposeView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentProfileBinding {
            val root = inflater.inflate(R.layout.fragment_profile, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * composeView comes from the id ams_compose_view, so renaming that id in the layout means
         * changing it here; tvUsername and tvEmail share a type and must keep their positions.
         */
        @JvmStatic
        fun bind(root: View) = FragmentProfileBinding(
            root as LinearLayout, root.findViewById(R.id.tv_username), root.findViewById(R.id.tv_email),
            root.findViewById(R.id.btn_logout), root.findViewById(R.id.progress_bar), root.findViewById(R.id.ams_compose_view)
        )
    }
}
