/*
 * Body of the request-code call, carrying only the phone number.
 */
package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RequestCodeBody(val phone: String)
