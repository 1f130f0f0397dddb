/*
 * Serializable error payload with a required error string and an optional retryAfterMs that
 * defaults to null when the field is missing.
 */
package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    val error: String,
    val retryAfterMs: Long? = null
)
