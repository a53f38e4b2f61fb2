/*
 * Binds a custom text-area field row: a label and an editable value inside a LinearLayout root.
 * inflate creates it unattached, adds it to the parent on request, and bind finds both children by
 * id.
 */
package app.topvipdriver.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.topvipdriver.android.R

class LayoutCustomFieldTextareaBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvLabel: TextView,
    @JvmField val etValue: EditText
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutCustomFieldTextareaBinding {
            // Inflating with false returns the row itself rather than the parent, which bind needs
            // for its cast.
            val root = inflater.inflate(R.layout.layout_custom_field_textarea, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) =
            LayoutCustomFieldTextareaBinding(root as LinearLayout, root.findViewById(R.id.tv_label), root.findViewById(R.id.et_value))
    }
}
