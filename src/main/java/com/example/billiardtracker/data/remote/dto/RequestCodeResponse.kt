/*
 * Serializable reply to a code request; missing fields decode as ok true, debugCode null.
 */
package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RequestCodeResponse(
    val ok: Boolean = true,
    val debugCode: String? = null
)
