/*
 * Shows a tournament's live scoreboard and, below it, either referee controls or an observer view,
 * depending on whether the current user is the referee. Screen state comes from the view model's
 * ui flow, collected with lifecycle awareness, so each emission recomposes the screen. User
 * actions are passed to the view model as method references. A local flag opens the payout sheet,
 * which can only be requested once the current game's status is "finished".
 */
package com.example.billiardtracker.ui.screens.tournament

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun TournamentScreen(viewModel: TournamentViewModel, onBack: () -> Unit) {
    val ui by viewModel.ui.collectAsStateWithLifecycle()
    // This flag is kept with remember, not rememberSaveable, so it survives recomposition but is
    // lost on configuration change. It is set here and cleared only by the sheet's onDismiss.
    var showPayout by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(ui.tournament?.title ?: "Турнир") },
                navigationIcon = {
                    TextButton(onClick = onBack) { Text("Назад") }
                },
                actions = {
                    if (ui.currentGame?.status == "finished") {
                        // The button is offered only while the current game's status equals
                        // "finished". Any other status, or no game, hides it.
                        TextButton(onClick = { showPayout = true }) { Text("Расчёт") }
                    }
                    if (!ui.isReferee) {
                        // Only non-referees see this button. The result of the claim reaches the
                        // screen only through a later ui emission.
                        TextButton(onClick = viewModel::claimReferee) { Text("Судья") }
                    }
                },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            ui.message?.let { Text(it, modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
            // While loading, the spinner replaces the scoreboard and panels. When not loading but
            // the tournament is null, only the message (if any) is shown.
            if (ui.loading) {
                CircularProgressIndicator(modifier = Modifier.padding(24.dp))
            } else ui.tournament?.let { t ->
                val g = ui.currentGame
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Счёт", style = MaterialTheme.typography.titleSmall)
                    // This maps participantId to points; if two scores share an id, associate
                    // keeps the last one. For example, scores (p1,3),(p2,5) show 3 and 5, and a
                    // participant p3 with no score, or every participant when there is no game,
                    // shows 0.
                    val points = g?.scores?.associate { it.participantId to it.points } ?: emptyMap()
                    t.participants.forEach { p ->
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            // The null check stops a null refereeUserId from tagging participants
                            // whose userId is also null.
                            val tag = if (t.refereeUserId != null && p.userId == t.refereeUserId) " 🎩" else ""
                            Text(p.displayName + tag, modifier = Modifier.weight(1f))
                            Text((points[p.id] ?: 0).toString(), fontWeight = FontWeight.Bold)
                        }
                    }
                }
                Divider()
                if (!ui.isReferee) {
                    // As with the tag, a null refereeUserId must not match a guest's null userId.
                    // With no match at all, "?" is shown.
                    ObserverPanel(refereeName = t.participants.find { t.refereeUserId != null && it.userId == t.refereeUserId }?.displayName ?: "?")
                } else {
                    // A referee gets a start button when there is no game or the last one is
                    // finished. Otherwise the panel drives the game in progress.
                    if (g == null || g.status == "finished") {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Button(onClick = viewModel::startGame) { Text("Начать") }
                        }
                    } else {
                        RefereePanel(
                            participants = t.participants,
                            onAddShot = viewModel::addShot,
                            onUndo = viewModel::undoLastShot,
                            onFinish = viewModel::finishGame,
                        )
                    }
                }
            }
        }

        if (showPayout) {
            // Payout is read from a view-model property rather than from ui. If it or the
            // tournament is null, nothing is drawn, though showPayout stays true.
            val payout = viewModel.payout
            val tournament = ui.tournament
            if (payout != null && tournament != null) {
                PayoutSheet(
                    payout = payout,
                    tournament = tournament,
                    participants = tournament.participants,
                    myUserId = ui.myUserId,
                    gameId = ui.currentGame?.id,
                    onDonate = viewModel::donate,
                    onDismiss = { showPayout = false },
                )
            }
        }
    }
}
