/*
 * Renders the shipping-method dropdown entries, one DropdownMenuItem per string in
 * shippingMethodList, drawn on the fragment's menu background colour. Each item's content is
 * ShippingMenuItemContent, and each click goes to a ShippingMenuClickListener that shares the
 * selectedMethod and shippingMethodExpanded states.
 */
package app.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class ShippingMenuContent(private val shippingMethodList: MutableState<List<String>>,
                          private val fragment: ShippingDetailsFragmentCompose,
                          private val selectedMethod: MutableState<String>,
                          private val shippingMethodExpanded: MutableState<Boolean>) {

    @Composable
    fun ColumnScope.Content() {
        shippingMethodList.value.forEach { method ->
            val onClick = remember(method) {
                ShippingMenuClickListener(selectedMethod, method, shippingMethodExpanded, 1)
            }

            DropdownMenuItem(
                onClick = onClick,
                modifier = Modifier.background(color = fragment.menuBackgroundColor)
            ) {
                ShippingMenuItemContent(method, fragment)
            }
        }
    }
}
