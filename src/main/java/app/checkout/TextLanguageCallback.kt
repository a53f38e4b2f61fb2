/*
 * A callback that writes each string it receives into its TextView, replacing the text shown.
 */
package app.checkout

import android.widget.TextView

class TextLanguageCallback(private val textView: TextView, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        textView.text = text
    }
}
