/*
 * When the text field gains focus, opens the host's date picker with a wrapper around the edit
 * text and the onFocus callback, then tints the layout's end icon in the host's theme color.
 * Losing focus does nothing.
 */
package app.checkout

import android.graphics.drawable.Drawable
import android.view.View
import androidx.compose.ui.graphics.toArgb
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class EndIconFocusListener(
    val host: CheckoutFieldEditorFragment,
    val inputLayout: TextInputLayout,
    val inputEditText: TextInputEditText,
    val onFocus: (Any?) -> Unit
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            host.showDatePicker(DatePickerListenerWrapper(inputEditText, onFocus, 1))
            val endIconDrawable: Drawable? = inputLayout.endIconDrawable
            // The safe call skips tinting when the layout has no end icon drawable.
            endIconDrawable?.setTint(host.themeColor.toArgb())
        }
    }
}
