package com.example.billiardtracker.ui.screens.tournament

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.billiardtracker.data.local.entity.ParticipantEntity
import com.example.billiardtracker.data.remote.dto.CreateDonationBody

/** A finished game's points by participant id, and the donations already sent as (from, to). */
data class Payout(val points: Map<Long, Int>, val sent: Set<Pair<Long, Long>> = emptySet())

data class Transfer(val from: ParticipantEntity, val to: ParticipantEntity, val amountKop: Long)

/**
 * For each pair, the lower scorer pays the higher one the difference in points times the payer's
 * rate: their perBallOverrideKop, else the tournament's money per ball. No rate, no transfer.
 */
fun transfers(points: Map<Long, Int>, moneyPerBallKop: Long?, participants: List<ParticipantEntity>): List<Transfer> =
    participants.flatMap { payer ->
        val rate = payer.perBallOverrideKop ?: moneyPerBallKop ?: return@flatMap emptyList()
        val mine = points[payer.id] ?: 0
        participants.mapNotNull { payee ->
            val diff = (points[payee.id] ?: 0) - mine
            if (diff > 0) Transfer(payer, payee, diff * rate) else null
        }
    }

@Composable
fun PayoutSheet(
    payout: Payout,
    tournament: TournamentInfo,
    participants: List<ParticipantEntity>,
    myUserId: Long?,
    gameId: Long?,
    onDonate: (CreateDonationBody) -> Unit,
    onDismiss: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
      Surface(modifier = Modifier.fillMaxWidth(), tonalElevation = 6.dp, shadowElevation = 6.dp) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Расчёт: " + (tournament.title ?: "турнир"), style = MaterialTheme.typography.titleMedium)
            val rows = transfers(payout.points, tournament.moneyPerBallKop, participants)
            if (rows.isEmpty()) Text("Никто никому не платит")
            rows.forEach { t ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("${t.from.displayName} → ${t.to.displayName}: ${rubles(t.amountKop)} ₽", modifier = Modifier.weight(1f))
                    if ((t.from.id to t.to.id) in payout.sent) {
                        Text("отправлено")
                    } else if (myUserId != null && t.from.userId == myUserId) {
                        Button(onClick = { onDonate(CreateDonationBody(gameId, t.from.id, t.to.id, t.amountKop)) }) { Text("Отправить") }
                    }
                }
            }
            TextButton(onClick = onDismiss) { Text("Закрыть") }
        }
      }
    }
}

private fun rubles(kop: Long): String = if (kop % 100 == 0L) "${kop / 100}" else "%d,%02d".format(kop / 100, kop % 100)
