package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

/** One payment of a finished game's payout, from one participant to another. */
@Serializable
data class CreateDonationBody(
    val gameId: Long?,
    val fromParticipantId: Long,
    val toParticipantId: Long,
    val amountKop: Long,
)
