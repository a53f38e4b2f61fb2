/*
 * Draws one shipping method's name as a menu item, in the shipping screen's text color and the
 * review screen font at 14 sp.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.appmysite.baselibrary.utils.AMSFontUtils

@Composable
fun ShippingMenuItemContent(method: String, fragment: ShippingDetailsFragmentCompose) =
    Text(method, color = fragment.textColor, fontSize = 14.sp, fontFamily = AMSFontUtils.reviewScreenFont)
