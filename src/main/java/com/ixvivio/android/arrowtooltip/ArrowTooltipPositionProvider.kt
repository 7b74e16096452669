/*
 * Places a popup tooltip next to its anchor. calculatePosition first aligns the tooltip along the
 * anchor's edge, then pushes it past the chosen side by the spacing. It passes the anchor bounds
 * and the resulting tooltip bounds to the callback before returning the offset. The composable
 * factory turns a Dp spacing into pixels with the current density and keeps one provider while its
 * inputs stay equal.
 */
package com.ixvivio.android.arrowtooltip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Puts the tooltip on the tooltipPosition side of the anchor, spacingBetweenTooltipAndAnchor
 * pixels away and aligned by tooltipAlignment, and reports both bounds.
 */
class ArrowTooltipPositionProvider(
    private val spacingBetweenTooltipAndAnchor: Int,
    private val tooltipPosition: TooltipPosition,
    private val tooltipAlignment: TooltipAlignment,
    private val onTooltipPositionCalculated: (anchorBounds: IntRect, tooltipBounds: IntRect) -> Unit,
) : PopupPositionProvider {

    enum class TooltipPosition { Above, Below, Left, Right }

    // Left and top are the start.
    enum class TooltipAlignment { Start, Center, End }

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // Integer division truncates toward zero: anchor start 100, length 60 and a tooltip of 100
        // give 100 + (-40) / 2 = 80 for Center, and 100 + 60 - 100 = 60 for End.
        fun align(anchorStart: Int, anchorLength: Int, tooltipLength: Int) = when (tooltipAlignment) {
            TooltipAlignment.Start -> anchorStart
            TooltipAlignment.Center -> anchorStart + (anchorLength - tooltipLength) / 2
            TooltipAlignment.End -> anchorStart + anchorLength - tooltipLength
        }
        // Both are computed, but only x is used for Above and Below and only y for Left and Right.
        // layoutDirection and windowSize are not read, so the result is never mirrored or clamped.
        val x = align(anchorBounds.left, anchorBounds.width, popupContentSize.width)
        val y = align(anchorBounds.top, anchorBounds.height, popupContentSize.height)
        val spacing = spacingBetweenTooltipAndAnchor
        val offset = when (tooltipPosition) {
            TooltipPosition.Above -> IntOffset(x, anchorBounds.top - spacing - popupContentSize.height)
            TooltipPosition.Below -> IntOffset(x, anchorBounds.bottom + spacing)
            TooltipPosition.Left -> IntOffset(anchorBounds.left - spacing - popupContentSize.width, y)
            TooltipPosition.Right -> IntOffset(anchorBounds.right + spacing, y)
        }
        // Called on every position calculation, with the bounds the popup gets at this offset.
        onTooltipPositionCalculated(anchorBounds, IntRect(offset, popupContentSize))
        return offset
    }

    companion object {
        @Composable
        fun rememberArrowTooltipPositionProvider(
            spacingBetweenTooltipAndAnchor: Dp,
            tooltipPosition: TooltipPosition,
            tooltipAlignment: TooltipAlignment,
            onTooltipPositionCalculated: (anchorBounds: IntRect, tooltipBounds: IntRect) -> Unit,
        ): ArrowTooltipPositionProvider {
            val spacing = with(LocalDensity.current) { spacingBetweenTooltipAndAnchor.roundToPx() }
            // The callback is a key, so a new lambda instance on recomposition makes a new
            // provider.
            return remember(spacing, tooltipPosition, tooltipAlignment, onTooltipPositionCalculated) {
                ArrowTooltipPositionProvider(
                    spacing, tooltipPosition, tooltipAlignment, onTooltipPositionCalculated
                )
            }
        }
    }
}
