/*
 * Draws a filled downward arrow icon tinted with the billing fragment's content color, the same
 * color BillingDetailsTextComposable uses for its text.
 */
package app.checkout

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable

class DropdownArrowIconComposable(
    val fragment: BillingDetailsFragment
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Filled.KeyboardArrowDown,
            contentDescription = "",
            tint = fragment.contentColor
        )
    }
}
