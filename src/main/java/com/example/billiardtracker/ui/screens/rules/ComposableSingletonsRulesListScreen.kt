package com.example.billiardtracker.ui.screens.rules

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsRulesListScreen {
    /**
     * Takes no receiver, unlike the RowScope lambda below, so any plain composable slot accepts
     * it.
     */
    val `lambda$-167311514`: @Composable () -> Unit =
        {
            Text("Правила")
        }
    val `lambda$-826257627`: @Composable RowScope.() -> Unit =
        {
            Text("Назад")
        }
}
