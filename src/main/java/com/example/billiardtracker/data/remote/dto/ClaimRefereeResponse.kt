/*
 * Serializable record carrying an id, a referee user id, a creator user id and a raw status
 * string.
 */
package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClaimRefereeResponse(
    val id: Long,
    val refereeUserId: Long,
    val createdByUserId: Long,
    val status: String,
)
