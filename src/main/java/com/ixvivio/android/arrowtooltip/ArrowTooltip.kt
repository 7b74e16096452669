/*
 * Wraps content in a Box and, while visible, shows a popup whose surface has an arrow pointing at
 * that Box. The arrow side picks the opposite side of the anchor for the popup. The position
 * provider reports the anchor and tooltip bounds through a callback. The callback works out how
 * far along the tooltip edge the arrow sits and replaces the shape state, which redraws the
 * Surface with the arrow aimed at the anchor's center.
 */
package com.ixvivio.android.arrowtooltip

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.window.Popup
import com.ixvivio.android.arrowtooltip.ArrowTooltipPositionProvider.TooltipPosition
import com.ixvivio.android.arrowtooltip.TooltipShape.ArrowPosition.Bottom
import com.ixvivio.android.arrowtooltip.TooltipShape.ArrowPosition.Left
import com.ixvivio.android.arrowtooltip.TooltipShape.ArrowPosition.Right
import com.ixvivio.android.arrowtooltip.TooltipShape.ArrowPosition.Top

@Composable
fun ArrowTooltip(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    properties: ArrowTooltipProperties = ArrowTooltipProperties(),
    tooltipShape: TooltipShape = TooltipShape(),
    tooltipContainerColor: Color = MaterialTheme.colorScheme.surface,
    tooltipContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Starts with no arrow offset until the first positioning pass; remembered without a key, so
    // it keeps the first tooltipShape until the callback replaces it.
    var arrowTooltipShape by remember {
        mutableStateOf(
            ArrowTooltipShape(
                cornerRadius = tooltipShape.cornerRadius,
                arrowSize = tooltipShape.arrowSize,
                arrowPosition = tooltipShape.arrowPosition
            )
        )
    }

    Box(
        modifier = modifier
    ) {
        if (visible) {
            // The arrow faces the anchor, so an arrow on top means the tooltip sits below the
            // anchor.
            val tooltipPosition = when (tooltipShape.arrowPosition) {
                Top -> TooltipPosition.Below
                Bottom -> TooltipPosition.Above
                Left -> TooltipPosition.Right
                Right -> TooltipPosition.Left
            }
            // Keyed on tooltipShape, so the callback is rebuilt when the shape changes.
            val onTooltipPositionCalculated = remember(tooltipShape) { { anchorBounds: IntRect, tooltipBounds: IntRect ->
                val anchorCenter = IntOffset(
                    x = anchorBounds.left + (anchorBounds.width / 2),
                    y = anchorBounds.top + (anchorBounds.height / 2),
                )
                // Calculate arrow offset.
                val arrowOffset = when (tooltipShape.arrowPosition) {
                    // Example: anchor left 100 and width 40 give a center x of 120; with the
                    // tooltip's left at 90 the arrow sits 30 px from the tooltip's left edge.
                    Top, Bottom -> (anchorCenter.x - tooltipBounds.left).toFloat()
                    Left, Right -> (anchorCenter.y - tooltipBounds.top).toFloat()
                }
                // Writing the state recomposes the Surface with the new shape.
                arrowTooltipShape = ArrowTooltipShape(
                    cornerRadius = tooltipShape.cornerRadius,
                    arrowSize = tooltipShape.arrowSize,
                    arrowPosition = tooltipShape.arrowPosition,
                    arrowOffset = arrowOffset,
                )
            }}

            val arrowTooltipPositionProvider = ArrowTooltipPositionProvider.rememberArrowTooltipPositionProvider(spacingBetweenTooltipAndAnchor = properties.spacingBetweenTooltipAndAnchor, tooltipPosition = tooltipPosition, tooltipAlignment = properties.tooltipAlignment, onTooltipPositionCalculated = onTooltipPositionCalculated)

            Popup(
                popupPositionProvider = arrowTooltipPositionProvider,
                properties = properties.toPopupProperties()
            ) {
                Surface(shape = arrowTooltipShape, color = tooltipContainerColor) {
                    tooltipContent()
                }
            }
        }

        // The popup is drawn in its own window, so it doesn't change this Box's size.
        content()
    }
}
