/*
 * Unit tests for `transfers`, which turns final points into payments from each lower scorer to
 * each higher one. With a tournament rate of 200, players 1 and 2 at that rate and player 3
 * overriding it with 100, points of 5, 2 and 0 give three payments. Player 2 pays player 1 (5 − 2)
 * × 200 = 600. Player 3 pays player 1 (5 − 0) × 100 = 500 and player 2 (2 − 0) × 100 = 200.
 */
package com.example.billiardtracker

import com.example.billiardtracker.data.local.entity.ParticipantEntity
import com.example.billiardtracker.ui.screens.tournament.transfers
import org.junit.Assert.assertEquals
import org.junit.Test

class PayoutTest {
    private fun player(id: Long, override: Long? = null) = ParticipantEntity(id, 1, id, "p$id", 0, override, 0)

    private fun amounts(points: Map<Long, Int>, moneyPerBallKop: Long?, vararg players: ParticipantEntity) =
        transfers(points, moneyPerBallKop, players.toList()).map { Triple(it.from.id, it.to.id, it.amountKop) }

    @Test
    fun lowerScorerPaysTheDifferenceAtTheirOwnRate() {
        assertEquals(
            listOf(Triple(2L, 1L, 600L), Triple(3L, 1L, 500L), Triple(3L, 2L, 200L)),
            amounts(mapOf(1L to 5, 2L to 2, 3L to 0), 200, player(1), player(2), player(3, override = 100)),
        )
    }

    @Test
    fun tieAndNoMoneyMakeNoTransfer() {
        assertEquals(emptyList<Any>(), amounts(mapOf(1L to 2, 2L to 2), 100, player(1), player(2)))
        assertEquals(emptyList<Any>(), amounts(mapOf(1L to 3, 2L to 0), null, player(1), player(2)))
        // A player's own rate is enough without a tournament rate: (3 − 0) × 50 = 150 from player
        // 2 to player 1.
        assertEquals(listOf(Triple(2L, 1L, 150L)), amounts(mapOf(1L to 3, 2L to 0), null, player(1), player(2, override = 50)))
    }
}
