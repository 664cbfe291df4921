/*
 * Supplies a Compose indication that gives clickable elements no visual feedback.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.indication

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Indication that draws the content without any press or focus feedback.
object NoIndication : Indication {

    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        // The same stateless instance is returned for every interaction source, so presses and
        // focus never change what is drawn.
        return NoIndicationInstance
    }

    object NoIndicationInstance : IndicationInstance {

        override fun ContentDrawScope.drawIndication() {
            drawContent()
        }
    }
}
