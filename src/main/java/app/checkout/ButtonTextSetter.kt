/*
 * Sets the button's text from a message that must be a String; both kind branches act alike.
 */
package app.checkout

import android.widget.Button

internal class ButtonTextSetter(private val button: Button, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(message: Any?) {
        when (kind) {
            0 -> button.setText(message as String)
            else -> button.setText(message as String)
        }
    }
}
