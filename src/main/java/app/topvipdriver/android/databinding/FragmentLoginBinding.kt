/*
 * Binds the login layout: username and password fields, a login button and a progress bar inside a
 * LinearLayout root. inflate produces the view, optionally adds it to the parent, then bind looks
 * up each child by id.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R

class FragmentLoginBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val etUsername: EditText,
    @JvmField val etPassword: EditText,
    @JvmField val btnLogin: Button,
    @JvmField val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLoginBinding {
            val root = inflater.inflate(R.layout.fragment_login, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Every view is found with findViewById on the root, which searches the root and its
         * descendants; the root must be a LinearLayout for the cast to succeed.
         */
        @JvmStatic
        fun bind(root: View) = FragmentLoginBinding(
            root as LinearLayout, root.findViewById(R.id.et_username), root.findViewById(R.id.et_password),
            root.findViewById(R.id.btn_login), root.findViewById(R.id.progress_bar)
        )
    }
}
