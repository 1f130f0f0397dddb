/*
 * Holds one composable lambda, created once with the object, that shows a fixed text label inside
 * a RowScope slot.
 */
package com.example.billiardtracker.ui.screens.rules

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsRuleDetailScreen {
    val backLabel: @Composable RowScope.() -> Unit =
        {
            Text("Назад")
        }
}
