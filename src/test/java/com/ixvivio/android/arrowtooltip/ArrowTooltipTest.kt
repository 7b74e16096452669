/*
 * Checks ArrowTooltip three ways: by node bounds in the root, by colours sampled from captured
 * images, and by calling calculatePosition directly with pixel numbers. setTooltip composes one
 * fixed anchor and a solid red tooltip. pixels turns a single capture into a lookup by dp, so each
 * image test sets its content before sampling.
 */
package com.ixvivio.android.arrowtooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.ixvivio.android.arrowtooltip.ArrowTooltipPositionProvider.TooltipAlignment
import com.ixvivio.android.arrowtooltip.ArrowTooltipPositionProvider.TooltipPosition
import com.ixvivio.android.arrowtooltip.TooltipShape.ArrowPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test

class ArrowTooltipTest {
    @get:Rule
    val rule = createComposeRule()

    // A 60.dp anchor with a solid red 100.dp by 40.dp tooltip, 10.dp away.
    private fun setTooltip(
        arrow: ArrowPosition, alignment: TooltipAlignment, visible: () -> Boolean = { true },
    ) = rule.setContent {
        ArrowTooltip(
            modifier = Modifier.padding(200.dp),
            visible = visible(),
            properties = ArrowTooltipProperties(10.dp, alignment),
            tooltipShape = TooltipShape(arrowPosition = arrow),
            tooltipContainerColor = Color.Red,
            tooltipContent = { Box(Modifier.size(100.dp, 40.dp).testTag("tooltip")) },
        ) {
            Box(Modifier.size(60.dp).testTag("anchor"))
        }
    }

    // One capture of the node tagged tag, read as the colour at (x.dp, y.dp).
    private fun pixels(tag: String): (Int, Int) -> Color {
        val map = rule.onNodeWithTag(tag).captureToImage().toPixelMap()
        val px = rule.density.density
        // Dp values are scaled by density and truncated to whole pixels; at density 2, (70, 36)
        // reads pixel (140, 72).
        return { x, y -> map[(x * px).toInt(), (y * px).toInt()] }
    }

    @Test
    fun tooltipSitsOnTheSideOppositeTheArrow() {
        setTooltip(ArrowPosition.Left, TooltipAlignment.Start)
        val anchor = rule.onNodeWithTag("anchor").getUnclippedBoundsInRoot()
        val tooltip = rule.onNodeWithTag("tooltip").getUnclippedBoundsInRoot()
        // An arrow on the Left puts the tooltip to the anchor's right, and Start lines up the tops
        // when the tooltip sits beside the anchor.
        assertEquals(anchor.right + 10.dp, tooltip.left)
        assertEquals(anchor.top, tooltip.top)
    }

    @Test
    fun arrowPointsAtTheAnchorCentre() {
        // Aligned at the end, the anchor's centre is 70.dp from the tooltip's left edge.
        setTooltip(ArrowPosition.Bottom, TooltipAlignment.End)
        val pixel = pixels("tooltip")
        // Red at 70 but not 10.dp either side, on a row near the tooltip's bottom, means only a
        // narrow part there is filled, centred on the anchor.
        assertEquals(Color.Red, pixel(70, 36))
        assertNotEquals(Color.Red, pixel(60, 36))
        assertNotEquals(Color.Red, pixel(80, 36))
    }

    @Test
    fun hidingRemovesOnlyTheTooltip() {
        val visible = mutableStateOf(true)
        setTooltip(ArrowPosition.Top, TooltipAlignment.Center) { visible.value }
        // Each node check below waits for recomposition, so it sees the new state.
        visible.value = false
        rule.onNodeWithTag("tooltip").assertDoesNotExist()
        rule.onNodeWithTag("anchor").assertExists()
        visible.value = true
        rule.onNodeWithTag("tooltip").assertExists()
    }

    @Test
    fun shapeAloneKeepsAnOffsetPastTheEndOnItsSide() {
        // 5000 pixels is past the end of any side here, so the offset is clamped to the last
        // allowed centre.
        val shape = ArrowTooltipShape(8f, 20f, ArrowPosition.Right, arrowOffset = 5000f)
        rule.setContent { Box(Modifier.size(100.dp).background(Color.Red, shape).testTag("box")) }
        val pixel = pixels("box")
        // The arrow's centre stops at 100 - 8 (corner) - 20 (half its base) = 72.dp.
        assertEquals(Color.Red, pixel(95, 72))
        assertNotEquals(Color.Red, pixel(95, 28))
        // At 85.dp the point is past the body's right edge, which stops 20.dp short of the width,
        // and off the clamped arrow; an arrow centred at 50.dp would have covered it.
        assertNotEquals(Color.Red, pixel(85, 50))
        assertEquals(Color.Red, pixel(40, 50))
    }

    @Test
    fun calculatePositionPlacesEachSideAndAlignment() {
        // A 60 by 60 anchor, spacing 10 and a 100 by 40 tooltip; Above with Center, for example,
        // gives x = 100 + (60 - 100) / 2 = 80 and y = 100 - 10 - 40 = 50.
        val anchor = IntRect(100, 100, 160, 160)
        fun position(side: TooltipPosition, alignment: TooltipAlignment) =
            ArrowTooltipPositionProvider(10, side, alignment) { _, _ -> }
                .calculatePosition(anchor, IntSize(1000, 1000), LayoutDirection.Ltr, IntSize(100, 40))
        assertEquals(IntOffset(100, 170), position(TooltipPosition.Below, TooltipAlignment.Start))
        assertEquals(IntOffset(80, 50), position(TooltipPosition.Above, TooltipAlignment.Center))
        assertEquals(IntOffset(170, 120), position(TooltipPosition.Right, TooltipAlignment.End))
        // The Left side yields x = 100 - 10 - 100 = -10, which is kept as it is because the window
        // size is not used.
        assertEquals(IntOffset(-10, 110), position(TooltipPosition.Left, TooltipAlignment.Center))
    }
}
