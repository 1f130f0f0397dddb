package com.example.billiardtracker.data.remote.dto

import com.example.billiardtracker.data.local.entity.GameEntity
import com.example.billiardtracker.data.local.entity.ParticipantEntity
import com.example.billiardtracker.data.local.entity.ShotEntity
import com.example.billiardtracker.data.local.entity.TournamentEntity
import kotlinx.serialization.Serializable

/** A tournament with everything played in it. */
@Serializable
data class TournamentDetailDto(
    val tournament: TournamentEntity,
    val participants: List<ParticipantEntity>,
    val games: List<GameEntity>,
    val shots: List<ShotEntity>,
)
