/*
 * Describes tooltip geometry and previews how ArrowTooltipShape places its arrow. TooltipShape
 * holds the corner radius, arrow size and arrow side. The preview builds one row per
 * ArrowPosition, and each row draws three 100dp boxes whose backgrounds are ArrowTooltipShapes
 * that differ only in arrowOffset, so one side is shown with three offsets side by side.
 */
package com.ixvivio.android.arrowtooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.random.Random

/** The tooltip's corner radius and arrow size, in dp, and the side that carries the arrow. */
data class TooltipShape(
    val cornerRadius: Float = 8f,
    val arrowSize: Float = 8f,
    val arrowPosition: ArrowPosition = ArrowPosition.Top,
) {
    /**
     * The side of the outline that carries the arrow; the preview shows all four values in
     * declaration order: Top, Bottom, Left, Right.
     */
    enum class ArrowPosition { Top, Bottom, Left, Right }
}

@Composable
private fun ArrowBoxes(
    modifier: Modifier = Modifier,
    arrowPosition: TooltipShape.ArrowPosition,
    text: String,
) {
    // Light random color so the boxes are easy to tell apart
    fun randomColor(): Color {
        // Each channel is drawn from 128 to 255 and alpha stays opaque; since nothing remembers
        // the result, every recomposition picks new colors.
        return Color(
            red = Random.nextInt(128, 256),
            green = Random.nextInt(128, 256),
            blue = Random.nextInt(128, 256),
        )
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // arrowSize gets 20f, the raw dp number of 20.dp, while arrowOffset is given as a plain
        // float; 5000f is far past the box's 100dp width or height in pixels at ordinary
        // densities.
        Box(
            modifier = Modifier
                .size(100.dp)
                .background(
                    randomColor(),
                    ArrowTooltipShape(
                        arrowSize = 20.dp.value,
                        arrowPosition = arrowPosition,
                        arrowOffset = 5000f,
                    )
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "$text right",
            )
        }
        // Padding comes before size, so the 8dp gap lies outside the 100dp area and the background
        // shape covers only the box itself.
        Box(
            modifier = Modifier
                .padding(start = 8.dp)
                .size(100.dp)
                .background(
                    randomColor(),
                    ArrowTooltipShape(
                        arrowSize = 20.dp.value,
                        arrowPosition = arrowPosition,
                        arrowOffset = 1f,
                    )
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "$text left",
            )
        }
        // 50.dp converted to pixels with the current density is half the 100dp box, e.g. 150px of
        // a 300px box at density 3.
        Box(
            modifier = Modifier
                .padding(start = 8.dp)
                .size(100.dp)
                .background(
                    randomColor(),
                    ArrowTooltipShape(
                        arrowSize = 20.dp.value,
                        arrowPosition = arrowPosition,
                        arrowOffset = with(LocalDensity.current) { 50.dp.toPx() },
                    )
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "$text center",
            )
        }
    }
}

@Preview
@Composable
private fun PreviewOffsetArrowTooltip() {
    // Each row adds 8dp above and below, so neighboring rows sit 16dp apart inside the 16dp outer
    // padding.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ArrowBoxes(
            modifier = Modifier.padding(vertical = 8.dp),
            arrowPosition = TooltipShape.ArrowPosition.Top,
            text = "Top",
        )
        ArrowBoxes(
            modifier = Modifier.padding(vertical = 8.dp),
            arrowPosition = TooltipShape.ArrowPosition.Bottom,
            text = "Bottom",
        )
        ArrowBoxes(
            modifier = Modifier.padding(vertical = 8.dp),
            arrowPosition = TooltipShape.ArrowPosition.Left,
            text = "Left",
        )
        ArrowBoxes(
            modifier = Modifier.padding(vertical = 8.dp),
            arrowPosition = TooltipShape.ArrowPosition.Right,
            text = "Right",
        )
    }
}
