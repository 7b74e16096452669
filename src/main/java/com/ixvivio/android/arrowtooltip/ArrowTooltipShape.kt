package com.ixvivio.android.arrowtooltip

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.ixvivio.android.arrowtooltip.TooltipShape.ArrowPosition.Bottom
import com.ixvivio.android.arrowtooltip.TooltipShape.ArrowPosition.Left
import com.ixvivio.android.arrowtooltip.TooltipShape.ArrowPosition.Right
import com.ixvivio.android.arrowtooltip.TooltipShape.ArrowPosition.Top

/**
 * A rounded body with an arrow on the arrowPosition side; cornerRadius and arrowSize are in dp,
 * arrowOffset in pixels from the left (arrow Top or Bottom) or top edge.
 */
data class ArrowTooltipShape(
    val cornerRadius: Float = 8f,
    val arrowSize: Float,
    val arrowPosition: TooltipShape.ArrowPosition,
    val arrowOffset: Float = 0f,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val radius = cornerRadius * density.density
        val arrow = arrowSize * density.density
        // The body fills the size less the arrow's height on the arrow's side.
        val body = when (arrowPosition) {
            Top -> Rect(0f, arrow, size.width, size.height)
            Bottom -> Rect(0f, 0f, size.width, size.height - arrow)
            Left -> Rect(arrow, 0f, size.width, size.height)
            Right -> Rect(0f, 0f, size.width - arrow, size.height)
        }
        // The arrow's base, twice its height, lies on the body's edge and stays between the
        // side's corners; a side too short for that gets the arrow in its middle.
        val alongWidth = arrowPosition == Top || arrowPosition == Bottom
        val side = if (alongWidth) size.width else size.height
        val first = radius + arrow
        val last = side - radius - arrow
        val center = if (first <= last) arrowOffset.coerceIn(first, last) else side / 2
        val (base, tip) = when (arrowPosition) {
            Top -> body.top to 0f
            Bottom -> body.bottom to size.height
            Left -> body.left to 0f
            Right -> body.right to size.width
        }
        val path = Path().apply {
            if (alongWidth) {
                moveTo(center - arrow, base)
                lineTo(center, tip)
                lineTo(center + arrow, base)
            } else {
                moveTo(base, center - arrow)
                lineTo(tip, center)
                lineTo(base, center + arrow)
            }
            close()
        }
        path.addRoundRect(RoundRect(body, CornerRadius(radius)))
        return Outline.Generic(path)
    }
}
