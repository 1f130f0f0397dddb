/*
 * A games table row that is also the JSON returned by the start and finish endpoints. orderIndex
 * sorts it within its tournament.
 */
package com.example.billiardtracker.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "games")
data class GameEntity(
    @PrimaryKey val id: Long,
    val tournamentId: Long,
    val orderIndex: Int,
    val status: String,
    val startedAt: Long,
    val finishedAt: Long?,
    val winnerParticipantId: Long?,
    val lastSyncedAt: Long = 0,
)
