package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

/** gameType is a GameType name; a participant's phone lets the server recognise its user. */
@Serializable
data class CreateTournamentBody(
    val gameType: String,
    val title: String?,
    val moneyPerBallKop: Long?,
    val participants: List<NewParticipantDto>,
)

@Serializable
data class NewParticipantDto(val displayName: String, val phone: String?)
