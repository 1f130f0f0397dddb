/*
 * Holds two composable lambdas, each created once with the object: a plain title text and a
 * row-scoped label.
 */
package com.example.billiardtracker.ui.screens.rules

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsRulesListScreen {
    val title: @Composable () -> Unit =
        {
            Text("Правила")
        }
    val backLabel: @Composable RowScope.() -> Unit =
        {
            Text("Назад")
        }
}
