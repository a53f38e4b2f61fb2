/*
 * Writes a string into a custom textarea field: kind 0 sets the label text, and any other kind
 * sets the input's hint.
 */
package app.checkout

import app.topvipdriver.android.databinding.LayoutCustomFieldTextareaBinding

class CustomFieldTextareaBinder(
    val binding: LayoutCustomFieldTextareaBinding,
    val kind: Int
) : (String) -> Unit {
    override fun invoke(s: String) {
        when (kind) {
            0 -> binding.tvLabel.text = s
            else -> binding.etValue.hint = s
        }
    }
}
