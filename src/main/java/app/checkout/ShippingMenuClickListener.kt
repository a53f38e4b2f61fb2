package app.checkout

import androidx.compose.runtime.MutableState

/** Picks [method] and closes the menu; kind only tells the call sites apart. */
class ShippingMenuClickListener(
    private val selected: MutableState<String>,
    private val method: String,
    private val expanded: MutableState<Boolean>,
    kind: Int
) : () -> Unit {
    override fun invoke() {
        selected.value = method
        expanded.value = false
    }
}
