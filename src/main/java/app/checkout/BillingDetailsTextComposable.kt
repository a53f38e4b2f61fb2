/*
 * Draws the string held in a mutable state as medium-weight text, in the billing fragment's
 * content color and the review screen font.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.appmysite.baselibrary.utils.AMSFontUtils

class BillingDetailsTextComposable(
    val fragment: BillingDetailsFragment,
    val valueState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Reading valueState.value here makes Compose recompose this text whenever the state
        // changes.
        Text(
            valueState.value,
            color = fragment.contentColor,
            fontWeight = FontWeight.Medium, fontFamily = AMSFontUtils.getReviewScreenFont()
        )
    }
}
