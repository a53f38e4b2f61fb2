// Stand-in for the base library: grey placeholder boxes shown while a product list loads.
package com.appmysite.baselibrary.shimmerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

object AMSShimmerCompose {
    @Composable
    fun ProductListDetailsShimmer(isGrid: Boolean, imageShape: String, imageRatio: String) {
        val shape = when (imageShape) {
            "circle" -> CircleShape
            "rounded" -> RoundedCornerShape(8.dp)
            else -> RectangleShape
        }
        // "4:3" is width to height; anything unreadable is square.
        val ratio = imageRatio.split(":").mapNotNull { it.toFloatOrNull() }
            .let { if (it.size == 2 && it[0] > 0 && it[1] > 0) it[0] / it[1] else 1f }
        Column(
            Modifier.fillMaxWidth().padding(16.dp).testTag("shimmer"),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                repeat(if (isGrid) 2 else 1) {
                    Box(Modifier.weight(1f).aspectRatio(ratio).background(Color.LightGray, shape))
                }
            }
            Box(Modifier.fillMaxWidth(0.7f).height(16.dp).background(Color.LightGray))
            Box(Modifier.fillMaxWidth(0.4f).height(16.dp).background(Color.LightGray))
        }
    }
}
