package com.example.billiardtracker.ui.screens.tournament

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** What a watcher who is not the referee sees below the score. */
@Composable
fun ObserverPanel(refereeName: String) {
    Text("Судья: $refereeName", modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.bodyLarge)
}
