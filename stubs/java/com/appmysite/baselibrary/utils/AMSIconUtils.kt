// Stand-in for the base library: the button shape.
package com.appmysite.baselibrary.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object AMSIconUtils {
    val buttonShape: Shape = RoundedCornerShape(8.dp)
}
