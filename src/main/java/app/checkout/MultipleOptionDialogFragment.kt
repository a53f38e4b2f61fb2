package app.checkout

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.topvipdriver.android.R
import app.topvipdriver.android.network.models.checkoutFields.MultipleOptionData

/** A checkbox per option, toggling its isSelected in place; Done hands the list to the listener. */
class MultipleOptionDialogFragment : DialogFragment() {
    private lateinit var editText: EditText
    private var list = arrayListOf<MultipleOptionData>()
    private lateinit var listener: MultipleOptionClickListener

    fun setupDialog(editText: EditText, list: ArrayList<MultipleOptionData>) {
        this.editText = editText
        this.list = list
    }

    fun setClickListener(listener: MultipleOptionClickListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setTitle(editText.hint)
        .setMultiChoiceItems(list.map { it.option }.toTypedArray(), list.map { it.isSelected }.toBooleanArray()) { _, i, checked ->
            list[i].isSelected = checked
        }
        .setPositiveButton(R.string.checkout_done) { _, _ -> listener.onDoneClick(list) }
        .create()

    companion object {
        const val TAG = "MultipleOptionDialogFragment"
    }
}
