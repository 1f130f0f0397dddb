package com.example.billiardtracker.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.billiardtracker.domain.rules.GameType

@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onOpenTournament: (Long) -> Unit,
    onClubs: () -> Unit,
    onRules: () -> Unit,
    onSignIn: () -> Unit,
    onNewTournament: () -> Unit,
) {
    val tournaments by viewModel.tournaments.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsHomeScreen.title,
                actions = {
                    TextButton(onClick = onClubs, content = ComposableSingletonsHomeScreen.clubsLabel)
                    TextButton(onClick = onRules, content = ComposableSingletonsHomeScreen.rulesLabel)
                    TextButton(onClick = onSignIn, content = ComposableSingletonsHomeScreen.signInLabel)
                },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = onNewTournament,
                text = ComposableSingletonsHomeScreen.newTournamentLabel,
                icon = ComposableSingletonsHomeScreen.newTournamentIcon,
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding).fillMaxSize()) {
            items(tournaments, key = { it.id }) { t ->
                Column(
                    modifier = Modifier.fillMaxWidth().clickable { onOpenTournament(t.id) }.padding(16.dp),
                ) {
                    Text(
                        t.title ?: GameType.entries.find { it.name == t.gameType }?.displayName ?: t.gameType,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(if (t.status == "active") "идёт" else t.status, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
