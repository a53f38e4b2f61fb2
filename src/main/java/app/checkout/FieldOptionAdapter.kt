package app.checkout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb

/**
 * Options of a select or state field in the form's colours. It shows the caller's list itself (kind 2,
 * the states, is refilled in place), so its filter never swaps in a copy: every option stays offered.
 */
class FieldOptionAdapter(items: List<String>, private val fragment: CheckoutFieldEditorFragment, context: Context, kind: Int) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {

    constructor(fragment: CheckoutFieldEditorFragment, context: Context, options: List<String>) : this(options, fragment, context, 0)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            setTextColor(fragment.defaultPrimaryColor.toArgb())
            setBackgroundColor(fragment.defaultBackgroundColor.toArgb())
        }

    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply { count = this@FieldOptionAdapter.count }
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
