/*
 * Serializable payload holding an optional winnerParticipantId, which is null unless a value is
 * given.
 */
package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FinishGameBody(
    val winnerParticipantId: Long? = null
)
