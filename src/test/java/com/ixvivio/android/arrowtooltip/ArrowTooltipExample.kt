/*
 * Opens a desktop window with one shared visibility flag, a button that flips it, and rows of
 * anchors. Each anchor carries an ArrowTooltip with a different arrow side and alignment, so the
 * window shows how placement follows from those two settings.
 */
package com.ixvivio.android.arrowtooltip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.singleWindowApplication
import com.ixvivio.android.arrowtooltip.ArrowTooltipPositionProvider.TooltipAlignment
import com.ixvivio.android.arrowtooltip.TooltipShape.ArrowPosition

// An example: an anchor with the arrow on each side, and a button that hides and shows them.
fun main() = singleWindowApplication(title = "ArrowTooltip example") {
    // One state drives every tooltip, so a click hides or shows them all at once.
    var visible by remember { mutableStateOf(true) }
    // The wide padding and spacing leave room beside and above each anchor for its tooltip.
    Column(Modifier.padding(200.dp, 40.dp), verticalArrangement = Arrangement.spacedBy(100.dp)) {
        Button(onClick = { visible = !visible }) { Text(if (visible) "Hide" else "Show") }
        // Two rows, so that no tooltip covers another.
        listOf(
            listOf(ArrowPosition.Bottom, ArrowPosition.Top),
            listOf(ArrowPosition.Right, ArrowPosition.Left),
        ).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(200.dp)) {
                // zip stops at the shorter list, so the two arrow sides in a row get Start and
                // Center, and End is never shown.
                row.zip(TooltipAlignment.entries).forEach { (arrowPosition, alignment) ->
                    ArrowTooltip(
                        visible = visible,
                        properties = ArrowTooltipProperties(tooltipAlignment = alignment),
                        tooltipShape = TooltipShape(arrowPosition = arrowPosition),
                        tooltipContainerColor = MaterialTheme.colorScheme.primaryContainer,
                        tooltipContent = {
                            Text("$arrowPosition, $alignment", Modifier.padding(16.dp))
                        },
                    ) {
                        // The anchor's click does nothing; it only gives the tooltip something to
                        // be placed against.
                        OutlinedButton(onClick = {}) { Text("Anchor") }
                    }
                }
            }
        }
    }
}
