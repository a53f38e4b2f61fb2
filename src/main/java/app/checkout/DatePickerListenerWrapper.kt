package app.checkout

import com.google.android.material.textfield.TextInputEditText

/** The picked date goes into the field and is reported. kind is unused. */
class DatePickerListenerWrapper(val edit: TextInputEditText, val onFocus: (Any?) -> Unit, val kind: Int) : (String) -> Unit {
    override fun invoke(date: String) {
        edit.setText(date)
        onFocus(date)
    }
}
