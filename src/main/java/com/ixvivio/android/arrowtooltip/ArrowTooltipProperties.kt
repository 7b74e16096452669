package com.ixvivio.android.arrowtooltip

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.ixvivio.android.arrowtooltip.ArrowTooltipPositionProvider.TooltipAlignment

/** How far from its content ArrowTooltip puts the tooltip, and how it aligns it. */
data class ArrowTooltipProperties(
    val spacingBetweenTooltipAndAnchor: Dp = 4.dp,
    val tooltipAlignment: TooltipAlignment = TooltipAlignment.Center,
) {
    fun toPopupProperties() = PopupProperties()
}
