/*
 * The server's answer to verifyCode; Session.save keeps both fields.
 */
package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionDto(val token: String, val userId: Long)
