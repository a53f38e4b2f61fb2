package app.checkout

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb

/** Country names; the selected one shows on [background] (its fill and end arrow), the list in the form's colours. */
class CountrySpinnerAdapter(items: ArrayList<String>, private val fragment: CheckoutFieldEditorFragment, private val background: Drawable, context: Context) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            setTextColor(fragment.defaultPrimaryColor.toArgb())
            background = this@CountrySpinnerAdapter.background
        }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getDropDownView(position, convertView, parent) as TextView).apply {
            setTextColor(fragment.defaultPrimaryColor.toArgb())
            setBackgroundColor(fragment.defaultBackgroundColor.toArgb())
        }
}
